package com.mobile.shannon.base.imageload

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Loads pictures from a url into image views through Glide. The placeholder shows while the
 * picture loads and stays when the url is null or fails.
 */
object ImageLoader {

    fun loadImage(view: ImageView, @DrawableRes placeholder: Int?, url: String?) {
        val request = Glide.with(view).load(url)
        (if (placeholder != null) request.placeholder(placeholder).error(placeholder) else request).into(view)
    }

    /**
     * Loads the picture scaled to size pixels, e.g. the width of a cover. Rounded pictures are
     * cropped to fill the view and get 8 dp corners.
     */
    fun loadImage(
        context: Context, size: Int, url: String?, view: ImageView,
        @DrawableRes placeholder: Int?, rounded: Boolean = false
    ) {
        var request = Glide.with(context).load(url).override(size)
        if (placeholder != null) request = request.placeholder(placeholder).error(placeholder)
        if (rounded) {
            val radius = (8 * context.resources.displayMetrics.density).toInt()
            request = request.transform(CenterCrop(), RoundedCorners(radius))
        }
        request.into(view)
    }

    fun load(
        context: Context, size: Int, url: String?, view: ImageView,
        @DrawableRes placeholder: Int?, rounded: Boolean = false
    ) {
        loadImage(context, size, url, view, placeholder, rounded)
    }

    fun loadRoundedImage(
        context: Context, size: Int, url: String?, view: ImageView,
        @DrawableRes placeholder: Int?, rounded: Boolean
    ) {
        loadImage(context, size, url, view, placeholder, rounded)
    }
}
