package app.graphics;

import android.graphics.Canvas;
import android.os.Build;

public abstract class CanvasCompat {
    public static int saveLayerAlphaCompat(Canvas canvas, float left, float top, float right, float bottom, int alpha){
        // Above Lollipop the overload without save flags is used. Older versions pass
        // ALL_SAVE_FLAG.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP ? canvas.saveLayerAlpha(left, top, right, bottom, alpha) : canvas.saveLayerAlpha(left, top, right, bottom, alpha, Canvas.ALL_SAVE_FLAG);
    }
}
