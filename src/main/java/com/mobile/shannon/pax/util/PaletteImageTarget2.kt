package com.mobile.shannon.pax.util

import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import androidx.palette.graphics.Palette
import com.mobile.shannon.base.utils.CoroutineUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import t1.e_2

class PaletteImageTarget2(private val imageView: ImageView, private val context: Context?, private val container: ViewGroup) : e_2<Bitmap>() {
    override fun b(resource: Bitmap) {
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
