/*
 * Product record whose Gson field mapping keeps each property name, except specificationId, which
 * uses the JSON key specification_id.
 */
package com.mobile.shannon.pax.entity.pitayaservice

import com.google.gson.annotations.SerializedName

data class PaperCheckProduct(
    val name: String,
    val count: Int,
    val description: String,
    val price: Float,
    val pro: Int,
    @SerializedName("specification_id") val specificationId: Int
)
