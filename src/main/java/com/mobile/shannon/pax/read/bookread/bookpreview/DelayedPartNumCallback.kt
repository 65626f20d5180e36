/*
 * Ends a load: after 50 ms it fills the progress dialog to partNum, dismisses the loading dialog,
 * opens the reader and closes the preview.
 */
package com.mobile.shannon.pax.read.bookread.bookpreview

import com.mobile.shannon.pax.read.bookread.BookReadBaseActivity
import com.mobile.shannon.pax.read.bookread.BookReadUserInfoReceiver
import com.mobile.shannon.pax.util.dialog.DialogInputListener
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.delay

suspend fun BookPreviewActivity.delayedPartNumCallback(callback: DialogInputListener) {
    delay(50)
    callback.onTextConfirmed(BookReadUserInfoReceiver.currentBook.partNum.toString())

    DialogUtil.dismissLoading()

    // A readPercent of zero or less opens the reader as a first read.
    BookReadBaseActivity.start(
        this,
        isFirstRead = readPercent <= 0,
        alreadyReadPercent = readPercent
    )

    // The preview finishes only after the reader has been started.
    finish()
}
