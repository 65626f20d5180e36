/*
 * Asks the user service whether the given account is registered.
 */
package com.mobile.shannon.pax.controllers

suspend fun getUserIsRegisteredContinuation(account: String) = UserController.service.getUserIsRegistered(account)
