/*
 * Stores a start and end scale, both 1.0 until a subclass or same-package code changes the
 * protected fields, plus the update listener passed at construction.
 */
package app.animation;

import android.animation.ValueAnimator;

public class ScaleAnimationState {
    protected float endScale = 1.0F;
    protected float startScale = 1.0F;
    private ValueAnimator.AnimatorUpdateListener updateListener;

    public ScaleAnimationState(ValueAnimator.AnimatorUpdateListener updateListener) {
        this.updateListener = updateListener;
    }
    public float getEndScale() {
        return this.endScale;
    }
    public float getStartScale() {
        return this.startScale;
    }
}
