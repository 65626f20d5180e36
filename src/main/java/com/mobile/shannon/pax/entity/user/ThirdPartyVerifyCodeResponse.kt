/*
 * Holds a third-party verify-code reply: a message, a can_bind flag and an id, each nullable.
 */
package com.mobile.shannon.pax.entity.user

data class ThirdPartyVerifyCodeResponse(
        val msg:String?,
        val can_bind: Boolean?,
        val id: Int?
)
