/*
 * Fetches one page of poems with both search arguments null.
 */
package com.mobile.shannon.pax.controllers

/**
 * The offset is pageNum * pageSize, so pages start at zero: 2 and 20 give 40.
 */
suspend fun poemListFetchContinuation(pageNum: Int, pageSize: Int) =
    DiscoverController.service.searchPoemsByKeyword(null, null, pageNum * pageSize, pageSize)
