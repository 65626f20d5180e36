/*
 * Handles one button of an AI generation item, and the type picks the action. Type 0 opens the
 * output count picker on the host adapter. Type 1 and any other value start generation, but only
 * when the host is idle and its inputs pass validation. Both generating branches hide the keyboard
 * and show the holder's progress bar. In the "全文生成" mode they call generateBody; in any other mode
 * they call startGenerate, passing true for type 1 and false otherwise.
 */
package com.mobile.shannon.pax.aigc

import android.view.View
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.R
import app.ui.view.setVisible

class AIGenerateButtonClickListener constructor(
    val host: AIGenerateAdapter,
    val callback: BaseViewHolder,
    val type: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                host.showOutputCountPicker(callback)
            }
            1 -> {
                // A click while a generation is running is ignored before the keyboard or the
                // inputs are touched.
                if (host.isGenerating) return

                KeyboardUtils.hideSoftInput(view)
                if (!host.validateInputs()) return

                callback.getView<View>(R.id.mProgressBar).setVisible(true)
                if (host.mode == "全文生成") {
                    host.generateBody(false, ArticleProgressBarHider(callback), ProgressBarHideAction(callback))
                } else {
                    host.startGenerate(callback, true)
                }
            }
            else -> {
                if (host.isGenerating) return

                KeyboardUtils.hideSoftInput(view)
                if (!host.validateInputs()) return

                if (host.mode == "全文生成") {
                    callback.getView<View>(R.id.mProgressBar).setVisible(true)
                    host.generateBody(false, ShowProgressBarCallback(callback), ShowProgressBarAction(callback))
                } else {
                    callback.getView<View>(R.id.mProgressBar).setVisible(true)
                    host.startGenerate(callback, false)
                }
            }
        }
    }
}
