/*
 * Sends one action for an activity id to the user service, untyped.
 */
package com.mobile.shannon.pax.controllers

suspend fun reportPopAct(id: Int, action: String): Any? {
    return UserController.service.reportActivity(id, action)
}
