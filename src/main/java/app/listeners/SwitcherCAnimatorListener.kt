package app.listeners

import android.animation.Animator
import com.bitvale.switcher.SwitcherC

/**
 * Reports isChecked to the listener as the animation starts, before the visual change finishes.
 */
class SwitcherCAnimatorListener (
    val switcher: SwitcherC
): Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationStart(animation: Animator) {
        switcher.listener?.invoke(switcher.isChecked)
    }

    override fun onAnimationCancel(animation: Animator) {}

}
