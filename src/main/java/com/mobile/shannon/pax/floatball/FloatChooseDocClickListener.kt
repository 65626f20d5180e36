/*
 * Handles clicks in the document chooser by an action code. CLICK_BACK_BTN steps back up the
 * folder history, and any other code dismisses the dialog container. The back step changes the
 * chooser's currentFolderId directly. It pops folderIdStack and titleStack together, so the two
 * stacks must stay the same depth.
 */
package com.mobile.shannon.pax.floatball

import android.view.View
import app.ui.view.setGone
import com.blankj.utilcode.util.KeyboardUtils
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import android.widget.TextView

class FloatChooseDocClickListener(private val docView: FloatChooseDocView, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        with(docView) {
            when(action){
                CLICK_BACK_BTN -> {
                    // An empty stack means the chooser is already at the top folder, so only a
                    // toast is shown and nothing changes.
                    if (folderIdStack.isEmpty()){
                        ToastUtil.showToast(PaxApplication.getInstance().getString(R.string.already_in_top_folder), false)
                    }else{
                        // Restore the parent folder and its title before refreshFileList, so that
                        // the reload queries the parent's contents.
                        currentFolderId = folderIdStack.pop()
                        rootView.findViewById<TextView>(R.id.mTitleTv).text = titleStack.pop()
                        refreshFileList()
                    }
                }
                else -> {
                    // Every action other than CLICK_BACK_BTN lands here: it drops the soft
                    // keyboard, then hides the dialog.
                    val viewContainer = dialogContainer
                    KeyboardUtils.hideSoftInput(viewContainer)
                    viewContainer.setGone(true)
                }
            }
        }
    }

    companion object{
        const val CLICK_BACK_BTN = 0
   }
}
