/*
 * Base for activity result contracts. Subclasses build the launch intent from an input and turn
 * the returned code and intent into an output. They may also answer without launching by returning
 * a SyncResult whose value is the output.
 */
package app.contract;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public abstract class ResultContract {
   public abstract Intent createIntent(Context context, Object input);

   public abstract Object parseResult(int resultCode, Intent intent);

   // Returns null when the result has to be obtained by launching the intent.
   public ResultContract.SyncResult getSynchronousResult(Context context, Object input) {
      Intrinsics.checkNotNullParameter(context, "context");
      return null;
   }

    public static final class SyncResult {
        private final Object value;

        public final Object getValue() {
            return this.value;
        }

        public SyncResult(final Object value) {
            this.value = value;
        }
    }
}
