package app.graphics;

import android.graphics.Canvas;
import android.os.Build;

public abstract class CanvasCompat {
    public static int saveLayerAlphaCompat(Canvas canvas, float left, float top, float right, float bottom, int alpha){
        // Above API 21 the overload without save flags is used. Older versions pass an explicit
        // flag value.
        return Build.VERSION.SDK_INT > 21 ? canvas.saveLayerAlpha(left, top, right, bottom, alpha) : canvas.saveLayerAlpha(left, top, right, bottom, alpha, 31);
    }
}
