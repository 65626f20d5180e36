package com.mobile.shannon.pax.discover

import android.content.Context
import android.view.ViewStub
import com.mobile.shannon.pax.controllers.UserController

internal suspend fun HeadNotificationHost.checkHeadNotification(context: Context, headViewStub: ViewStub?) {
    UserController.loadDiscoverItems { headNotificationResponse ->
        if (headNotificationResponse.exist == true) {
            setHeadNotification(headNotificationResponse)
            showHeadNotification(context, headViewStub, headNotificationResponse)
        }
    }
}
