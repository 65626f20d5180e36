/*
 * Coroutine block that calls UserController.checkNewNotification with null and ignores its scope.
 */
package com.mobile.shannon.pax.controllers

import kotlinx.coroutines.CoroutineScope

class CheckNewNotificationLambda : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        UserController.checkNewNotification(null)
    }
}
