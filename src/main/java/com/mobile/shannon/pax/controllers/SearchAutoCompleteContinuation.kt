/*
 * Requests completion text for the current search key and passes it with the callback to bind.
 */
package com.mobile.shannon.pax.controllers

/**
 * DiscoverController.searchAutoComplete——搜索框自动补全
 */
suspend fun DiscoverController.searchAutoComplete(searchKey: CharSequence, callback: ApiCallback<CharSequence>) {
    searchAutoCompleteSuspend(searchKey).bind(callback)
}
