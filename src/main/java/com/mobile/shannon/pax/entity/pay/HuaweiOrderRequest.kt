/*
 * Builds an order request whose fields all have defaults, so any subset can be passed; platform
 * defaults to "android" and price_type to -1.
 */
package com.mobile.shannon.pax.entity.pay

data class HuaweiOrderRequest(
    val product_id: String? = null,
    val product_type: String? = null,
    val price_type: Int = -1,
    val platform: String = "android",
    val source: String? = null,
    val original_doc_id: String? = null,
    val product_name: String? = null,
    val is_vip_conversion: Boolean? = false
)
