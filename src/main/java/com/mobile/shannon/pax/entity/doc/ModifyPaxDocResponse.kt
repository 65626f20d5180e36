/*
 * Gson reads the update_count JSON field into the non-null Long updateCount.
 */
package com.mobile.shannon.pax.entity.doc

import com.google.gson.annotations.SerializedName

data class ModifyPaxDocResponse(
    @SerializedName("update_count")
    val updateCount: Long
)
