/*
 * Carries error code, message, order result and the WechatPay parameters for paying it.
 */
package com.mobile.shannon.pax.entity.pitayaservice

import com.mobile.shannon.pax.entity.pay.WechatPay

data class AddShopOrderResponse(
        val ErrCode: Int,
        val ErrMsg: String,
        val result: PitayaOrderResult,
        val wechatPay: WechatPay
)
