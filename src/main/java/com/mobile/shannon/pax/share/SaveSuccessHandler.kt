/*
 * Shows a "file saved" toast once a share image is stored, ignoring the info it receives. As a
 * function type, it can be passed straight in as the callback.
 */
package com.mobile.shannon.pax.share

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.share.LocalShareImageInfo

class SaveSuccessHandler(private val activity: DocShareCardActivity) : (LocalShareImageInfo) -> Unit {

    override fun invoke(info: LocalShareImageInfo) {
        ToastUtil.showToast(activity.getString(R.string.file_saved), false)
    }

}
