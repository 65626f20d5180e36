/*
 * Fills a row's mCountTv label with counts fetched for one document through
 * PaxDocController.getFileInfo. A folder shows folder, document and length totals in Chinese or
 * English, and any other type shows only its length with a localized suffix.
 */
package com.mobile.shannon.pax.mywork

import android.view.View
import android.widget.TextView
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.PaxDocFileInfo
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.util.isChinese

suspend fun loadDocInfoCoroutine(paxDoc: PaxDoc, view: View, activity: PaxBaseActivity) {
    PaxDocController.getFileInfo(paxDoc.paxId) { files: PaxDocFileInfo ->
        view.findViewById<TextView>(R.id.mCountTv).text =
            if (paxDoc.type == PaxFileType.FOLDER.requestType) {
                if (isChinese()) {
                    "${files.folderNum}个文集, ${files.fileNum}个文档共${files.textLength}字"
                } else {
                    "${files.folderNum} folders, ${files.fileNum} documents of ${files.textLength} words in total"
                }
            } else {
                // A length of zero or less leaves the label empty, so a new empty document shows
                // nothing instead of "0" followed by the suffix.
                if (files.textLength > 0) {
                    "${files.textLength}${
                        activity.getString(
                            R.string.characters_suffix
                        )
                    }"
                } else ""
            }
    }
}
