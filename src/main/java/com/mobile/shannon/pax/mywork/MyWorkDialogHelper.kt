/*
 * Builds bottom-sheet dialogs for picking a work tag, plus an adapter for local edit-history
 * records. showWorkTagDialog inflates a tag flow layout and marks the current tag. It reports taps
 * through a callback and shows the sheet expanded with a transparent container. showChooseDialog
 * wraps it so the sheet closes after each pick. The history adapter labels each row by its
 * position and edit time.
 */
package com.mobile.shannon.pax.mywork

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.entity.doc.PaxLocalDocContentHistory
import com.zhy.view.flowlayout.TagFlowLayout
import com.mobile.shannon.pax.util.localized as pickLocaleText
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

object MyWorkDialogHelper {

    /**
     * Returns a dialog that is already shown. The position passed to callback indexes into
     * allTags.
     */
    fun showWorkTagDialog(
        activity: FragmentActivity,
        allTags: ArrayList<String>,
        oldTag: String?,
        title: String?,
        callback: ((tagPosition: Int, tag: String) -> Unit)?
    ): BottomSheetDialog {
        val dialogLayout = View.inflate(activity, R.layout.dialog_work_tag_choose, null)

        // Declared lateinit because it is assigned inside the run lambda below and read later by
        // the click listener.
        lateinit var workTagAdapter: WorkChooseTagAdapter

        dialogLayout.run {
            title?.let {
                findViewById<TextView>(R.id.mTitleTv).text = title
            }
            findViewById<TagFlowLayout>(R.id.mWordTagsList).apply {
                workTagAdapter = WorkChooseTagAdapter(allTags, activity, this).apply {
                    // With no old tag, "ALL" is marked as selected.
                    selectedTag = oldTag ?: "ALL"
                }
                adapter = workTagAdapter
                setOnTagClickListener { _, position, _ ->
                    callback?.invoke(position, allTags[position])
                    workTagAdapter.setSelectedList(position)
                    true
                }
            }
        }

        return BottomSheetDialog(activity).apply {
            setContentView(dialogLayout)
            // The Material sheet container gets a transparent background, so only the inflated
            // layout's own background is drawn.
            window?.run {
                findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.run {
                    setBackgroundResource(android.R.color.transparent)
                }
            }
            BottomSheetUtils.expandSheet(this, true)
            show()
        }
    }

    /**
     * A one-choice sheet over items, with current marked. The sheet closes once callback has run
     * for the tapped item.
     */
    fun showChooseDialog(
        activity: FragmentActivity,
        items: ArrayList<String>,
        current: String?,
        title: String?,
        callback: ((position: Int, item: String) -> Unit)?
    ): BottomSheetDialog {
        lateinit var dialog: BottomSheetDialog
        // The lambda reads dialog only when a tag is tapped. That happens after showWorkTagDialog
        // has returned and dialog has been assigned.
        dialog = showWorkTagDialog(activity, items, current, title) { position, item ->
            callback?.invoke(position, item)
            dialog.dismiss()
        }
        return dialog
    }

    class LocalEditHistoryAdapter(dataSet: List<PaxLocalDocContentHistory>) : BaseQuickAdapter<PaxLocalDocContentHistory, BaseViewHolder>(
        R.layout.item_work_local_edit_history, dataSet
    ) {

        override fun convert(helper: BaseViewHolder, item: PaxLocalDocContentHistory) {
            helper.run {
                // layoutPosition is zero-based, so the first row reads "Record 1".
                getView<TextView>(R.id.mTitleTv).text = pickLocaleText("记录${layoutPosition + 1}", "Record ${layoutPosition + 1}")
                getView<TextView>(R.id.mDescriptionTv).run {
                    // Date reads item.timestamp as epoch milliseconds, and SimpleDateFormat prints
                    // it in the device's default time zone.
                    text = pickLocaleText(
                        "编辑于${SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(item.timestamp))}",
                        "Edited at ${SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(item.timestamp))}"
                    )
                }
            }
        }

    }

}
