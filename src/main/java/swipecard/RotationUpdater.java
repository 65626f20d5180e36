/*
 * Sets one view's rotation from each animated value, which must be a Float, or the cast throws.
 */
package swipecard;

import android.animation.ValueAnimator;
import android.view.View;

public final class RotationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public RotationUpdater(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        View view = this.view;

        float value = (Float) animation.getAnimatedValue();
        // Rotation is in degrees about the view's pivot.
        view.setRotation(value);
    }
}
