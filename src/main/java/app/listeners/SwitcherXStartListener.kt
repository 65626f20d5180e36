package app.listeners

import android.animation.Animator
import com.bitvale.switcher.SwitcherX

class SwitcherXStartListener(
    val switcher: SwitcherX,
): Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {}

    /**
     * Reports isChecked to the listener as the animation starts, before the visual change finishes.
     */
    override fun onAnimationStart(animation: Animator) {
        switcher.listener?.invoke(switcher.isChecked)
    }

    override fun onAnimationCancel(animation: Animator) {}

}
