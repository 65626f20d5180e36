/*
 * Searches samples by keyword and tag, with offset pageNum times pageSize.
 */
package com.mobile.shannon.pax.controllers

suspend fun searchSamples(keyword: String, tag: String, pageNum: Int, pageSize: Int) = DiscoverController.service.searchSamples(keyword, tag, pageNum * pageSize, pageSize)
