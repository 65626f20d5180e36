/*
 * Completion callback that closes the loading dialog, then passes the produced file's path, stored
 * file name and title to the application's upload.
 */
package com.mobile.shannon.pax.share

import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.util.dialog.DialogUtil

/**
 * 关闭加载弹窗，并将生成的文件连同文件名与标题交给 PaxApplication 处理。
 */
class FileUploadCallback(
    private val fileName: String,
    private val title: String
) : (String) -> Unit {
    override fun invoke(path: String) {
        DialogUtil.dismissLoading()
        PaxApplication.instance().uploadFile(path, fileName, title, null)
    }
}
