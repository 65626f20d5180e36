package com.mobile.shannon.pax.share

import android.content.Intent

import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.share.LocalShareImageInfo

class ShareChooserCallback(private val activity: BookShareCardActivity) : (LocalShareImageInfo) -> Unit {
    override fun invoke(imageInfo: LocalShareImageInfo) {
        val intent1 = Intent(Intent.ACTION_SEND)
        intent1.type = "image/*"
        intent1.putExtra(Intent.EXTRA_STREAM, imageInfo.uri)
        // The chooser title comes from a string resource. The intent carries only the stream and
        // no text.
        activity.startActivity(Intent.createChooser(intent1, activity.getString(R.string.share_to)))
    }
}
