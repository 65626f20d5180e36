/*
 * Fills the exam list of an ExamFragment from the study board. A launched coroutine asks
 * StudyController for the exercise collection and, in its callback, maps the added board items to
 * exam entities by tag. With no exams, the list is hidden and the add-exam card is shown.
 * Otherwise the list is shown, and its adapter is created once, stored on the fragment, and after
 * that only given new data.
 */
package com.mobile.shannon.pax.study.home

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.exam.ExamTypeEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.ui.view.removeFromParent
import app.ui.view.setGone
import app.ui.view.setVisible

internal fun CoroutineScope.updateExams(fragment: ExamFragment) {
    launch {
        StudyController.getExerciseCollection(false) {
            val examList = ArrayList<ExamTypeEntity>()
            StudyController.addedStudyBoardItems?.forEach {
                // Only items whose module equals 2 count; a tag with no matching exam, or a null
                // collection, adds nothing.
                if (it.module == 2) {
                    StudyController.exerciseCollection?.getExamEntityByTag(it.tag)?.let { exam -> examList.add(exam) }
                }
            }
            if (examList.isEmpty()) {
                fragment.requireView().findViewById<RecyclerView>(R.id.mExamListRv).setGone(true)
                fragment.requireView().findViewById<CardView>(R.id.mAddExamLayout).setVisible(true)
            } else {
                fragment.requireView().findViewById<RecyclerView>(R.id.mExamListRv).setVisible(true)
                fragment.requireView().findViewById<CardView>(R.id.mAddExamLayout).setGone(true)
                val currentAdapter = fragment.examAdapter
                if (currentAdapter == null) {
                    val adapter = ExamAdapter(examList)
                    val footerView = fragment.footerView
                    // The footer is detached first because a view that already has a parent cannot
                    // be added to another.
                    footerView.removeFromParent()
                    adapter.addFooterView(footerView)
                    adapter.setOnItemClickListener(AddedExamItemListener(fragment, adapter))
                    adapter.setOnItemLongClickListener(AddedExamItemListener(fragment, adapter))
                    fragment.examAdapter = adapter
                    fragment.requireView().findViewById<RecyclerView>(R.id.mExamListRv).also {
                        it.adapter = fragment.examAdapter
                    }
                } else {
                    currentAdapter.setNewData(examList)
                }
            }
        }
    }
}
