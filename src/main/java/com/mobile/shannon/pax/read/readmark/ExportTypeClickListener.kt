/*
 * Routes clicks on the read-mark panel's controls by the type number fixed at construction. Export
 * is offered only to VIP users; others get a membership upgrade dialog instead. Each tab switch
 * follows one order: set fragment.markType, show the export row only for thoughts, reset tab
 * colours, recolour the chosen button, then reload the content.
 */
package com.mobile.shannon.pax.read.readmark

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.read.ReadDialogs
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.util.isChinese
import com.mobile.shannon.pax.widget.QuickSandFontTextView
import com.mobile.shannon.base.utils.CoroutineUtils
import kotlinx.coroutines.launch
import app.ui.view.setGone
import app.ui.view.setVisible

// type: 0 = export thoughts, 1 = add a thought, 2 = thought tab, 3 = question tab, other = highlight tab
class ExportTypeClickListener(private val fragment: ReadMarkFragment, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (type == 0) {
            if (!UserController.isVip()) {
                DialogUtil.showMembershipUpgradeDialog(fragment.requireActivity(), if (isChinese()) {
                    "成为火龙果会员，体验导出想法到文档！"
                } else {
                    "Upgrade to Pitaya Membership and experience the thought-exporting function!"
                }, source = "其他")
            } else {
                fragment.launch { ReadMarkFragment.ExportMarksCoroutine(fragment).export() }
            }
        } else if (type == 1) {
            // The editor opens only when both the reading id and the reading type are non-blank;
            // otherwise the click is ignored.
            if (!fragment.readId().isBlank() && !fragment.readType().isBlank()) {
                // Falls back to the application context when the fragment has no activity.
                ReadDialogs.showCommentEditDialogDefault(fragment.activity ?: PaxApplication.instance, title = "", required = true, callback = ReadMarkFragment.NonEmptyTextCallback(fragment))
            }
        } else if (type == 2) {
            // markType is updated before refreshRelativeContent runs; queryReadMarksContinuation
            // reads this field when it fetches marks.
            fragment.markType = "thought"
            fragment.requireView().findViewById<LinearLayoutCompat>(R.id.mExportLayout).setVisible(true)
            // Colours are reset first, and the selected button is then given the theme's
            // mainTextColor, so the selected button keeps that colour.
            fragment.resetTabColors()
            fragment.requireView().findViewById<QuickSandFontTextView>(R.id.mThoughtBtn).setTextColor(CoroutineUtils.getColorFromAttr(fragment.requireContext(), R.attr.mainTextColor))
            fragment.refreshRelativeContent(false)
        } else if (type == 3) {
            fragment.markType = "question"
            fragment.requireView().findViewById<LinearLayoutCompat>(R.id.mExportLayout).setGone(true)
            fragment.resetTabColors()
            fragment.requireView().findViewById<QuickSandFontTextView>(R.id.mQuestionBtn).setTextColor(CoroutineUtils.getColorFromAttr(fragment.requireContext(), R.attr.mainTextColor))
            fragment.refreshRelativeContent(false)
        } else {
            fragment.markType = "highlight"
            fragment.requireView().findViewById<LinearLayoutCompat>(R.id.mExportLayout).setGone(true)
            fragment.resetTabColors()
            // Unlike the other tab buttons, the highlight button is looked up as a plain TextView.
            fragment.requireView().findViewById<TextView>(R.id.mHighlightMarkBtn).setTextColor(CoroutineUtils.getColorFromAttr(fragment.requireContext(), R.attr.mainTextColor))
            fragment.refreshRelativeContent(false)
        }
    }
}
