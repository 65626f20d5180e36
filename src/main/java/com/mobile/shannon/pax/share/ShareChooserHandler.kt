/*
 * Opens the system share chooser for a stored share image, titled with the share_to string.
 */
package com.mobile.shannon.pax.share

import android.content.Intent
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.share.LocalShareImageInfo

class ShareChooserHandler(private val activity: DocShareCardActivity) : (LocalShareImageInfo) -> Unit {

    override fun invoke(info: LocalShareImageInfo) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "image/*"
        shareIntent.putExtra(Intent.EXTRA_STREAM, info.uri)
        activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_to)))
    }

}
