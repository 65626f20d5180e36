/*
 * Click listener with two modes, chosen by which public constructor built it. Mode 0, for the
 * edit-history screen, shows a loading dialog and launches previewEditHistory in the activity's
 * scope with the stored holder. Mode 1, for a book catalogue list, either jumps to a leaf entry's
 * start position or expands or collapses an entry that has children.
 */
package com.mobile.shannon.pax.mywork

import android.content.Context
import android.view.View
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.event.JumpBookPositionEvent
import com.mobile.shannon.pax.entity.read.BookCatalogue
import com.mobile.shannon.pax.mywork.eidthistory.WorkEditHistoryActivity
import com.mobile.shannon.pax.read.category.ExpandableCategoryItemAdapter
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * Holds untyped data and adapter fields, and mod decides how onClick casts them, so the fields
 * must match the mode that the public constructors set.
 */
class MultiModeClickListener private constructor (
    private val data: Any?,
    private val adapter: Any?,
    private val context: Context?,
    private val pos:Int,
    private val mod:Int
) : View.OnClickListener {

    constructor(context: WorkEditHistoryActivity, pos:Int, holder: Ref.ObjectRef<*>):
        this(holder, null, context, pos, 0)

    constructor(data: BookCatalogue, adapter:ExpandableCategoryItemAdapter,pos:Int):
            this(data,adapter,null,pos,1)

    override fun onClick(v: View?) {
    when(mod){
        0 -> {
            // Only the mode 0 constructor sets a context, so this cast holds for mode 0.
            val context = context as Context
            DialogUtil.showLoading(context)
            (context as? PaxBaseActivity)?.launch {
                @Suppress("UNCHECKED_CAST")
                previewEditHistory(pos, context, data as Ref.ObjectRef<com.google.android.material.bottomsheet.BottomSheetDialog>)
            }
        }

        else -> {
            AnalysisTracker.reportEvent(AnalysisCategory.READ, AnalysisEvent.BOOK_READ_CATEGORY_LEVEL_1_CLICK)
            val item = data as BookCatalogue
            val action = adapter as ExpandableCategoryItemAdapter

            // For a leaf entry, it highlights the entry by its start position, redraws the list,
            // and then tells the reader to jump there.
            if (item.children.isNullOrEmpty()) {
                action.selectedPosition = item.start
                action.notifyDataSetChanged()
                // send event
                org.greenrobot.eventbus.EventBus.getDefault().post(JumpBookPositionEvent(item.start))
            } else {
                // For a branch entry, pos is the adapter position used to expand or collapse its
                // children.
                if (item.isExpanded) {
                    action.collapse(pos)
                } else {
                    action.expand(pos)
                }
            }
        }
    }
    }
}
