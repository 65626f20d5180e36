/*
 * Handles a menu choice for one book. Choice 0 or 1 shows the loading dialog and then launches the
 * matching manage-menu step in the fragment's coroutine scope. Other indices and the label string
 * are ignored.
 */
package com.mobile.shannon.pax.study.home

import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.launch

class TextBookDialogLambda(private val fragment: TextBookFragment, private val book: Book) :
    Function2<Int, String, Unit> {
    override fun invoke(i: Int, s: String) {
        when (i) {
            0 -> {
                // The loading dialog is shown before the launch, so it is visible while the
                // suspend step runs.
                DialogUtil.showLoading(fragment.requireActivity())
                fragment.launch { fragment.showManageMenuFirst(book) }
            }
            1 -> {
                DialogUtil.showLoading(fragment.requireActivity())
                fragment.launch { fragment.showManageMenuSecond(book) }
            }
        }
    }
}
