/*
 * Reports one progress snapshot through the listener's onTextConfirmed. Mode 0 sends a formatted
 * "please wait" text, and any other mode sends the bare integer percent.
 */
package com.mobile.shannon.pax.discover.search

import android.util.Log
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.util.dialog.DialogInputListener

class ProgressUpdateRunnable(
    val callback: DialogInputListener,
    val current: Long,
    val total: Long,
    val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            // For example, current 512 and total 2048 append "25.0%".
            0 -> callback.onTextConfirmed(PaxApplication.instance().getString(R.string.please_wait) + String.format("%.1f", (current.toFloat() * 100 / total))  + "%")
            else -> {
                // The product is taken in Long before the float division, then truncated, so 1 of
                // 3 gives 33.
                val percent = ((100 * current).toFloat() / total).toInt()
                try {
                    callback.onTextConfirmed(percent.toString())
                } catch (t: Throwable) {
                    ToastUtil.showToast("$percent%", false)
                    Log.e("pitaya", "progressUpdateCallback.onProgressUpdate error.")
                }
            }
        }
    }
}
