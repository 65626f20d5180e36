package app.ui.view

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.mobile.shannon.base.BaseLayerDelegate

fun View.visible(visible: Boolean = true) {
  setVisible(visible)
}

fun View.gone(gone: Boolean = true) {
  setGone(gone)
}

var View.visible: Boolean
  get() = visibility == View.VISIBLE
  set(value) = setVisible(value)

/**
 * Fades the view in or out instead of switching it at once.
 */
fun View.setShown(shown: Boolean) {
  BaseLayerDelegate.fadeShow(this, shown)
}

/**
 * Hidden views keep their space in the layout.
 */
fun View.setVisibleOrInvisible(visible: Boolean) {
  setInvisible(!visible)
}

/**
 * The block sets afterTextChangedListener, as with [addTextChangedCallback].
 */
fun EditText.addTextChangedListener(listener: TextChangedListenerHolder.() -> Unit) {
  addTextChangedCallback(this, listener)
}

/**
 * Shows the picture at url cut to a circle, as for a user's head icon.
 */
fun ImageView.setRoundedUrlImage(@DrawableRes placeholder: Int, url: String?) {
  Glide.with(this).load(url).placeholder(placeholder).error(placeholder).circleCrop().into(this)
}

// The same helpers for callers that pass the view first.

@JvmName("setVisibleOf")
fun setVisible(view: View?, visible: Boolean) {
  view?.setVisible(visible)
}

@JvmName("setGoneOf")
fun setGone(view: View?, gone: Boolean) {
  view?.setGone(gone)
}

@JvmName("setInvisibleOf")
fun setInvisible(view: View?, invisible: Boolean) {
  view?.setInvisible(invisible)
}

@JvmName("showAndLoadImageOf")
fun showAndLoadImage(view: ImageView, @DrawableRes placeholder: Int?, url: String?) {
  view.showAndLoadImage(placeholder, url)
}

fun ImageView.loadImageWithGlide(@DrawableRes placeholder: Int? = null, url: String?) {
  loadImageWithGlide(this, placeholder, url)
}

fun View.fadeOut() {
  fadeOut(this)
}
