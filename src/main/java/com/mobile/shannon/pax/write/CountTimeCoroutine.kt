/*
 * Adds one second to the activity's active time per tick and shows a hint toast once it reaches
 * the idle timeout.
 */
package com.mobile.shannon.pax.write

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CountTimeCoroutine(private val activity: WritingWebActivity) {
    suspend fun countTime() {
        delay(1000L)
        activity.activeMillis += 1000L
        if (activity.activeMillis >= activity.idleTimeoutMs) {
            ToastUtil.showToast(
                activity.getString(R.string.today_write_time_hint), false
            )
        } else {
            // Otherwise a new instance is launched on Main to run the next tick.
            activity.launch(Dispatchers.Main) { CountTimeCoroutine(activity).countTime() }
        }
    }
}
