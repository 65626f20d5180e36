/*
 * On each frame, sets the switcher's A to translateA plus the animated fraction times (translateB
 * minus translateA). For example, going from 0 to 40 at a fraction of 0.25 gives 10.
 */
package app.listeners

import android.animation.ValueAnimator
import com.bitvale.switcher.SwitcherX
import kotlin.jvm.internal.Ref

class SwitcherXUpdateListener (
    val switcher: SwitcherX,
    val translateA: Ref.FloatRef,
    val translateB: Ref.FloatRef
): ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        switcher.A = translateA.element + (translateB.element -
                translateA.element) * (animation.animatedValue as Float)
    }
}
