/*
 * Maps a response holding a list of corrected sentences, each with source and corrected text, its
 * start and length, and its revisions. SerializedName maps snake_case keys to camelCase, and every
 * field is nullable.
 */
package com.mobile.shannon.pax.entity.doc

import com.google.gson.annotations.SerializedName

data class CorrectResponse(
    @SerializedName("corrected_sentences") val correctedSentences: List<CorrectedSentence>?
) {
    data class CorrectedSentence(
        @SerializedName("corrected_sent") val correctedSent: String?,
        val revisions: List<Revision>?,
        @SerializedName("sent_length") val sentLength: Int?,
        @SerializedName("sent_start") val sentStart: Int?,
        @SerializedName("source_sent") val sourceSent: String?
    ) {
        /**
         * One revision: edit and error kinds, a description, position, length and correction
         * strings.
         */
        data class Revision(
            val correction: List<String>?,
            @SerializedName("edit_type") val editType: String?,
            @SerializedName("error_desc") val errorDesc: String?,
            @SerializedName("error_type") val errorType: String?,
            val length: Int?,
            val position: Int?
        )
    }
}
