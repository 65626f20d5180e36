/*
 * Fetches a page of poems by keyword, using pageNum times pageSize as the offset, so pageNum 2
 * with pageSize 20 starts at 40.
 */
package com.mobile.shannon.pax.controllers

suspend fun searchPoem(keyword: String, pageNum: Int, pageSize: Int) =
    DiscoverController.service.searchPoemsByKeyword(keyword, null, pageNum * pageSize, pageSize)
