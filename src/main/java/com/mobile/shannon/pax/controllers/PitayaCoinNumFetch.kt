/*
 * Returns the result of the service's getPcoinNum call. It passes no arguments and does no
 * processing.
 */
package com.mobile.shannon.pax.controllers

suspend fun PitayaCoinNumFetch() =
    UserController.service.getPcoinNum()
