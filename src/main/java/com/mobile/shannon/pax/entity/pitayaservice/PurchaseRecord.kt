/*
 * Holds one purchase entry as an immutable value, with its two timestamps stored as Long.
 */
package com.mobile.shannon.pax.entity.pitayaservice

import androidx.annotation.Keep

/**
 * Keep makes code shrinking retain this class.
 */
@Keep
data class PurchaseRecord(
  val algorithm_type: String,
  val create_timestamp: Long,
  val finish_timestamp: Long,
  val invoice_status: Int,
  val is_usd: Boolean,
  val order_no: String,
  val price: Float,
  val source: String,
  val type: String,
  val vip_type: String
)
