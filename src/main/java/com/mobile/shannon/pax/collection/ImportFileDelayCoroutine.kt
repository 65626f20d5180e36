/*
 * Waits 100 ms, then closes the loading dialog; it must be called from a coroutine.
 */
package com.mobile.shannon.pax.collection

import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.delay

class ImportFileDelayCoroutine {

    suspend fun run() {
        delay(100)
        DialogUtil.dismissLoading()
    }
}
