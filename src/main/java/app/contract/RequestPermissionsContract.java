package app.contract;

import android.content.Context;
import android.content.Intent;

import collections.ArrayViews;
import collections.Iterables;
import collections.Maps;

import ranges.Ranges;

import runtime.Checks;
import runtime.ConstructorMarker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import tuples.Duo;
import tuples.Tuples;

/**
 * Maps each requested permission name to whether it was granted.
 */
public final class RequestPermissionsContract extends ResultContract {
   public static final RequestPermissionsContract.Companion Companion = new RequestPermissionsContract.Companion((ConstructorMarker)null);

   @Override
   public Intent createIntent(Context context, Object input) {
      return this.createIntentForPermissions(context, (String[])input);
   }

   @Override
   public ResultContract.SyncResult getSynchronousResult(Context context, Object input) {
      return this.checkPermissionsSynchronously(context, (String[])input);
   }

   public ResultContract.SyncResult checkPermissionsSynchronously(Context context, String[] permissions) {
      Checks.checkParameterNotNull(context, "context");
      Checks.checkParameterNotNull(permissions, "input");
      // An empty request is answered at once with an empty map, and no intent is launched.
      if (permissions.length == 0) {
         return new ResultContract.SyncResult(Maps.empty());
      }

      boolean allGranted = true;
      for (String permission : permissions) {
         // Stops at the first permission whose check returns nonzero. A null result then makes the
         // caller launch the request.
         if (androidx.core.content.a_2.a(context, permission) != 0) {
            allGranted = false;
            break;
         }
      }

      ResultContract.SyncResult result;
      if (allGranted) {
         // The capacity is never below 16. LinkedHashMap keeps the permissions in request order.
         int capacity = Ranges.atLeast(Maps.capacityFor(permissions.length), 16);
         Map granted = new LinkedHashMap(capacity);

         for (int index = 0; index < permissions.length; ++index) {
            Duo entry = Tuples.of(permissions[index], Boolean.TRUE);
            granted.put(entry.first(), entry.second());
         }

         result = new ResultContract.SyncResult(granted);
      } else {
         result = null;
      }

      return result;
   }

   public Intent createIntentForPermissions(Context context, String[] permissions) {
      Checks.checkParameterNotNull(context, "context");
      Checks.checkParameterNotNull(permissions, "input");
      return Companion.createIntent(permissions);
   }

   @Override
   public Map parseResult(int resultCode, Intent intent) {
      // -1 is Activity.RESULT_OK. Any other code, or a missing intent or extra, gives an empty map
      // rather than null.
      if (resultCode != -1) {
         return Maps.empty();
      }

      if (intent == null) {
         return Maps.empty();
      }

      String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
      int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
      if (grantResults != null && permissions != null) {
         Collection granted = new ArrayList(grantResults.length);

         for (int grantResult : grantResults) {
            // A grant result of 0 is PackageManager.PERMISSION_GRANTED. Every other value counts
            // as denied.
            granted.add(grantResult == 0);
         }

         // Names and flags are paired by array position, so both extras must list permissions in
         // the same order.
         return Maps.fromPairs((Iterable) Iterables.zip((Iterable) ArrayViews.asList(permissions), granted));
      }

      return Maps.empty();
   }

   public static final class Companion {
      public Companion(ConstructorMarker marker) {
         this();
      }

      private Companion() {
      }

      public final Intent createIntent(String[] input) {
         Checks.checkParameterNotNull(input, "input");
         // parseResult reads the names back from this same extra key.
         Intent intent = (new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")).putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
         Checks.checkExpressionNotNull(intent, "Intent(ACTION_REQUEST_PE…EXTRA_PERMISSIONS, input)");
         return intent;
      }
   }
}
