/*
 * Animation listener that sets its view to GONE when the animation ends, so fadeOut removes the
 * view from layout after the fade.
 */
package app.ui.view

import android.view.View
import android.view.animation.Animation

class HideOnEndListener(
    private val view: View
) : Animation.AnimationListener {

  override fun onAnimationStart(animation: Animation?) {
    // do nothing
  }

  override fun onAnimationEnd(animation: Animation?) {
    view.visibility = View.GONE
  }

  override fun onAnimationRepeat(animation: Animation?) {
    // do nothing
  }
}
