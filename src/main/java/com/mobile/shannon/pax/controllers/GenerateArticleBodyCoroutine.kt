/*
 * Packs a title, quality, outline list, source and target languages and a length into one request
 * and sends it to the algorithm API's research paper body call.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.algo.ArticleBodyRequest

class GenerateArticleBodyCoroutine(
    private val title: String,
    private val quality: String,
    private val outlines: List<String>,
    private val srcLang: String,
    private val tgtLang: String,
    private val length: String
) {
    /**
     * The fields are passed to ArticleBodyRequest by position, so their order here must match its
     * constructor.
     */
    suspend operator fun invoke() =
        AlgoApiRepository.apiService.researchPaperBody(
            ArticleBodyRequest(
                title,
                quality,
                outlines,
                srcLang,
                tgtLang,
                length
            )
        )
}
