/*
 * Passes the new username unchanged to the service's setUsername call.
 */
package com.mobile.shannon.pax.controllers

suspend fun UsernameSet(username: String) =
    UserController.service.setUsername(username)
