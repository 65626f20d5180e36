/*
 * Data event wrapping the non-null code string from WeChat authorization.
 */
package com.mobile.shannon.pax.entity.event

data class WechatAuthSuccessEvent(val code: String)
