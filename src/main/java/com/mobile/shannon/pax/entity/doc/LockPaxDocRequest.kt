/*
 * Identifies one file by pax_id and carries its lock state as is_lock.
 */
package com.mobile.shannon.pax.entity.doc

import com.google.gson.annotations.SerializedName

data class LockPaxDocRequest(
    @SerializedName("pax_id")
    val paxId: Long,
    @SerializedName("is_lock")
    val isLock: Boolean
)
