/*
 * Forwards each frame of a float ValueAnimator to the shape drawable held by a
 * BottomSheetBehavior1, so the animator's value drives the drawable's interpolation.
 */
package com.mobile.shannon.pax.widget;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.google.android.material.shape.MaterialShapeDrawable;

public final class BottomSheetHeightAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final BottomSheetBehavior1 behavior;

    public BottomSheetHeightAnimatorListener(BottomSheetBehavior1 behavior) {
        this.behavior = behavior;
    }

    @Override
    public final void onAnimationUpdate(@NonNull ValueAnimator animation) {
        // The cast requires an animator that produces Float values; any other value type throws
        // ClassCastException.
        float value = (Float) animation.getAnimatedValue();
        MaterialShapeDrawable shapeDrawable = behavior.materialShapeDrawable;
        if (shapeDrawable != null) {
            shapeDrawable.setInterpolation(value);
        }
    }
}
