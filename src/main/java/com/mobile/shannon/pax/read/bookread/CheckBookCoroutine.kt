package com.mobile.shannon.pax.read.bookread

import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.util.dialog.DialogUtil

suspend fun checkBookCoroutine(bookId: String, onCheckOk: () -> Unit) {
    val result = ReadController.queryReadBookInfo(bookId) {
        // Null results do nothing; the book is stored before onCheckOk can read it.
        if (it != null) {
            DialogUtil.dismissLoading()
            BookReadUserInfoReceiver.currentBook = it
            onCheckOk()
        }
    }
    // A failed query has no book to go on, but its loading dialog still closes.
    if (result !is Result.Success) DialogUtil.dismissLoading()
}
