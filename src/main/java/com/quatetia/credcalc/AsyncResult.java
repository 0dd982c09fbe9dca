package com.quatetia.credcalc;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Function;

/**
 * A result set once, usually from a worker thread, and handed to the callback given to then() on
 * the main thread. The first result wins. The callback runs once both the result and the callback
 * are there, whichever came first.
 */
public class AsyncResult {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean hasResult;
    private Object result;
    private Function<Object, Object> callback;

    public synchronized void setResult(Object result) {
        if (hasResult)
            return;
        this.hasResult = true;
        this.result = result;
        deliver();
    }

    public synchronized void then(Function<Object, Object> callback) {
        this.callback = callback;
        deliver();
    }

    private void deliver() {
        if (hasResult && callback != null) {
            Function<Object, Object> target = callback;
            Object value = result;
            mainHandler.post(() -> target.apply(value));
        }
    }
}
