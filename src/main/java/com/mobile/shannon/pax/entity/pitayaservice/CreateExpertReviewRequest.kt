package com.mobile.shannon.pax.entity.pitayaservice

import com.google.gson.annotations.SerializedName

/**
pax_id: 唯一id
nationality: 语言偏好
phone: 手机号
email: 邮箱
mode: 修改模式
need_time: 需要时效
specification: 字数
details: 详细描述
content: 原文
 */

data class CreateExpertReviewRequest(
  @SerializedName("pax_id")
  val paxId: Long,
  @SerializedName("nationality")
  val languagePref: String,
  @SerializedName("mode")
  val mode: String,
  @SerializedName("need_time")
  val needTime: String,
  @SerializedName("specification")
  val wordLimit: String,
  val content: String?,
  @SerializedName("details")
  val message: String,
  val email: String,
  val phone: String?
)
