/*
 * Pairs an order number with its payment status; either may be null.
 */
package com.mobile.shannon.pax.entity.pay

data class WechatBillPayStatus(
    val orderNo: String?,
    val status: String?
)
