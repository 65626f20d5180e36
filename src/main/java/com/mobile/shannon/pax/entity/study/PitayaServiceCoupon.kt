/*
 * Holds nullable, Gson-mapped coupon display fields, where the JSON key bg_url fills couponImg.
 */
package com.mobile.shannon.pax.entity.study

import com.google.gson.annotations.SerializedName

data class PitayaServiceCoupon(
        val type: String?,
        val title: String?,
        val content: String?,
        val image: String?,
        val button: String?,
        @SerializedName("bg_url") val couponImg: String?
)
