/*
 * Callback that takes a string, hides the loading dialog, and passes that string, the file name
 * fixed at construction and a constant tagline to the application's WeChat file share, with null
 * as the last argument.
 */
package com.mobile.shannon.pax.share

import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.util.dialog.DialogUtil

class FileNameShareHandler(
    private val fileName: String
) : (String) -> Unit {
    override fun invoke(p1: String) {
        DialogUtil.dismissLoading()
        PaxApplication.getInstance()
            .shareFileToWeChat(
                p1,
                fileName,
                "Read Faster, Write Smarter",
                null
            )
    }
}
