/*
 * Takes a new tag name, launches an AddWorkTagCoroutine built from the constructor arguments in
 * the activity's coroutine scope, and reports a tag-creation analytics event.
 */
package com.mobile.shannon.pax.mywork

import android.content.Context
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.file.common.DeltaFile
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import kotlinx.coroutines.launch
import java.util.ArrayList

class CreateWorkTagCallback(
    private val context: Context,
    private val file: DeltaFile,
    private val paxDoc: PaxDoc,
    private val adapter: WorkTagManageAdapter,
    private val allTags: ArrayList<String>
) : (String) -> Boolean {

    override fun invoke(newTag: String): Boolean {
        (context as? PaxBaseActivity)?.launch { AddWorkTagCoroutine(paxDoc, newTag, context, allTags, adapter, file)() }
        AnalysisTracker.reportEvent(AnalysisCategory.WRITE, AnalysisEvent.WORK_TAG_CREATE)
        // Returns true straight away, so the result says nothing about how the launched work ends.
        return true
    }

}
