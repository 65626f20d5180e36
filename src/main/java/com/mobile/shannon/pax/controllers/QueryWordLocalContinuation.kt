/*
 * Queries the word details of bookName locally and passes the WordDetailListResponse with the
 * callback to bind.
 */
package com.mobile.shannon.pax.controllers

/**
 * WordBookController.queryWordLocal——本地查询单词
 */
suspend fun WordBookController.queryWordLocal(
    bookName: String,
    callback: ApiCallback<Model.WordDetailListResponse>
) {
    queryWordLocalSuspend(bookName).bind(callback)
}
