/*
 * Waits three seconds, then hides the activity's bottom views; cancelling earlier skips the hide.
 */
package com.mobile.shannon.pax.read.bookread

import kotlinx.coroutines.delay

suspend fun delayedHideCoroutine(activity: BookReadBaseActivity) {
    delay(3000)
    activity.setBottomViewsVisible(false)
}
