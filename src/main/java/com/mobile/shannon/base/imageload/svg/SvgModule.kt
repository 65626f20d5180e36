package com.mobile.shannon.base.imageload.svg

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import java.io.InputStream
import q1.a
import svgcodec.SvgResourceDecoder
import svgcodec.SvgStreamDecoder
import app.parse.f_2

/**
 * Both registrations below take f_2 as their source, so they are only reached once the stream
 * decoder at the end turns an InputStream into an f_2.
 */
class SvgModule : a() {
    override fun b(context: Context, glide: Glide, registry: Registry) {
        // Register as a Bitmap.
        registry.j(
            f_2::class.java, Bitmap::class.java, SvgResourceDecoder(0)
        )

        // Register as a Drawable.
        registry.j(
            f_2::class.java, PictureDrawable::class.java, SvgResourceDecoder(1)
        )

        // Allow the registry to parse InputStreams of SVG data containing XML.
        registry.d(
            SvgStreamDecoder(), InputStream::class.java, f_2::class.java, "legacy_append"
        )
    }
}
