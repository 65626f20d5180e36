package com.mobile.shannon.pax.read.bookread

import kotlinx.coroutines.delay

/**
 * Clears the user action flag of the activity after three seconds.
 */
suspend fun BookReadBaseActivity.setInUserActionCoroutine() {
    // The flag stays set for 3000 ms. If the coroutine is cancelled during the delay, the flag
    // stays set.
    delay(3000L)
    isInUserAction = false
}
