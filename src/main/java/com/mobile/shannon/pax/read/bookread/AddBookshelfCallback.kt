/*
 * Runs after a book is added to the bookshelf: it marks the activity as collected, adds one to its
 * collect count, shows the added icon, refreshes the count text and shows a success toast.
 */
package com.mobile.shannon.pax.read.bookread

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.doc.CreatePaxDocResponse
import app.util.getString
import kotlinx.coroutines.CoroutineScope

class AddBookshelfCallback(private val activity: BookReadBaseActivity, private val scope: CoroutineScope) : (CreatePaxDocResponse) -> Unit {
    override fun invoke(it: CreatePaxDocResponse) {
        activity.isCollected = true

        // Each call adds one locally; the count is not fetched again.
        activity.mCollectCount += 1
        activity.getLikeIconView()?.setImageResource(if (activity.isCollected) R.drawable.ic_bookshelf_added else R.drawable.ic_bookshelf_not_added)
        activity.refreshCollectText()

        ToastUtil.showToast(R.string.add_bookshelf_success.getString(scope), false)
    }
}
