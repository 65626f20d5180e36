/*
 * Fits uCrop's image-engine interface: the string overload shows the URL in the given ImageView
 * through showAndLoadImage and skips a null view, while the bitmap overload has an empty body.
 */
package com.mobile.shannon.pax.appfunc

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import app.ui.view.showAndLoadImage
import com.yalantis.ucrop.UCropImageEngine

class UCropImageLoader : UCropImageEngine {

    override fun loadImage(context: Context, url: String?, imageView: ImageView?) {
        imageView?.showAndLoadImage(null, url)
    }

    override fun loadImage(
        context: Context,
        url: Uri,
        maxWidth: Int,
        maxHeight: Int,
        call: UCropImageEngine.OnCallbackListener<Bitmap>
    ) {

    }
}
