package com.mobile.shannon.base

import android.app.Application
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import app.ui.view.HideOnEndListener
import app.ui.view.VisibleOnEndListener

/**
 * What the base layer hands to every module: the running application and the view toggles that
 * screens share.
 */
object BaseLayerDelegate {

  /**
   * Set by [BaseApplication.onCreate], before any screen or controller reads it.
   */
  lateinit var sApplication: Application

  fun setVisible(view: View?, visible: Boolean) {
    view?.visibility = if (visible) View.VISIBLE else View.GONE
  }

  fun setViewVisible(view: View?, visible: Boolean) {
    setVisible(view, visible)
  }

  /**
   * Fades the view in or out over 300 ms. A view already in the wanted state is left alone.
   */
  fun fadeShow(view: View?, show: Boolean) {
    if (view == null || (view.visibility == View.VISIBLE) == show) return
    val animation = if (show) AlphaAnimation(0f, 1f) else AlphaAnimation(1f, 0f)
    animate(view, animation, show)
  }

  /**
   * Fades the view in or out over the given time; the login screen swaps its logos this way.
   */
  fun animateVisibility(view: View?, show: Boolean, duration: Long) {
    if (view == null || (view.visibility == View.VISIBLE) == show) return
    animate(view, if (show) AlphaAnimation(0f, 1f) else AlphaAnimation(1f, 0f), show, duration)
  }

  fun animateImageVisibility(view: ImageView?, show: Boolean, duration: Long) = animateVisibility(view, show, duration)

  /**
   * Slides the view up from its bottom edge, or back down, over 300 ms.
   */
  fun slideShow(view: View?, show: Boolean) {
    if (view == null || (view.visibility == View.VISIBLE) == show) return
    val animation = if (show) {
      TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f
      )
    } else {
      TranslateAnimation(
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f
      )
    }
    animate(view, animation, show)
  }

  private fun animate(view: View, animation: Animation, show: Boolean, duration: Long = 300L) {
    animation.duration = duration
    animation.setAnimationListener(if (show) VisibleOnEndListener(view) else HideOnEndListener(view))
    // A view that fades in must be drawn while it animates.
    if (show) view.visibility = View.VISIBLE
    view.startAnimation(animation)
  }
}
