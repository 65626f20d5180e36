/*
 * Response that pairs an error code and message with an order result and a WechatPay payload.
 */
package com.mobile.shannon.pax.entity.pitayaservice

import com.mobile.shannon.pax.entity.pay.WechatPay

data class CreatePitayaServiceOrderResponse(
    val ErrCode: Int, val ErrMsg: String, val result: PitayaServiceOrderResult, val wechatPay: WechatPay
)
