/*
 * Holds one order's WeChat Pay fields: code URL, JSAPI result, mobile-web URL and app prepay
 * values.
 */
package com.mobile.shannon.pax.entity.pay

data class PaxWechatPayInfo(
    val code_url: String,
    val jsapi_result: JsapiResult,
    val mweb_url: String,
    val noncestr: String,
    val order_no: String,
    val partnerid: String,
    val prepayid: String,
    val timestamp: Int
)
