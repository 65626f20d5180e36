/*
 * Runnable that sets the given bitmap on the QR code image view; every type branch does the same,
 * so type does not change the result.
 */
package com.mobile.shannon.pax.share

import android.graphics.Bitmap
import android.widget.ImageView
import com.mobile.shannon.pax.R

class QrCodeImageUpdater(val activity: CommonShareCardActivity, val bitmap: Bitmap, val type: Int): Runnable {
    override fun run() {
        when(type){
            1 ->{
                activity.findViewById<ImageView>(R.id.mQrCodeIv).setImageBitmap(bitmap)
            }
            0 ->{
                activity.findViewById<ImageView>(R.id.mQrCodeIv).setImageBitmap(bitmap)
            }else -> {
                activity.findViewById<ImageView>(R.id.mQrCodeIv).setImageBitmap(bitmap)
            }
        }
    }
}
