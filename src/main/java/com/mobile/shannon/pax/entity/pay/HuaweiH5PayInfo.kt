/*
 * Carries nullable product, price-type and source strings; is_vip_conversion defaults to false
 * when omitted.
 */
package com.mobile.shannon.pax.entity.pay

data class HuaweiH5PayInfo(
    val huawei_product_id: String?,
    val huawei_price_type: String?,
    val product_id: String?,
    val product_type: String?,
    val source: String?,
    val is_vip_conversion: Boolean? = false
)
