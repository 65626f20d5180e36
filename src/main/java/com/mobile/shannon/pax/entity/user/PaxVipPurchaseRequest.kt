/*
 * Request body for buying a VIP package; Gson writes pack under the JSON key "package" and
 * payMethod under "pay_method".
 */
package com.mobile.shannon.pax.entity.user

import com.google.gson.annotations.SerializedName

data class PaxVipPurchaseRequest(
        @SerializedName("package") val pack: String,
        val platform: String,
        @SerializedName("pay_method") val payMethod: String
)
