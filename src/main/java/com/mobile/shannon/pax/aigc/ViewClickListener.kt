/*
 * Handles a click according to its action type. Types 0 and 1 forward the click to the wrapped
 * view. Any other type snapshots the view's content container, saves it to the gallery and shows a
 * toast with the outcome.
 */
package com.mobile.shannon.pax.aigc

import android.view.View
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.util.SnapShotUtil
import com.mobile.shannon.pax.util.ViewSnapshotter
import app.util.CommonUtils

class ViewClickListener(private val actionType: Int, private val view: View) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionType) {
            0 -> view.performClick()
            1 -> view.performClick()
            else -> {
                val container = view.findViewById<View>(R.id.mContentContainer)
                val bitmap = ViewSnapshotter(container).capture()
                // The millisecond timestamp gives each saved snapshot a distinct file name across
                // repeated saves.
                val fileName = "pitaya_invoice_${System.currentTimeMillis()}"

                val fileSaveResult = SnapShotUtil.saveBitmapToGallery(bitmap, fileName)
                // A result code of 0 means the save worked; any other code shows the returned
                // message instead of the success text.
                if (fileSaveResult.code != 0)
                    ToastUtil.toast(fileSaveResult.msg, false)
                else
                    ToastUtil.toast(CommonUtils.localized("已保存至相册，请前往查看", "Saved successfully, please check it in album."), false)
            }
        }
    }
}
