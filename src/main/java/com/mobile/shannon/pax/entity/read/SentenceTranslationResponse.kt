/*
 * Gson maps the JSON keys trans_para, from_lan and to_lan onto camelCase properties, and every
 * field is nullable, so an absent key leaves null.
 */
package com.mobile.shannon.pax.entity.read

import com.google.gson.annotations.SerializedName

data class SentenceTranslationResponse(
    val sentences: List<Sentence>?,
    @SerializedName("trans_para") val transPara: String?,
) {
    data class Sentence(
        @SerializedName("from_lan") val fromLan: String?,
        val len: Int?,
        @SerializedName("to_lan") val toLan: String?,
        val translate: String?
    )
}
