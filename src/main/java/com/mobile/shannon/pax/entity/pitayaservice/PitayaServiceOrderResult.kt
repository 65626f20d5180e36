/*
 * Order result record whose properties use snake_case names directly, with no SerializedName
 * annotations.
 */
package com.mobile.shannon.pax.entity.pitayaservice

/**
 * order_time and end_time are plain Strings, so no date parsing happens here. price is a Float and
 * virtual_price is an Int.
 */
data class PitayaServiceOrderResult(
    val code_url: String,
    val details: String,
    val end_time: String,
    val id: String,
    val image: String,
    val order_time: String,
    val price: Float,
    val product_name: String,
    val spec_id: Int,
    val status: String,
    val user_id: Int,
    val virtual_price: Int
)
