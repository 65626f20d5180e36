/*
 * Sends content to the algo multi-language expand endpoint.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.algo.AlgoRequest

/**
 * result_count may be null; all four values go into one AlgoRequest in this order.
 */
suspend fun multiLanguageExpandContinuation(
    content: String,
    src_lang: String,
    tgt_lang: String,
    result_count: Int?
) = AlgoApiRepository.apiService.multiLanguageExpand(
        AlgoRequest(content, src_lang, tgt_lang, result_count)
    )
