/*
 * Requests the collection folder's documents from offset 0, at most 100 of them, sorted by
 * "time_desc". It passes MyCollectionResultHandler as the callback, which binds the result into
 * the given row holder.
 */
package com.mobile.shannon.pax.discover.recommend

import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.PaxFolderType

suspend fun `loadMyCollection`(
    helper: BaseViewHolder,
    discoverAdapter: DiscoverMultipleItemAdapter
) {
    val limit = 100
    PaxDocController.queryFolderDocs(
        folderId = PaxFolderType.COLLECTION.id,
        start = 0,
        limit = limit,
        sort = "time_desc",
        callback = MyCollectionResultHandler(
            helper = helper,
            discoverAdapter = discoverAdapter
        )
    )
}
