/*
 * Gson fills actualPrice from key actual_price; price and description may be null.
 */
package com.mobile.shannon.pax.entity.pitayaservice

import com.google.gson.annotations.SerializedName

data class ExpertReviewPriceResponse(
    val price: Float?,
    @SerializedName("actual_price")
    val actualPrice: Float,
    val description: String?
)
