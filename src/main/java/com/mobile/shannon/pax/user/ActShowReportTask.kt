package com.mobile.shannon.pax.user

import com.mobile.shannon.pax.entity.notification.ActInfo
import kotlinx.coroutines.CoroutineScope

/**
 * Reports an activity popup as shown, as a coroutine block. The second argument is an unused
 * continuation slot that the caller passes as null.
 */
class ActShowReportTask(private val info: ActInfo, @Suppress("UNUSED_PARAMETER") unused: Any?) :
    suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        userDialogActExpose(info)
    }
}
