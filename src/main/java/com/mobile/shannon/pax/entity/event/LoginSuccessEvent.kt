/*
 * Plain class holding a LoginResponse; it is not a data class, so equality is by reference and
 * there is no copy().
 */
package com.mobile.shannon.pax.entity.event

import com.mobile.shannon.pax.entity.user.LoginResponse

class LoginSuccessEvent(
        val loginResponse: LoginResponse
)
