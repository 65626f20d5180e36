/*
 * Every 50 ms this advances the preview's pending part index and pushes it to the progress dialog
 * on the main thread. It then relaunches itself on the activity's scope while loading continues
 * and parts remain.
 */
package com.mobile.shannon.pax.read.bookread.bookpreview

import com.mobile.shannon.pax.read.bookread.BookReadUserInfoReceiver
import com.mobile.shannon.pax.util.dialog.DialogInputListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun autoUpdateProgressCoroutine(activity: BookPreviewActivity, progressUpdateCallback: DialogInputListener?) {
    delay(50)
    activity.pendingIndex++
    withContext(Dispatchers.Main) {
        activity.autoUpdateProgressCallbackCoroutine(progressUpdateCallback)
    }
    // The chain stops once isLoading is cleared or pendingIndex reaches partNum, and also when
    // there is no listener.
    if (activity.isLoading && activity.pendingIndex < BookReadUserInfoReceiver.currentBook.partNum) {
        if (progressUpdateCallback != null) {
            if (activity.isLoading) {
                activity.launch { autoUpdateProgressCoroutine(activity, progressUpdateCallback) }
            }
        }
    }
}
