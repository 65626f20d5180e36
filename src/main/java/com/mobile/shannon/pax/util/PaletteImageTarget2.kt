package com.mobile.shannon.pax.util

import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import androidx.palette.graphics.Palette
import com.mobile.shannon.base.utils.CoroutineUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class PaletteImageTarget2(private val imageView: ImageView, private val context: Context?, private val container: ViewGroup) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // Shows the bitmap first, so the image appears before the background colour is worked out.
        imageView.setImageBitmap(resource)
        // If the palette has no dominant swatch, the container background is left unchanged.
        CoroutineUtils.scopeOf(context).launch(Dispatchers.Main) {
            // Tint the background with the loaded image's dominant colour
            Palette.from(resource).generate { palette ->
                palette?.dominantSwatch?.let { container.setBackgroundColor(it.rgb) }
            }
        }
    }
}
