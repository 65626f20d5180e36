/*
 * Routes animator frames to one of two static AnimateHorizontalProgressBar handlers, so one
 * listener class serves both the progress and the max animations of a bar.
 */
package com.mobile.shannon.pax.widget;

import android.animation.ValueAnimator;

public final class ProgressAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    public final int                           callbackId;
    public final AnimateHorizontalProgressBar progressBar;

    public ProgressAnimatorUpdateListener(AnimateHorizontalProgressBar progressBar, int callbackId)
    {
        this.callbackId = callbackId;
        this.progressBar = progressBar;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator)
    {
        // Only 0 selects the progress handler; any other callbackId falls through to the max
        // handler.
        switch (callbackId)
        {
            case 0:
                AnimateHorizontalProgressBar.onProgressAnimationUpdate(progressBar, valueAnimator);
                return;
            default:
                AnimateHorizontalProgressBar.onMaxAnimationUpdate(progressBar, valueAnimator);
        }
    }
}
