/*
 * Fetches one page of discover books, filtered by rank, sort, language, type and length.
 */
package com.mobile.shannon.pax.controllers

internal class DiscoverBookListFetch(
    private val pageNum: Int,
    private val pageSize: Int,
    private val rank: Int,
    private val sort: String,
    private val language: String?,
    private val type: String?,
    private val length: Int?
) {
    /**
     * The page number becomes an item offset: page 2 with size 20 starts at item 40. The first
     * argument is always null.
     */
    suspend operator fun invoke() = DiscoverController.service.getBooks(
        null,
        pageNum * pageSize,
        pageSize,
        rank,
        sort,
        language,
        type,
        length
    )
}
