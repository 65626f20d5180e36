/*
 * Sets its view to INVISIBLE when the animation ends, so the faded view keeps its layout space;
 * the animated setInvisible overload attaches it.
 */
package app.ui.view

import android.view.View
import android.view.animation.Animation

class InvisibleOnEndListener(
    private val view: View
) : Animation.AnimationListener {

  override fun onAnimationStart(animation: Animation?) {
    // do nothing
  }

  override fun onAnimationEnd(animation: Animation?) {
    view.visibility = View.INVISIBLE
  }

  override fun onAnimationRepeat(animation: Animation?) {
    // do nothing
  }
}
