/*
 * Packs the description, result count, languages and tone into one title request, sends it through
 * the shared algorithm API service and returns its reply.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.algo.GenerateRedBookTitleRequest

suspend fun generateRedBookTitle(
    description: String,
    result_count: Int?,
    src_lang: String,
    tgt_lang: String,
    tone: String
) = AlgoApiRepository.apiService.generateRedBookTitle(
    GenerateRedBookTitleRequest(
        description, result_count, src_lang, tgt_lang, tone
    )
)
