/*
 * Requests several runtime permissions and gives back a map from each permission name to whether
 * it was granted. getSynchronousResult lets the caller skip the launch when nothing is asked or
 * every permission is already held. Otherwise the intent from Companion.createIntent carries the
 * names under the PERMISSIONS extra, and parseResult pairs them with the returned grant codes.
 */
package app.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RequestPermissionsContract extends ResultContract {
   public static final RequestPermissionsContract.Companion Companion = new RequestPermissionsContract.Companion(null);

   @Override
   public Intent createIntent(Context context, Object input) {
      // Any input other than a String array throws ClassCastException at this cast.
      return this.createIntentForPermissions(context, (String[])input);
   }

   @Override
   public ResultContract.SyncResult getSynchronousResult(Context context, Object input) {
      return this.checkPermissionsSynchronously(context, (String[])input);
   }

   public ResultContract.SyncResult checkPermissionsSynchronously(Context context, String[] permissions) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(permissions, "input");
      // An empty request is answered at once with an empty map, so nothing is launched.
      if (permissions.length == 0) {
         return new ResultContract.SyncResult(MapsKt.emptyMap());
      }

      boolean allGranted = true;
      for (String permission : permissions) {
         // Stops at the first permission that is not granted. A null result then makes the caller
         // launch the request.
         if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            allGranted = false;
            break;
         }
      }

      ResultContract.SyncResult result;
      if (allGranted) {
         // mapCapacity sizes the map for the count without rehashing, and the result is raised to
         // at least 16. The LinkedHashMap keeps request order, and a repeated name ends up as one
         // key.
         int capacity = RangesKt.coerceAtLeast(MapsKt.mapCapacity(permissions.length), 16);
         Map granted = new LinkedHashMap(capacity);

         for (int index = 0; index < permissions.length; ++index) {
            Pair entry = TuplesKt.to(permissions[index], Boolean.TRUE);
            granted.put(entry.getFirst(), entry.getSecond());
         }

         result = new ResultContract.SyncResult(granted);
      } else {
         result = null;
      }

      return result;
   }

   public Intent createIntentForPermissions(Context context, String[] permissions) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(permissions, "input");
      return Companion.createIntent(permissions);
   }

   @Override
   public Map parseResult(int resultCode, Intent intent) {
      // Any code other than RESULT_OK, or a missing intent or extra, gives an empty map rather
      // than null.
      if (resultCode != Activity.RESULT_OK) {
         return MapsKt.emptyMap();
      }

      if (intent == null) {
         return MapsKt.emptyMap();
      }

      String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
      int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
      // Both extras must be present; otherwise the result is an empty map even with RESULT_OK.
      if (grantResults != null && permissions != null) {
         Collection granted = new ArrayList(grantResults.length);

         for (int grantResult : grantResults) {
            // Every value other than PERMISSION_GRANTED counts as denied.
            granted.add(grantResult == PackageManager.PERMISSION_GRANTED);
         }

         // zip stops at the shorter of the two lists, and toMap keeps the last value for a
         // repeated name. Example: names [A, B] with codes [0, -1] give {A=true, B=false}.
         return MapsKt.toMap(CollectionsKt.zip(ArraysKt.asList(permissions), granted));
      }

      return MapsKt.emptyMap();
   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      private Companion() {
      }

      /**
       * parseResult reads the names back from this same PERMISSIONS extra key.
       */
      public final Intent createIntent(String[] input) {
         Intrinsics.checkNotNullParameter(input, "input");
         Intent intent = (new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")).putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
         Intrinsics.checkNotNullExpressionValue(intent, "Intent(ACTION_REQUEST_PE…EXTRA_PERMISSIONS, input)");
         return intent;
      }
   }
}
