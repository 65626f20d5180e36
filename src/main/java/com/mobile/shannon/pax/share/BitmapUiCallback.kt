/*
 * Sets a generated QR bitmap, which may be null, on the share card's image view after switching to
 * the UI thread.
 */
package com.mobile.shannon.pax.share

import android.graphics.Bitmap

import kotlinx.android.synthetic.main.activity_generate_book_share_poster.*

class BitmapUiCallback(private val activity: BookShareCardActivity) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        activity.runOnUiThread {
            activity.mQrCodeIv.setImageBitmap(bitmap)
        }
    }
}
