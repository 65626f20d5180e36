package com.mobile.shannon.pax.home.writer

import com.blankj.utilcode.util.TimeUtils
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.write.WritingWebActivity
import kotlinx.android.synthetic.main.activity_text_input.*

/**
 * Creates a work from the typed text, named "<title>_yyyy-MM-dd HH:mm:ss", and opens it in the
 * writing page with the chosen AI function; the input page then closes.
 */
class CreateDocCoroutine(private val activity: TextInputActivity) {
    suspend operator fun invoke() {
        DialogUtil.showLoading(activity)
        PaxDocController.createDoc(
            PaxFolderType.WORK.id,
            "${activity.mTitleTv.text}_${TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")}",
            activity.mEt.text.toString(),
            {
                DialogUtil.dismissLoading()
                WritingWebActivity.launchWritingPage(activity, it.pax_id, PaxFolderType.WORK.id, activity.aiFunctionKey())
                activity.finish()
            },
            {
                DialogUtil.dismissLoading()
            }
        )
    }
}
