/*
 * Robolectric checks for small helpers: the permissions-request contract builds its request
 * intent, answers at once when every permission is already held, and turns a returned intent into
 * a name-to-granted map; the passthrough contract hands back its input intent and result
 * untouched; and the canvas compatibility call pushes one save layer. Each test drives its helper
 * directly with the Robolectric application as context, so no activity or launcher is involved.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.activity.result.ActivityResult;

import app.contract.PassthroughContract;
import app.contract.RequestPermissionsContract;
import app.graphics.CanvasCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private static final String CAMERA = "android.permission.CAMERA";
    private static final String CONTACTS = "android.permission.READ_CONTACTS";
    /**
     * Extra key under which both the request intent and the returned intent carry the permission
     * names; the parse test puts it in by hand to imitate a returned intent.
     */
    private static final String EXTRA_NAMES = "androidx.activity.result.contract.extra.PERMISSIONS";
    private final RequestPermissionsContract permissions = new RequestPermissionsContract();
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void permissionRequestIntentCarriesTheNames() {
        Intent intent = permissions.createIntent(context, new String[]{CAMERA, CONTACTS});
        assertEquals("androidx.activity.result.contract.action.REQUEST_PERMISSIONS", intent.getAction());
        assertArrayEquals(new String[]{CAMERA, CONTACTS}, intent.getStringArrayExtra(EXTRA_NAMES));
    }

    @Test
    public void synchronousResultIsEmptyAllGrantedInOrderOrNull() {
        // An empty request yields an immediate result holding an empty map rather than null, so no
        // request would need launching.
        assertTrue(((Map<?, ?>) permissions.getSynchronousResult(context, new String[0]).getValue()).isEmpty());
        shadowOf(context).grantPermissions(CONTACTS);
        // With only CONTACTS granted, the one missing permission makes the whole synchronous
        // result null, which means a real request must be launched.
        assertNull(permissions.getSynchronousResult(context, new String[]{CONTACTS, CAMERA}));
        shadowOf(context).grantPermissions(CAMERA);
        Map<?, ?> granted = (Map<?, ?>) permissions.getSynchronousResult(context, new String[]{CONTACTS, CAMERA}).getValue();
        // Copying the key set into a list checks order: keys follow the order requested (CONTACTS
        // then CAMERA), not the order in which they were granted.
        assertEquals(List.of(CONTACTS, CAMERA), new ArrayList<>(granted.keySet()));
        assertEquals(Boolean.TRUE, granted.get(CAMERA));
    }

    @Test
    public void parsedResultMapsGrantsOrIsEmpty() {
        // Grant results line up by index with the names: 0 is PERMISSION_GRANTED for CAMERA and -1
        // is PERMISSION_DENIED for CONTACTS.
        Intent data = new Intent().putExtra(EXTRA_NAMES, new String[]{CAMERA, CONTACTS})
                .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", new int[]{0, -1});
        Map<?, ?> result = permissions.parseResult(Activity.RESULT_OK, data);
        assertEquals(Boolean.TRUE, result.get(CAMERA));
        assertEquals(Boolean.FALSE, result.get(CONTACTS));
        // A cancelled result, a null intent, and an intent with names but no grant array each give
        // an empty map rather than throwing.
        assertTrue(permissions.parseResult(Activity.RESULT_CANCELED, data).isEmpty());
        assertTrue(permissions.parseResult(Activity.RESULT_OK, null).isEmpty());
        assertTrue(permissions.parseResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_NAMES, new String[]{CAMERA})).isEmpty());
    }

    @Test
    public void passthroughHandsTheIntentAndResultOnUnchanged() {
        PassthroughContract passthrough = new PassthroughContract();
        Intent intent = new Intent("some.ACTION");
        // assertSame rather than assertEquals: the contract must return the very intent object it
        // was given.
        assertSame(intent, passthrough.createIntent(context, intent));
        ActivityResult result = passthrough.parseResult(Activity.RESULT_CANCELED, intent);
        assertEquals(Activity.RESULT_CANCELED, result.getResultCode());
        assertSame(intent, result.getData());
    }

    @Test
    public void saveLayerAlphaCompatSavesALayer() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        int before = canvas.getSaveCount();
        // Only the rise of the save count from before to before + 1 is checked; the alpha of 128
        // is not observed.
        CanvasCompat.saveLayerAlphaCompat(canvas, 0, 0, 10, 10, 128);
        assertEquals(before + 1, canvas.getSaveCount());
    }
}
