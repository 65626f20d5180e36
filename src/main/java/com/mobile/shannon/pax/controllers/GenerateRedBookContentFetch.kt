/*
 * Builds a content-generation request from keywords and a product name, then sends it through the
 * algo API service.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.algo.GenerateRedBookContentRequest

internal class GenerateRedBookContentFetch(
    private val keywords: List<String>,
    private val productName: String,
    private val resultCount: Int?,
    private val srcLang: String?,
    private val tgtLang: String?
) {
    /**
     * The optional count and the source and target languages go into the request as given,
     * including null.
     */
    suspend operator fun invoke() = AlgoApiRepository.apiService.generateRedBookContent(
        GenerateRedBookContentRequest(keywords, productName, resultCount, srcLang, tgtLang)
    )
}
