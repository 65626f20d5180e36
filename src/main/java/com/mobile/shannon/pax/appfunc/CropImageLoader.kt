/*
 * Supplies uCrop's image engine: string URLs load into the view through showAndLoadImage, while
 * the Uri-to-Bitmap overload does nothing and never calls its callback.
 */
package com.mobile.shannon.pax.appfunc

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import app.ui.view.showAndLoadImage
import com.yalantis.ucrop.UCropImageEngine

internal class CropImageLoader : UCropImageEngine {
    override fun loadImage(context: Context?, url: String?, imageView: ImageView?) {
        imageView?.showAndLoadImage(null, url)
    }

    override fun loadImage(context: Context?, url: Uri?, maxWidth: Int, maxHeight: Int, call: UCropImageEngine.OnCallbackListener<Bitmap>?) = Unit
}
