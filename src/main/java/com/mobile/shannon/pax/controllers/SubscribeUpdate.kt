/*
 * Passes a user id and an integer status unchanged to the service's setFollowStatus call.
 */
package com.mobile.shannon.pax.controllers

suspend fun SubscribeUpdate(uid: Long, status: Int) =
    UserController.service.setFollowStatus(uid, status)
