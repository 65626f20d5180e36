/*
 * Logs in with QQ by sending the open id and access token, tagged mobile_qq, to the third-party
 * login endpoint.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.user.ThirdPartyLoginRequest

class QqLoginCoroutine(
    private val openId: String,
    private val accessToken: String
) {
    /**
     * Named arguments tie each value to its field.
     */
    suspend operator fun invoke() = UserController.service.thirdPartyLogin(
        ThirdPartyLoginRequest (
            login_tag = "mobile_qq",
            open_id = openId,
            access_token = accessToken,
        )
    )
}
