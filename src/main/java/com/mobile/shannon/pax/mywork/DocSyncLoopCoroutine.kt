package com.mobile.shannon.pax.mywork

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Runs one sync step, then schedules itself again after five seconds.
class DocSyncLoopCoroutine (private val fragment: MyWorkFragment) {

    suspend fun execute() {
        fragment.checkPendingDialogs()
        delay(5000)
        // Each round starts a new coroutine in the fragment's scope instead of looping here.
        fragment.launch { DocSyncLoopCoroutine(fragment).execute() }
    }

}
