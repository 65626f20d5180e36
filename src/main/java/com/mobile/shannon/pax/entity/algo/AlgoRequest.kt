/*
 * Request for a sentence with source and target languages; result_count defaults to null.
 */
package com.mobile.shannon.pax.entity.algo

data class AlgoRequest(val sentence: String?,
                       val src_lang: String?,
                       val tgt_lang: String?,
                       val result_count: Int? = null)
