/*
 * Fetches book info for a thought's source and opens it in the reader.
 */
package com.mobile.shannon.pax.user.userpage

import android.content.Context
import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverItem
import com.mobile.shannon.pax.entity.read.ReadMark
import com.mobile.shannon.pax.read.openReadFile
import com.mobile.shannon.pax.util.dialog.DialogUtil

suspend fun loadUserThought(item: ReadMark, adapter: UserThoughtsAdapter) {
    val readId = item.readId
    val readType = item.readType
    // Both callbacks dismiss the loading dialog; only the second, which receives a DiscoverItem,
    // opens its metadata with the adapter's context.
    DiscoverController.loadBookInfoByName(readId, readType, {
        DialogUtil.dismissLoading()
    }, { it: DiscoverItem ->
        DialogUtil.dismissLoading()
        val context: Context = adapter.adapterContext
        openReadFile(context, it.metadata)
    })
}
