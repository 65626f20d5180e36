/*
 * Forwards only the end of an animation to SwitcherX.c, passing the switcher it was built with;
 * the other three callbacks are empty.
 */
package app.listeners

import android.animation.Animator
import com.bitvale.switcher.SwitcherX

class SwitcherXEndListener(
    val switcher: SwitcherX,
): Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        SwitcherX.c(switcher)
    }

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

}
