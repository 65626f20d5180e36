package com.mobile.shannon.base.imageload.svg

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import com.caverock.androidsvg.SVG
import java.io.InputStream

/**
 * Both registrations below take SVG as their source, so they are only reached once the stream
 * decoder at the end turns an InputStream into an SVG.
 */
@GlideModule
class SvgModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Register as a Bitmap.
        registry.register(
            SVG::class.java, Bitmap::class.java, SvgResourceDecoder(0)
        )

        // Register as a Drawable.
        registry.register(
            SVG::class.java, PictureDrawable::class.java, SvgResourceDecoder(1)
        )

        // Allow the registry to parse InputStreams of SVG data containing XML.
        registry.append(
            InputStream::class.java, SVG::class.java, SvgStreamDecoder()
        )
    }
}
