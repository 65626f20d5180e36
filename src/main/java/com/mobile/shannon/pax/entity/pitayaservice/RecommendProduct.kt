/*
 * Describes one product offer as an immutable value, where only identifier may be null.
 */
package com.mobile.shannon.pax.entity.pitayaservice

import androidx.annotation.Keep

@Keep
data class RecommendProduct(
  val name: String,
  val description: String,
  val original_price: Float,
  val current_price: Float,
  val specification_id: Int,
  val identifier: String?
)
