/*
 * Carries one order's sixteen fields as an immutable value, with generated equality, hashing and
 * copy.
 */
package com.mobile.shannon.pax.entity.pitayaservice

import androidx.annotation.Keep

/**
 * Keep makes code shrinking retain this class.
 */
@Keep
data class PitayaOrderResult(
  val address_id: Int,
  val code_url: String,
  val coupon_id: Int,
  val details: String,
  val end_time: String,
  val express: String,
  val id: String,
  val image: String,
  val order_time: String,
  val pay_platform: String,
  val price: Float,
  val product_name: String,
  val spec_id: Int,
  val status: String,
  val user_id: Int,
  val virtual_price: Int
)
