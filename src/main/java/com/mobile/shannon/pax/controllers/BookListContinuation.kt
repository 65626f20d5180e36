/*
 * Suspending DiscoverController extension that requests a page of book lists, with optional type,
 * tag, level and keyword filters, and passes the result with the nullable callback to bind.
 */
package com.mobile.shannon.pax.controllers

/**
 * DiscoverController.bookList——获取书单列表API
 */
suspend fun DiscoverController.bookList(
    page: Int,
    pageSize: Int,
    sortType: Int,
    bookListType: String?,
    tag: String?,
    level: String?,
    keyword: String?,
    callback: ApiCallback<Any>?
) {
    getBookListSuspend(page, pageSize, sortType, bookListType, tag, level, keyword).bind(callback)
}
