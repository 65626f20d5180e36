/*
 * Groups the payment data for one order: code and mobile web URLs, JSAPI parameters, and nonce,
 * partner, prepay and integer timestamp fields.
 */
package com.mobile.shannon.pax.entity.pay

data class PaxPayInfo(
    val code_url: String,
    val jsapi_result: JsapiResult,
    val mweb_url: String,
    val noncestr: String,
    /** 支付单号 */
    val order_no: String,
    val partnerid: String,
    val prepayid: String,
    val timestamp: Int
)
