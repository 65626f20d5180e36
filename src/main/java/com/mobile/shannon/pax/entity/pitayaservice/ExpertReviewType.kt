package com.mobile.shannon.pax.entity.pitayaservice

import com.google.gson.annotations.SerializedName

/*
zh_name: 中文名
en_name: 英文名
preference_nationality: 语言偏好
*/
data class ExpertReviewType(
  @SerializedName("article_type")
  val type: String?,
  @SerializedName("zh_name")
  val zhName: String?,
  @SerializedName("en_name")
  val enName: String?,
  @SerializedName("preference_nationality")
  val hasLanguagePerf: Boolean
)
