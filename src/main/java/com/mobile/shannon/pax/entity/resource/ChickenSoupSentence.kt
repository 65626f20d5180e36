/*
 * Gson fills the English and Chinese text from en_content and zh_content, and either may be null.
 */
package com.mobile.shannon.pax.entity.resource

import com.google.gson.annotations.SerializedName

data class ChickenSoupSentence(
    @SerializedName(value = "en_content")
    val enContent: String?,
    @SerializedName(value = "zh_content")
    val zhContent: String?
)
