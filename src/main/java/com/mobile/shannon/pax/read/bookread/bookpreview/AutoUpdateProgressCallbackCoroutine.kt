/*
 * Reports loading progress to the dialog listener as a part index, clamped so it never passes the
 * book's last part.
 */
package com.mobile.shannon.pax.read.bookread.bookpreview

import com.mobile.shannon.pax.read.bookread.BookReadUserInfoReceiver
import com.mobile.shannon.pax.util.dialog.DialogInputListener

suspend fun BookPreviewActivity.autoUpdateProgressCallbackCoroutine(progressUpdateCallback: DialogInputListener?) {
    progressUpdateCallback!!.onTextConfirmed(
        (if (pendingIndex >= BookReadUserInfoReceiver.currentBook.partNum) {
            BookReadUserInfoReceiver.currentBook.partNum - 1
        } else {
            pendingIndex
        }).toString()
    )
}
