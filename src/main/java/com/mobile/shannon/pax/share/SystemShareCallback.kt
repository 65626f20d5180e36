package com.mobile.shannon.pax.share

import android.content.Intent
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.share.LocalShareImageInfo

class SystemShareCallback(private val activity: MyWordReciteShareCardActivity)
    : Function1<LocalShareImageInfo, Unit> {

    override fun invoke(shareImageInfo: LocalShareImageInfo) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "image/*"
        // The URI is sent rather than the file path, so the receiving app gets the image as a
        // stream through EXTRA_STREAM.
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareImageInfo.uri)
        activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_to)))
    }
}
