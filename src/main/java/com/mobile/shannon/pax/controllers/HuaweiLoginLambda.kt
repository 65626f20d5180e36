/*
 * Suspend call that logs in through the third-party login endpoint, sending a fixed provider tag
 * with the given code.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.user.ThirdPartyLoginRequest

internal class HuaweiLoginLambda(
    private val code: String,
) {
    suspend operator fun invoke():
        Any? =
        UserController.service.thirdPartyLogin(ThirdPartyLoginRequest("huawei", code))
}
