/*
 * Pairs a payment identifier string with a non-nullable Float price.
 */
package com.mobile.shannon.pax.entity.pay

data class GoogleVipPaymentH5Info(
    val identifier: String,
    val price: Float
)
