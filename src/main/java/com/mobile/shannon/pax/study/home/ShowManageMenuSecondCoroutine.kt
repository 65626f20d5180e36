package com.mobile.shannon.pax.study.home

import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.util.dialog.DialogUtil

/**
 * Calls StudyController.deleteStudyBoardItem for the book's id under the "textbook" key; its
 * callback ignores the returned list, dismisses the loading dialog and reloads the fragment's
 * books.
 */
internal suspend fun TextBookFragment.showManageMenuSecond(book: Book) {
    StudyController.deleteStudyBoardItem(
        "textbook",
        book.id(),
        ShowManageMenuSecondCallback(this)
    )
}

class ShowManageMenuSecondCallback(private val fragment: TextBookFragment) :
    (List<*>) -> Unit {
    override fun invoke(it: List<*>) {
        DialogUtil.dismissLoading()
        TextBookFragment.reloadBooks(fragment)
    }

}
