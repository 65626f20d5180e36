/*
 * Lists exam categories for the "type" intent extra. "TranslateExam" and "Listening" each take one
 * part of StudyController's cached exercise collection. Any other value, or none, lists all exams
 * grouped with dividers. If the list is empty on the first pass, initViews queries the collection
 * once and calls itself again from the callback, and mCollectionQueried stops a second query.
 * Tapping a row opens ExamListActivity with the row's tag and title and the same type.
 */
package com.mobile.shannon.pax.study.examination

import androidx.recyclerview.widget.LinearLayoutManager
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.exam.ExamTypeEntity
import kotlinx.android.synthetic.main.activity_exam_entry.*
import kotlinx.coroutines.launch

class ExamSelectActivity : PaxBaseActivity() {

    override fun getLayoutId() = R.layout.activity_exam_entry

    override fun initData() {

    }

    override fun initViews() {
        mBackBtn.setOnClickListener { finish() }
        mTitleTv.text = when (typeArg) {
            "TranslateExam" -> getString(R.string.translate_exam)
            "Listening" -> getString(R.string.listening_exercise)
            else -> getString(R.string.examination_collection)
        }

        val collection = StudyController.exerciseCollection
        // A null collection or a null category both fall back to an empty list, which triggers the
        // one-time query below.
        val dataList = when (typeArg) {
            "TranslateExam" -> collection?.translate
            "Listening" -> collection?.listen
            else -> collection?.getAllExamsWithDivider()
        } ?: emptyList<ExamTypeEntity>()

        if (dataList.isEmpty() && !mCollectionQueried) {
            // Nothing cached yet: load the collection, then build the view again
            mCollectionQueried = true
            launch {
                StudyController.queryExerciseCollection(true) {
                    initViews()
                }
            }
        } else {
            mExamList.setHasFixedSize(true)
            mExamList.layoutManager = LinearLayoutManager(this)
            val examListAdapter = ExamSelectAdapter(dataList)
            // Translation rows hide the add button, so the adapter shows its go arrow instead.
            if (typeArg == "TranslateExam") {
                examListAdapter.showAddButton = false
            }
            examListAdapter.setOnItemClickListener { _, _, position ->
                val item = examListAdapter.data[position]
                ExamListActivity.startExamList(this@ExamSelectActivity, item.tag, item.title, typeArg)
            }
            mExamList.adapter = examListAdapter
        }
    }

    private val pageTitle = "试题选择页"

    private var mCollectionQueried = false

    /**
     * A missing extra yields null, which takes the else branches above.
     */
    private val typeArg by lazy {
        intent.getStringExtra("type")
    }

    override fun getPageName(): String {
        return pageTitle
    }

    override fun onResume() {
        super.onResume()
        AnalysisTracker.checkSourceAndEvent(AnalysisCategory.DISCOVER, AnalysisEvent.DISCOVER_EXAM_ENTRY_ACTIVITY_EXPOSE)
    }
}
