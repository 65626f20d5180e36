package com.mobile.shannon.pax.discover

import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.BasicResponse
import kotlinx.coroutines.CoroutineScope

/**
 * Sends the current notification's id, which is empty when none has been set.
 */
internal suspend fun HeadNotificationHost.closeHeadNotificationById() {
    UserController.closeHeadNotification(getHeadNotification()?.id.orEmpty(), null)
}

/**
 * The same request as a coroutine body; onClosed gets the server's answer when the close succeeds.
 */
class HeadNotificationIdCoroutine(
    private val host: HeadNotificationHost,
    private val onClosed: ((BasicResponse?) -> Unit)?
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        UserController.closeHeadNotification(host.getHeadNotification()?.id.orEmpty(), onClosed)
    }
}
