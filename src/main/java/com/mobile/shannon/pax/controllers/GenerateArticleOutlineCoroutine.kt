/*
 * Packs the title, the requested result count, earlier results and the source and target languages
 * into an ArticleOutlineRequest. It returns the algorithm service's researchPaperOutline response
 * for that request.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.algo.ArticleOutlineRequest

class GenerateArticleOutlineCoroutine internal constructor(
    private val title: String,
    private val result_count: Int,
    private val existing_results: List<List<String>>,
    private val src_lang: String,
    private val tgt_lang: String
) {
    suspend fun invoke(): Any? {
        val session = ArticleOutlineRequest(title, result_count, existing_results, src_lang, tgt_lang)
        return AlgoApiRepository.apiService.researchPaperOutline(session)
    }
}
