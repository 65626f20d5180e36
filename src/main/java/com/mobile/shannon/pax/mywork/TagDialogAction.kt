/*
 * Menu action that builds and shows a bottom sheet for managing a document's tags, but only when
 * the document's metadata is a DeltaFile. It then closes the menu sheet and logs the click. One
 * ArrayList is shared by the adapter, the add-tag header listener and the edit and delete
 * callbacks, so a change made through any of them is seen by all.
 */
package com.mobile.shannon.pax.mywork

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.common.BottomSheetUtils
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.dictionary.sentence.SentenceClickListener
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.file.common.DeltaFile
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import kotlin.jvm.internal.Ref

internal class TagDialogAction(
    private val activity: PaxBaseActivity,
    private val paxDoc: PaxDoc,
    private val tags: List<String>?,
    private val mDialog: Ref.ObjectRef<BottomSheetDialog>,
) : () -> Unit {

    override fun invoke() {
        (paxDoc.metadata as? DeltaFile)?.apply {
            val tagSheetView = View.inflate(activity, R.layout.dialog_work_tag_manage, null)

            val tagList = tagSheetView.findViewById<RecyclerView>(R.id.mTagList)
            val titleTv = tagSheetView.findViewById<TextView>(R.id.mTitleTv)

            titleTv.text = title()
            // A null tags argument gives a fresh empty list. A non-null list must be an ArrayList
            // at runtime for this cast to succeed.
            val allTags = (this@TagDialogAction.tags ?: ArrayList()) as ArrayList<String>
            tagList.setHasFixedSize(true)
            tagList.layoutManager = LinearLayoutManager(activity)
            val tagAdapter = WorkTagManageAdapter(allTags)
            // Preselects every tag from the DeltaFile's own tags; a null list leaves nothing
            // selected.
            this.tags?.apply {
                tagAdapter.selectedTags.addAll(this)
            }
            val addTagLayout = LayoutInflater.from(activity).inflate(R.layout.item_add_work_tag_header, null)
            // The header opens the add-tag flow, given the same list and adapter that the sheet
            // displays.
            addTagLayout.setOnClickListener(SentenceClickListener(activity, paxDoc, allTags, tagAdapter, this, 2))
            tagAdapter.addHeaderView(addTagLayout)
            tagAdapter.onDeleteClick = WorkTagDeleteDialogAction(allTags, activity, tagAdapter, paxDoc)
            val onEditClickLambda = WorkTagToggleLambda(activity, this, paxDoc, tagAdapter, allTags)
            tagAdapter.onEditClick = onEditClickLambda
            tagList.adapter = tagAdapter

            val dialog = BottomSheetDialog(activity)
            dialog.setContentView(tagSheetView)
            // Makes the sheet container transparent so the inflated layout's own background shows.
            dialog.window?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
            BottomSheetUtils.expandSheet(dialog, true)
            dialog.show()
        }
        // Runs whether or not the tag sheet was shown.
        mDialog.element.dismiss()
        AnalysisTracker.track(AnalysisCategory.WRITE, AnalysisEvent.WORK_MENU_CLICK, arrayListOf("tag"))
    }
}
