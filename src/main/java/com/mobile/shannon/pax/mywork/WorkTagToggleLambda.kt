/*
 * Toggles one tag on a document when a tag row is picked. It updates the adapter's selection and
 * the file's tags, refreshes the list, then launches a coroutine that calls removeWorkTag or
 * createWorkTag, and records an analytics event either way.
 */
package com.mobile.shannon.pax.mywork

import android.content.Context
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.file.common.DeltaFile
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

class WorkTagToggleLambda(
    context: PaxBaseActivity,
    private val file: DeltaFile,
    private val doc: PaxDoc,
    private val adapter: WorkTagManageAdapter,
    private val allTags: ArrayList<String>
) : Lambda<Unit>(1), (Int) -> Unit
{
    private val context: Context = context

    override fun invoke(p1: Int) {
        // p1 is offset by one: p1 = 1 maps to allTags[0], and p1 = 0 would throw
        // IndexOutOfBoundsException.
        val tagName = allTags[p1 - 1]
        if (adapter.selectedTags.contains(tagName)) {
            adapter.selectedTags.remove(tagName)
            file.tags = adapter.selectedTags
            adapter.notifyDataSetChanged()
            (context as? PaxBaseActivity)?.launch {
                removeWorkTag(doc, tagName)
            }
        } else {
            adapter.selectedTags.add(tagName)
            file.tags = adapter.selectedTags
            adapter.notifyDataSetChanged()
            (context as? PaxBaseActivity)?.launch {
                createWorkTag(doc, tagName)
            }
        }
        AnalysisTracker.checkSourceAndEvent(AnalysisCategory.WRITE, AnalysisEvent.WORK_TAG_SELECT)
    }
}
