/*
 * Fetches follows for a user from getFollows, passing uid, start and limit through unchanged.
 */
package com.mobile.shannon.pax.controllers

suspend fun SubscribesFetch(uid: Long, start: Int, limit: Int) =
    UserController.service.getFollows(uid, start, limit)
