package com.mobile.shannon.pax.entity.pitayaservice

import com.google.gson.annotations.SerializedName

/*
specification: 字数
number_min: 字数最小值
number_max: 字数最大值
*/
data class ExpertReviewSpec(
  @SerializedName("specification")
  val spec: String?,
  @SerializedName("number_min")
  val min: String?,
  @SerializedName("number_max")
  val max: Float
)
