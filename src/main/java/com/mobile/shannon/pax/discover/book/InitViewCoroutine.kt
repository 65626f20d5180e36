/*
 * Suspends through ReadController's delete-all call, then reruns the activity's initData.
 */
package com.mobile.shannon.pax.discover.book

import com.mobile.shannon.pax.controllers.ReadController

suspend fun BookCacheListActivity.initViewCoroutine() {
    ReadController.deleteAllBookFromDatabase()
    initData()
}
