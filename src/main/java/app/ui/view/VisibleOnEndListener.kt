/*
 * Sets its view to VISIBLE once its animation ends; View.fadeIn attaches it to its 0-to-1 alpha
 * animation.
 */
package app.ui.view

import android.view.View
import android.view.animation.Animation

class VisibleOnEndListener(
    private val view: View
) : Animation.AnimationListener {

  override fun onAnimationStart(animation: Animation?) {
    // do nothing
  }

  override fun onAnimationEnd(animation: Animation?) {
    view.visibility = View.VISIBLE
  }

  override fun onAnimationRepeat(animation: Animation?) {
    // do nothing
  }
}
