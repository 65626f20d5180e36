/*
 * Holds notice-list query arguments; invoking it passes them unchanged to
 * UserController.service.getNoticeList and returns the result.
 */
package com.mobile.shannon.pax.controllers

class NotificationsLambda(
    private val scopeType: Int,
    private val messageType: String,
    private val start: Int,
    private val limit: Int
) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        return UserController.service.getNoticeList(scopeType, messageType, start, limit)
    }
}
