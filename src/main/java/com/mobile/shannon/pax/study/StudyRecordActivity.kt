/*
 * Base activity for study screens: each time a subclass resumes with a non-null record, the record
 * is stored as JSON under a fixed key in the "pax_biz" preferences, and an update event is posted
 * so other screens can reload it.
 */
package com.mobile.shannon.pax.study

import android.content.Context
import com.mobile.shannon.base.BaseLayerDelegate
import com.google.gson.Gson
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.entity.event.StudyRecordUpdateEvent
import com.mobile.shannon.pax.entity.study.StudyRecord
import org.greenrobot.eventbus.EventBus

abstract class StudyRecordActivity : PaxBaseActivity() {
    /**
     * Subclasses return the record on screen, or null to skip saving on resume.
     */
    abstract fun getStudyRecord(): StudyRecord?

    public override fun onResume() {
        super.onResume()

        // The record is fetched twice, so the method should return the same record on each call.
        if (getStudyRecord() != null) {
            // Switch the shared preferences store to "pax_biz" if another one is active
            if (SharedPrefsManager.currentPrefsName != "pax_biz") {
                // Store and editor are replaced together, so later puts go to this file.
                val sharedPreferences =
                    BaseLayerDelegate.sApplication.getSharedPreferences("pax_biz", Context.MODE_PRIVATE)
                SharedPrefsManager.sharedPreferences = sharedPreferences
                SharedPrefsManager.editor = sharedPreferences.edit()
                SharedPrefsManager.currentPrefsName = "pax_biz"
            }
            SharedPrefsManager.put(Gson().toJson(getStudyRecord()), "MY_LAST_STUDY_RECORD")

            // Posted after the write call, so subscribers see the new record.
            EventBus.getDefault().post(StudyRecordUpdateEvent())
        }
    }
}
