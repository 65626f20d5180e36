/*
 * Shows a loading dialog and picks an import type from the path's lowercase extension. It then
 * hands the file and the current folder id to the controller, and both callbacks dismiss the
 * loading dialog, while unsupported types dismiss it at once.
 */
package com.mobile.shannon.pax.mywork

import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.util.dialog.DialogUtil
import java.io.File
import java.util.Locale

class ImportFileCoroutine(private val fragment: MyWorkFragment) {
    suspend operator fun invoke(docFilePath: String) {
        DialogUtil.showLoading(fragment.activity)
        // For "/docs/Notes.MD" the extension is ".md", so the file imports as "txt". A dot only in
        // a folder name, as in "/a.b/notes", yields ".b/notes" and falls to else.
        val dotIndex = docFilePath.lastIndexOf(".")
        val extension = if (dotIndex >= 0) {
            try { docFilePath.substring(dotIndex, docFilePath.length).lowercase(Locale.getDefault()) } catch (e: Throwable) { "" }
        } else {
            ""
        }
        when (extension) {
            ".doc", ".docx" -> PaxDocController.importFile(
                "word", File(docFilePath), fragment.getCurrentPath().folderId,
                { DialogUtil.dismissLoading() }, { DialogUtil.dismissLoading() }
            )

            ".txt", ".md" -> PaxDocController.importFile(
                "txt", File(docFilePath), fragment.getCurrentPath().folderId,
                { DialogUtil.dismissLoading() }, { DialogUtil.dismissLoading() }
            )

            else -> DialogUtil.dismissLoading()
        }
    }
}
