/*
 * Called when the poster image has been saved. It shows the file_saved string as a toast and
 * ignores the image info it receives.
 */
package com.mobile.shannon.pax.share

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.share.LocalShareImageInfo

class SaveImageCallback(
    private val activity: MyWordReciteShareCardActivity
) : Function1<LocalShareImageInfo, Unit> {

    override fun invoke(shareImageInfo: LocalShareImageInfo) {
        ToastUtil.showToast(activity.getString(R.string.file_saved), false)
    }
}
