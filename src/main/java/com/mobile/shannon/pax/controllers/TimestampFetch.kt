/*
 * Returns the result of the service's getTimestamp call. It passes no arguments and does no
 * processing.
 */
package com.mobile.shannon.pax.controllers

suspend fun TimestampFetch() =
    UserController.service.getTimestamp()
