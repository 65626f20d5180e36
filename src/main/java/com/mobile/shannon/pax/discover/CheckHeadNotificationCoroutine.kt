/*
 * Asks the server whether a head notification exists and, if so, stores it on the host and then
 * shows it.
 */
package com.mobile.shannon.pax.discover

import android.content.Context
import android.view.ViewStub
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.sys.HeadNotificationResponse

internal suspend fun HeadNotificationHost.checkHeadNotification(context: Context, headViewStub: ViewStub?) {
    UserController.loadHeadNotificationStatus { result ->
        val headNotificationResponse = result as HeadNotificationResponse
        // Comparing with true treats a null exist as no notification. The response is stored
        // before showing so the close handlers can read its id.
        if (headNotificationResponse.exist == true) {
            setHeadNotification(headNotificationResponse)
            showHeadNotification(context, headViewStub, headNotificationResponse)
        }
    }
}
