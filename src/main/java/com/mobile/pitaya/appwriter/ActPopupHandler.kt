/*
 * Shows the home activity popup as a bottom-sheet dialog built from the response's image, title,
 * description and button text. Its click listeners are created before the dialog exists, so they
 * are given a holder that is filled once the sheet has been shown.
 */
package com.mobile.pitaya.appwriter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ScreenUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.common.BottomSheetUtils as DialogStyleHelper
import com.mobile.shannon.pax.entity.notification.PopActResponse
import com.mobile.shannon.pax.user.UserDialogClickListener as ActDialogClickListener
import com.mobile.shannon.pax.user.ActShowReportTask
import com.mobile.shannon.base.imageload.ImageLoader
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import app.ui.view.setGone

class ActPopupHandler(
    private val writer: MainActivityWriter
) : (PopActResponse) -> Unit {

    override fun invoke(data: PopActResponse) {
        // Nothing is shown unless exist is set and data is present.
        if (data.exist) {
            // 活动弹窗
            val actInfo = data.data
            if (actInfo != null) {
                // Holder passed to both listeners; it is empty while the view is wired and is set
                // right after show().
                val dialogRef = Ref.ObjectRef<BottomSheetDialog>()
                val dialog = run {
                    val mDialog = BottomSheetDialog(writer)
                    val view = View.inflate(writer, com.mobile.shannon.pax.R.layout.dialog_pitaya_act, null)
                    val mCloseBtn = view.findViewById<View>(com.mobile.shannon.pax.R.id.mCloseBtn)
                    mCloseBtn.setOnClickListener(ActDialogClickListener(dialogRef, writer, actInfo))

                    val mBgIv = view.findViewById<ImageView>(com.mobile.shannon.pax.R.id.mBgIv)
                    ImageLoader.loadImage(writer, ScreenUtils.getScreenWidth(), actInfo.image_url, mBgIv, null)

                    val mContentTv = view.findViewById<TextView>(com.mobile.shannon.pax.R.id.mContentTv)
                    // A null or blank title hides its view; the description below works the same
                    // way.
                    mContentTv.setGone(actInfo.title.isNullOrBlank())
                    mContentTv.text = actInfo.title

                    val mDescTv = view.findViewById<TextView>(com.mobile.shannon.pax.R.id.mDescTv)
                    mDescTv.setGone(actInfo.description.isNullOrBlank())
                    mDescTv.text = actInfo.description

                    val mCheckBtn = view.findViewById<TextView>(com.mobile.shannon.pax.R.id.mCheckBtn)
                    // A blank label keeps the button text that the layout defines.
                    if (!actInfo.button.isNullOrBlank()) {
                        mCheckBtn.text = actInfo.button
                    }
                    mCheckBtn.setOnClickListener(ActDialogClickListener(writer, actInfo, dialogRef))

                    // Runs on lifecycleScope, so the coroutine is cancelled if the activity is
                    // destroyed.
                    writer.lifecycleScope.launch(block = ActShowReportTask(actInfo, null))

                    mDialog.setContentView(view)
                    val window = mDialog.window
                    if (window != null) {
                        val designBottomSheet = window.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
                        // Clears the sheet container's default background so only the inflated
                        // layout's own background shows.
                        designBottomSheet?.setBackgroundResource(android.R.color.transparent)
                    }
                    DialogStyleHelper.expandSheet(mDialog, true)
                    mDialog.show()
                    mDialog
                }
                // Clicks are dispatched on the main thread only after this code returns, so the
                // listeners find the dialog already set here.
                dialogRef.element = dialog
            }
        }
    }
}
