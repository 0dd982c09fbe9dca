/*
 * A result contract whose input is already an Intent. createIntent casts the input and returns it
 * unchanged after null checks. parseResult wraps the result code and the returned intent in an
 * ActivityResult without reading either one. The Companion has no members.
 */
package app.contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PassthroughContract extends ResultContract {
   public static final PassthroughContract.Companion Companion = new PassthroughContract.Companion(null);

   @Override
   public Intent createIntent(Context context, Object input) {
      // Any input that is not an Intent throws ClassCastException here.
      return this.createIntentPassthrough(context, (Intent)input);
   }

   public Intent createIntentPassthrough(Context context, Intent input) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(input, "input");
      return input;
   }

   @Override
   public ActivityResult parseResult(int resultCode, Intent intent) {
      return new ActivityResult(resultCode, intent);
   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      private Companion() {
      }
   }
}
