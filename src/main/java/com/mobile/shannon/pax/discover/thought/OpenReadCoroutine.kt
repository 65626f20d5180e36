/*
 * Looks up the book behind a thought by its read id and type, then opens the returned document's
 * metadata in the reader.
 */
package com.mobile.shannon.pax.discover.thought

import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.read.openReadFile
import com.mobile.shannon.pax.util.dialog.DialogUtil

internal suspend fun OpenReadCoroutine(item: ReadMark, adapter: DiscoverThoughtAdapter) {
    DiscoverController.loadBookInfoByName(item.readId.orEmpty(), item.readType.orEmpty(), {
        // This lambda only hides the loading dialog, so no reader is opened on this path.
        DialogUtil.dismissLoading()
    }) { doc ->
        DialogUtil.dismissLoading()
        openReadFile(DiscoverThoughtAdapter.contextOf(adapter), doc.metadata)
    }
}
