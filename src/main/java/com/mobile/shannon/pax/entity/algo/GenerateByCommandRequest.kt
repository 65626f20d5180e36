/*
 * A command text to generate from, with src_lang and tgt_lang.
 */
package com.mobile.shannon.pax.entity.algo

data class GenerateByCommandRequest(
        val command: String,
        val src_lang: String,
        val tgt_lang: String
)
