/*
 * Holds one result field; paxID has no SerializedName, so its key follows Gson's naming policy.
 */
package com.mobile.shannon.pax.entity.read

data class ReadMarkExportResponse(
    val paxID: Long
)
