/*
 * Imports the file at docFilePath into the WORK folder and opens it for writing. The suffix picks
 * the import type: .doc and .docx are imported as "word", and .md and .txt as "txt". A loading
 * dialog appears first and is dismissed whether the import succeeds or fails. On success with a
 * non-null paxId, the writing page opens with the current input text and this activity finishes.
 */
package com.mobile.shannon.pax.home.writer

import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.write.WritingWebActivity
import java.io.File

suspend fun TextInputActivity.importFile(docFilePath: String) {
    DialogUtil.showLoading(this)
    // If any exception is thrown while extracting the suffix, the result is an empty string, which
    // matches neither branch below.
    val strDocFileSuffix = try {
        // The suffix starts at the last dot and is lowercased, so "/a/Report.DOCX" gives ".docx".
        val index = docFilePath.lastIndexOf(".")
        if (index >= 0)
            docFilePath.substring(index, docFilePath.length).toLowerCase()
        else ""
    } catch (e: Throwable) {
        ""
    }
    when (strDocFileSuffix) {
        ".doc", ".docx" -> {
            PaxDocController.importLocalFile("word", File(docFilePath), PaxFolderType.WORK.id, onSuccess = {
                DialogUtil.dismissLoading()
                if (it.paxId != null) {
                    WritingWebActivity.UrlBuilder.launchWritingPage(
                        this,
                        it.paxId,
                        PaxFolderType.WORK.id,
                        TextInputActivity.getInputText(this)
                    )
                    // Finishing after the writing page launches keeps this input page out of the
                    // back stack.
                    finish()
                }
            }, onError = {
                DialogUtil.dismissLoading()
            })
        }

        ".md", ".txt" -> {
            PaxDocController.importLocalFile("txt", File(docFilePath), PaxFolderType.WORK.id, onSuccess = {
                DialogUtil.dismissLoading()
                if (it.paxId != null) {
                    WritingWebActivity.UrlBuilder.launchWritingPage(
                        this,
                        it.paxId,
                        PaxFolderType.WORK.id,
                        TextInputActivity.getInputText(this)
                    )
                    finish()
                }
            }, onError = {
                DialogUtil.dismissLoading()
            })
        }
    }
}
