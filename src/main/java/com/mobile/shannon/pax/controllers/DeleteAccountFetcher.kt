/*
 * Requests account deletion through the user service and returns its response.
 */
package com.mobile.shannon.pax.controllers

suspend fun deleteAccount() = UserController.service.deleteUserAccount()
