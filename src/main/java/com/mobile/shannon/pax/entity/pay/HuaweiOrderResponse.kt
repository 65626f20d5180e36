/*
 * Carries an order number and order type, both of which may be null.
 */
package com.mobile.shannon.pax.entity.pay

data class HuaweiOrderResponse(
    val order_no: String?,
    val order_type: String?
)
