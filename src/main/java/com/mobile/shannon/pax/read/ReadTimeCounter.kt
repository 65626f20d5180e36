/*
 * Counts reading time one second at a time: each run waits a second, adds it to the activity's
 * total and, while under the session limit, launches a fresh counter; reaching the limit ends the
 * chain with a hint toast.
 */
package com.mobile.shannon.pax.read

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ReadTimeCounter(private val activity: ReadBaseActivity) {
  suspend fun run() {
    delay(1000L)
    activity.readDurationMillis += 1000L
    if (activity.readDurationMillis < activity.sessionTimeoutMillis) {
      activity.launch(Dispatchers.Main) { ReadTimeCounter(activity).run() }
    } else {
      ToastUtil.showToast(activity.getString(R.string.today_read_time_hint), false)
    }
  }
}
