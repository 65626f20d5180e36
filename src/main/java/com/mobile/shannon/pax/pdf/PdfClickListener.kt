/*
 * Handles clicks on LocalPDFActivity's buttons. Action 0 closes the screen, and any other action
 * uploads the open PDF into the collection folder. The upload runs in the activity's coroutine
 * scope behind a loading dialog, which both callbacks dismiss. On success the favourite button is
 * filled and made unclickable, and the path is recorded in PdfHintCollectHistory.
 */
package com.mobile.shannon.pax.pdf

import android.view.View
import android.widget.ImageView
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.PaxDocType
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.launch
import java.io.File

internal class PdfClickListener(
    private val activity: LocalPDFActivity,
    private val actionType: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionType) {
            0 -> {
                activity.finish()
            }
            else -> {
                val list = ArrayList<String>()
                list.add(activity.getPdfPath())
                activity.launch {
                    if (list.isNotEmpty()) {
                        DialogUtil.showLoading(activity)
                        // The first lambda handles success and the second handles failure, as
                        // their toasts show.
                        PaxDocController.uploadFile(
                            File(
                                list.first()
                            ), PaxDocType.PDF, PaxFolderType.COLLECTION.id, true, {
                                DialogUtil.dismissLoading()
                                ToastUtil.showToast(activity.getString(R.string.upload_success), false)
                                (activity.findViewCached(R.id.mAddFavBtn) as ImageView).setImageResource(R.drawable.ic_collect_fill)
                                (activity.findViewCached(R.id.mAddFavBtn) as ImageView).isClickable = false
                                PdfHintCollectHistory.addHistory(activity.getPdfPath())
                            }, {
                                // After a failure the favourite button stays clickable, so the
                                // upload can be tried again.
                                DialogUtil.dismissLoading()
                                ToastUtil.showToast(activity.getString(R.string.data_error), false)
                            }
                        )
                    }
                }
            }
        }
    }
}
