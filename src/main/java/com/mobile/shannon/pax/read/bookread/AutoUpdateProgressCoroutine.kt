/*
 * Advances the activity's pendingOffset by one every 50 ms and reports it to the callback on the
 * main thread. It relaunches itself on the activity's scope while book loading shows and parts
 * remain.
 */
package com.mobile.shannon.pax.read.bookread

import com.mobile.shannon.pax.util.dialog.DialogInputListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 每隔 50ms 推进一次进度并在主线程回调，直到停止自动更新或到达最后一部分
 */
suspend fun autoUpdateProgressCoroutine(activity: BookReadBaseActivity, progressUpdateCallback: DialogInputListener?) {
    delay(50L)
    activity.pendingOffset++
    withContext(Dispatchers.Main) {
        // With partNum 10, an offset of 10 or more is reported as "9", so the callback never gets
        // a part index past the last one.
        progressUpdateCallback!!.onTextConfirmed(
            (if (activity.pendingOffset >= BookReadUserInfoReceiver.currentBook.partNum) BookReadUserInfoReceiver.currentBook.partNum - 1 else activity.pendingOffset).toString()
        )
    }
    if (activity.isShowingBookLoading && activity.pendingOffset < BookReadUserInfoReceiver.currentBook.partNum) {
        if (progressUpdateCallback != null) {
            if (activity.isShowingBookLoading) {
                activity.launch(Dispatchers.Main) { autoUpdateProgressCoroutine(activity, progressUpdateCallback) }
            }
        }
    }
}
