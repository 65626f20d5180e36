/*
 * Reply to a purchase request; Gson fills orderInfo from the "CodeUrl" key, and all three fields
 * are nullable.
 */
package com.mobile.shannon.pax.entity.user

import com.google.gson.annotations.SerializedName

data class PaxVipPurchaseResponse(
        @SerializedName("CodeUrl") val orderInfo: String?,
        val MwebUrl: String?,
        val OrderNo: String?
)
