/*
 * Turns a fetched SVG stream into a parsed document, then draws it as a Bitmap or a
 * PictureDrawable for Glide. Parse failures are rethrown as IOException, the failure type Glide's
 * decode signature declares.
 */
package com.mobile.shannon.base.imageload.svg

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import java.io.IOException
import java.io.InputStream

/** Reads an SVG document from the stream that Glide fetched. */
class SvgStreamDecoder : ResourceDecoder<InputStream, SVG> {

    /**
     * Accepts every stream, so any InputStream routed to this decoder is parsed as SVG.
     */
    override fun handles(source: InputStream, options: Options): Boolean = true

    /**
     * The requested width and height are ignored; the document keeps its own size.
     */
    override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<SVG> {
        try {
            return SimpleResource(SVG.getFromInputStream(source))
        } catch (e: SVGParseException) {
            throw IOException("Cannot load SVG from stream", e)
        }
    }
}

/** Draws an SVG document: mode 0 onto a Bitmap, mode 1 as a PictureDrawable. */
class SvgResourceDecoder<T : Any>(private val mode: Int) : ResourceTranscoder<SVG, T> {

    @Suppress("UNCHECKED_CAST")
    override fun transcode(toTranscode: Resource<SVG>, options: Options): Resource<T> {
        val picture = toTranscode.get().renderToPicture()
        val result: Any = if (mode == 0) {
            // createBitmap rejects zero sizes, so maxOf keeps each side at least 1 pixel: a 0 by
            // 40 picture becomes 1 by 40.
            val bitmap = Bitmap.createBitmap(maxOf(picture.width, 1), maxOf(picture.height, 1), Bitmap.Config.ARGB_8888)
            Canvas(bitmap).drawPicture(picture)
            bitmap
        } else {
            // Any mode other than 0 lands here, not only 1.
            PictureDrawable(picture)
        }
        // The cast is unchecked, so a T that does not fit the mode fails only where the caller
        // reads the resource.
        return SimpleResource(result as T)
    }
}
