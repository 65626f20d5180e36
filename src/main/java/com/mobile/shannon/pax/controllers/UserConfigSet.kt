/*
 * Sends one string key and one string value to the service's setUserConfig call.
 */
package com.mobile.shannon.pax.controllers

suspend fun UserConfigSet(key: String, value: String) =
    UserController.service.setUserConfig(key, value)
