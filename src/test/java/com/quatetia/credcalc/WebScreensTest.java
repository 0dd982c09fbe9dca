/*
 * Checks that ExplicacaoActivity and MaisAppsActivity each point their WebView at a fixed
 * apps.example page, by building each activity under Robolectric and reading the last URL it was
 * asked to load.
 */
package com.quatetia.credcalc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    /**
     * setup() runs create, start and resume, so a load made in any of those callbacks is recorded
     * by the shadow.
     */
    private static String loadedBy(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void explanationAndMoreAppsLoadTheirPages() {
        assertEquals("https://apps.example/credcalc/pricesac.html", loadedBy(ExplicacaoActivity.class));
        assertEquals("https://apps.example/credcalc/menuapps.html", loadedBy(MaisAppsActivity.class));
    }
}
