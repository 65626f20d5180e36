/*
 * Suspend extension that uploads the file at path under a loading dialog and puts the returned
 * content into the input field. DismissDialogAction closes the dialog on the other callback.
 */
package com.mobile.shannon.pax.study.writingpolish

import com.mobile.shannon.pax.controllers.AlgoApiRepository
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.widget.QuickSandFontEditText
import java.io.File
import kotlinx.android.synthetic.main.activity_writing_polish.*

suspend fun WritingPolishActivity.UploadDocumentCoroutine(path: String){
    DialogUtil.showLoading(this)
    val docFile = File(path)
    AlgoApiRepository.requestFileUpload(docFile, { uploaded ->
        val response = uploaded
        DialogUtil.dismissLoading()
        val editText: QuickSandFontEditText = mInputEt
        val s = response.content
        // Null content leaves the field unchanged; otherwise the caret moves to the end.
        if (s != null) {
            editText.setText(s)
            editText.setSelection(s.length)
        }
    }, DismissDialogAction)
}
