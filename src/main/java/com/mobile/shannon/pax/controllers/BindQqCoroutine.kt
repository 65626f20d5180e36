/*
 * Wraps the QQ access token and openID in a login request for bindQq.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.user.QQLoginRequest

suspend fun bindQqCoroutine(accessToken: String, openID: String) =
    UserController.service.bindQq(QQLoginRequest(accessToken = accessToken, openID = openID))
