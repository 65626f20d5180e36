/*
 * On each animation frame, casts the animated value to RelativeLayout.LayoutParams and sets it on
 * the held view; any other value type throws.
 */
package swipecard;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

public final class MarginAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public MarginAnimatorUpdater(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        View view = this.view;

        RelativeLayout.LayoutParams value = (RelativeLayout.LayoutParams) animation.getAnimatedValue();
        view.setLayoutParams(value);
    }
}
