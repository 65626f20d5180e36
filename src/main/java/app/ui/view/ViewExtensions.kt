/*
 * Gives Android views visibility toggles, 300 ms alpha fades, layout size setters, a shake
 * animation, image loading and text-change callbacks. Each fade pairs an AlphaAnimation with a
 * listener class from this package, which sets the final visibility only when the animation ends.
 * Text callbacks are filled into a TextChangedListenerHolder by a lambda and wrapped in a
 * HolderTextWatcher, so callers only hear afterTextChanged. The size setters change the current
 * layoutParams and reassign them, which requires the view to have layout params already.
 */
package app.ui.view

import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.base.imageload.ImageLoader
import java.lang.reflect.Field

/**
 * Runs the lambda on a fresh holder to set its callback, then registers a watcher over that
 * holder; each call adds another watcher and does not replace earlier ones.
 */
fun addTextChangedCallback(editText: EditText, listener: TextChangedListenerHolder.() -> Unit) {
    TextChangedListenerHolder().also(listener).also {
        editText.addTextChangedListener(HolderTextWatcher(it))
    }
}

/**
 * Shows the view, then loads url with a circle crop through Glide bound to the application
 * context, so the request does not follow an Activity lifecycle; a null url takes the drawable
 * branch.
 */
fun loadImageWithGlide(view: ImageView, @DrawableRes placeholder: Int? = null, url: String?) {
  view.setVisible(true)
  val application = PaxApplication.instance()
  if (url != null && url.endsWith(".svg")) {
    // SVG sources are requested as bitmaps
    val bitmapRequest = Glide.with(application).asBitmap()
    bitmapRequest.load(url)
    val transformation = CircleCrop()
    val request = bitmapRequest.apply(RequestOptions().transform(transformation))
    if (placeholder != null) {
      request.placeholder(placeholder)
    }
    request.into(view)
  } else {
    val drawableRequest = Glide.with(application).load(url)
    val transformation = CircleCrop()
    val request = drawableRequest.apply(RequestOptions().transform(transformation))
    if (placeholder != null) {
      request.placeholder(placeholder)
    }
    request.into(view)
  }
}

fun fadeOut(v: View) {
  // A view that is not visible is set GONE straight away, without animating; for example, an
  // INVISIBLE view becomes GONE.
  if (v.visibility != View.VISIBLE) {
    v.visibility = View.GONE
    return
  }

  val duration = 300L

  val alphaAnimation = AlphaAnimation(1f, 0f)
  alphaAnimation.duration = duration
  val hideOnEndListener = HideOnEndListener(v)
  alphaAnimation.setAnimationListener(hideOnEndListener)
  v.startAnimation(alphaAnimation)
}

fun View.fadeIn() {
  // An already visible view returns early, so repeated calls do not restart the fade.
  if (visibility == View.VISIBLE) {
    return
  }
  val duration = 300L

  val alphaAnimation = AlphaAnimation(0f, 1f)
  alphaAnimation.duration = duration
  val visibleOnEndListener = VisibleOnEndListener(this)
  alphaAnimation.setAnimationListener(visibleOnEndListener)
  startAnimation(alphaAnimation)
}

/**
 * True gives INVISIBLE, so the view keeps its layout space, unlike setVisible(false), which gives
 * GONE.
 */
fun View.setInvisible(invisible: Boolean) {
  visibility = if (invisible) View.INVISIBLE else View.VISIBLE
}

fun View.setVisible(visible: Boolean) {
  visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Inverse of setVisible: true gives GONE and false gives VISIBLE.
 */
inline fun View.setGone(isGone: Boolean){
  visibility = if (isGone) View.GONE else View.VISIBLE
}

/**
 * Drops every TextWatcher on the field, including those added by addTextChangedCallback, by
 * nulling TextView's private mListeners through reflection; the three caught failures are printed
 * and ignored.
 */
fun EditText.clearTextListeners() {
  try {
    val clazzTv: Class<*> = Class.forName("android.widget.TextView")
    val mListeners: Field = clazzTv.getDeclaredField("mListeners")
    mListeners.isAccessible = true
    mListeners.set(this, null)
  } catch (e: NoSuchFieldException) {
    e.printStackTrace()
  } catch (e: IllegalAccessException) {
    e.printStackTrace()
  } catch (e: ClassNotFoundException) {
    e.printStackTrace()
  }
}

/**
 * Makes the view visible before delegating to ImageLoader, which chooses how the image is loaded.
 */
fun ImageView.showAndLoadImage(@DrawableRes placeholder: Int?, url: String?) {
  setVisible(true)
  ImageLoader.loadImage(this, placeholder, url)
}

/**
 * Detaches the view only when its parent is a ViewGroup; a null or other parent leaves it as is,
 * and any throwable is logged, not rethrown.
 */
fun View.removeFromParent() {
  try {
    if (parent != null) {
      val targetView = parent
      val target = if (targetView is ViewGroup) targetView else null
      target?.removeView(this)
    }
  } catch (e: Throwable) {
    Log.e("pitaya", "View.removeFromParent error.")
  }
}

/**
 * Width comes from BottomSheetUtils.getCompactWidth and height is 1.41 times it, truncated; for
 * example, width 1000 gives height 1410.
 */
fun ImageView.setHeightFromWidth() {
  val params = layoutParams
  val width = BottomSheetUtils.getCompactWidth()
  params.width = width
  params.height = (width * 1.41).toInt()
  layoutParams = params
}

/**
 * Reassigning the changed params makes the view apply the new width.
 */
fun View.setWidth(width: Int) {
  val params = layoutParams
  params.width = width
  layoutParams = params
}

/**
 * Swings translationX between -10 and +10 px at fixed fractions of a 300 ms run and ends at 0; for
 * example, the 0.5 keyframe lands at 150 ms at +10 px.
 */
fun LinearLayout.shake() {
    val animation = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofKeyframe(
                    View.TRANSLATION_X,
                    *arrayOf(
                            Keyframe.ofFloat(0f, 0f),
                            Keyframe.ofFloat(0.1f, -10f),
                            Keyframe.ofFloat(0.2f, 10f),
                            Keyframe.ofFloat(0.3f, -10f),
                            Keyframe.ofFloat(0.5f, 10f),
                            Keyframe.ofFloat(0.7f, -10f),
                            Keyframe.ofFloat(0.9f, 10f),
                            Keyframe.ofFloat(1f, 0f)
                    )
            )
    )
    animation.duration = 300
    animation.start()
}

fun View.setHeight(height: Int) {
  val params = layoutParams
  params.height = height
  layoutParams = params
}

fun View.setSize(width: Int, height: Int) {
  val params = layoutParams
  params.width = width
  params.height = height
  layoutParams = params
}

/**
 * Converts dp to px with SizeUtils before applying them; for example, 48 dp on a density-2 screen
 * gives 96 px.
 */
fun View.setSizeDp(width: Float, height: Float) {
  val params = layoutParams
  params.width = SizeUtils.dp2px(width)
  params.height = SizeUtils.dp2px(height)
  layoutParams = params
}

/**
 * Fake bold thickens the drawn glyphs of the current typeface, so no bold font is needed.
 */
fun TextView.setBold() {
  this.paint.isFakeBoldText = true
}

/**
 * The extension and the top-level addTextChangedCallback compile to static methods with the same
 * JVM signature, so this name keeps them from clashing.
 */
@JvmName("addTextChangedCallbackTo")
fun EditText.addTextChangedCallback(listener: TextChangedListenerHolder.() -> Unit) = addTextChangedCallback(this, listener)

/** Hides the view keeping its space; with [withAnim] a visible view fades out over 300 ms first. */
fun View.setInvisible(withAnim: Boolean, invisible: Boolean = true) {
  // Only a currently visible view being hidden with withAnim fades; every other case, including
  // showing with invisible false, switches visibility at once.
  if (!invisible || !withAnim || visibility != View.VISIBLE) {
    setInvisible(invisible)
    return
  }
  val alphaAnimation = AlphaAnimation(1f, 0f)
  alphaAnimation.duration = 300L
  alphaAnimation.setAnimationListener(InvisibleOnEndListener(this))
  startAnimation(alphaAnimation)
}
