/*
 * Loads up to the first 20 books in the collection folder, newest first, and passes them to the
 * callback that updates the saved row.
 */
package com.mobile.shannon.pax.user.my

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.file.PaxFileType

class SavedItemLoadCoroutine(private val adapter: MyAdapter,
                             private val savedListRv: RecyclerView,
                             private val emptyHintLayout: View,
                             private val importBtn: View,
                             private val helper: BaseViewHolder) {

  /**
   * 加载收藏列表
   */
  suspend fun load() {
    val paxBookmarkFolder = PaxFolderType.COLLECTION
    // Only the book type is requested, and the callback gets the same adapter and views so it can
    // toggle them when the list arrives.
    PaxDocController.loadDocs(
      parentFolderId = paxBookmarkFolder.id,
      offset = 0,
      limit = 20,
      sortType = "time_desc",
      fileTypeList = listOf(PaxFileType.BOOK.requestType),
      callback = SavedItemListCallback(adapter, savedListRv, emptyHintLayout, importBtn, helper)
    )
  }
}
