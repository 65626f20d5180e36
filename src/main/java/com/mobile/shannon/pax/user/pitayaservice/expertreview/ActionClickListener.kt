/*
 * Handles taps in ExpertServiceQrCodeActivity. DEFAULT_INDEX closes the screen. Any other action
 * renders the QR-code layout to an image through captureView and shows a file-saved toast from its
 * completion callback.
 */
package com.mobile.shannon.pax.user.pitayaservice.expertreview

import android.view.View
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.util.captureView as saveToImage
import kotlinx.android.synthetic.main.activity_expert_review_task_release.*

class ActionClickListener(
    private val activity: ExpertServiceQrCodeActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            ExpertServiceQrCodeActivity.DEFAULT_INDEX -> activity.finish()
            else -> {
                // The view comes from the activity through the layout's synthetic accessor.
                val viewToSave = activity.mQrCodeLayout
                viewToSave.saveToImage {
                    ToastUtil.instance.showToast(activity.getString(R.string.file_saved), false)
                }
            }
        }
    }

}
