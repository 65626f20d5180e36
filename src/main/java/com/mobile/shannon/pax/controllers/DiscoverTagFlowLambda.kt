/*
 * Requests one page of tag-indexed discover entries and returns the result untyped.
 */
package com.mobile.shannon.pax.controllers

suspend fun discoverTagFlow(tag: String, pageNum: Int, pageSize: Int): Any? {
    // Passes pageNum times pageSize, so pages count from 0: page 2 at size 20 gives 40.
    return DiscoverController.service.getIndexByTag(
        tag,
        pageNum * pageSize,
        pageSize,
        null,
        null,
    )
}
