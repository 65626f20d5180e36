/*
 * Fills the saved-books row with loaded documents and shows either the list or an empty hint.
 * Documents of unknown type are dropped, and a "check_all" entry is appended last, so the list
 * holds at least one item once the adapter exists.
 */
package com.mobile.shannon.pax.user.my

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import app.ui.view.setGone
import app.ui.view.setVisible

class SavedItemListCallback(private val adapter: MyAdapter,
                            private val savedListRv: RecyclerView,
                            private val emptyHintLayout: View,
                            private val importBtn: View,
                            private val helper: BaseViewHolder) : (List<PaxDoc>) -> Unit{

  override fun invoke(it : List<PaxDoc>) {
    //过滤掉未知的书
    val filteredDocs = it.filter { doc ->
      doc.type != PaxFileType.UNKNOWN.requestType
    }

    adapter.savedFileAdapter?.setNewData((filteredDocs.toMutableList()).apply {
      add(PaxDoc("check_all"))
    })
    val savedData = adapter.savedFileAdapter?.data
    // Because of the added entry, a single item means there are no real books. A missing adapter
    // also counts as empty, which hides the list, the import button and both views and shows the
    // hint.
    val isSavedDataEmpty = savedData.isNullOrEmpty() || savedData.size <= 1
    savedListRv.setGone(isSavedDataEmpty)
    emptyHintLayout.setVisible(isSavedDataEmpty)
    importBtn.setGone(isSavedDataEmpty)
    helper.getView<View>(R.id.mView0).setGone(isSavedDataEmpty)
    helper.getView<View>(R.id.mView1).setGone(isSavedDataEmpty)
  }
}
