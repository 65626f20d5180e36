/*
 * Holds one passage-correction part; userCorrection is marked transient, so Gson neither reads nor
 * writes the user's answer.
 */
package com.mobile.shannon.pax.entity.exam

import com.google.gson.annotations.SerializedName

data class PassageCorrectionPartInfo(
    var content: String? = null,

    @SerializedName("correct_index")
    var correctIndex: Int = -1,

    val corrections: List<String>? = null,

    @Transient
    var userCorrection: String? = null
)
