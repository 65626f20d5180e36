/*
 * Search result holding a nullable list of Delta entries, each pairing a file name and its PaxDoc
 * with a text string.
 */
package com.mobile.shannon.pax.entity.doc

import com.mobile.shannon.pax.entity.file.common.PaxDoc

data class SearchWorksResponse(
        val deltas: List<Delta>?) {
    data class Delta(
            val fileName: String,
            val pax: PaxDoc,
            val text: String
    )
}
