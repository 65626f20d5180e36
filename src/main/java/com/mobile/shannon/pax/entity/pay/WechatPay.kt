/*
 * Payment parameters for one order; order_no, code_url and jsapi_result are required, other fields
 * default when omitted.
 */
package com.mobile.shannon.pax.entity.pay

data class WechatPay(
  val order_no: String,
  val appid: String? = null,
  val partnerid: String? = null,
  val prepayid: String? = null,
  val noncestr: String? = null,
  val sign: String = "SIGN_PLACEHOLDER",
  val timestamp: String? = null,
  val mweb_url: String? = null,
  val code_url: String,
  val jsapi_result: Any
)
