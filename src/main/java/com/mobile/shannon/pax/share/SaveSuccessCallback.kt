/*
 * Confirms a saved share image with a short toast; the image info passed in is not read.
 */
package com.mobile.shannon.pax.share

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.share.LocalShareImageInfo

class SaveSuccessCallback(private val activity: BookShareCardActivity) : (LocalShareImageInfo) -> Unit {
    override fun invoke(p1: LocalShareImageInfo) {
        ToastUtil.showToast(activity.getString(R.string.file_saved), false)
    }
}
