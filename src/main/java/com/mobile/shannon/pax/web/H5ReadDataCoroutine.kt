/*
 * Handles a page request to read a book: it looks up the book's info by id and type, then opens
 * the resulting item on the main thread.
 */
package com.mobile.shannon.pax.web

import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.entity.doc.H5ReadData
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun PaxJsBridge.h5ReadData(resp: H5ReadData) {
    val id = resp.id
    val type = resp.type
    // A null id or type is sent as an empty string, and the callback's result is cast to
    // DiscoverItem before the open task starts in the bridge scope.
    DiscoverController.loadBookInfoByName(id.orEmpty(), type.orEmpty()) { item: Any ->
        scope.launch(Dispatchers.Main) { DiscoverItemOpenTask(this@h5ReadData, item as DiscoverItem) }
    }
}
