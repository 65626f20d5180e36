/*
 * Refreshes the fragment's listening row from the study board. After the exercise collection is
 * fetched, each added board item of module 3 is looked up by tag among the collection's listening
 * entries. With no matches, the list is hidden and the add-listening layout is shown. Otherwise a
 * placeholder tagged "add_frame" is appended and the list goes to listeningAdapter. That adapter
 * is created once with its listeners and only given new data on later calls.
 */
package com.mobile.shannon.pax.study.home

import androidx.recyclerview.widget.RecyclerView
import app.ui.view.setGone
import app.ui.view.setVisible
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.exam.ExamTypeEntity

suspend fun ExerciseFragment.updateListening() {
    StudyController.fetchExerciseCollection(false) { collection ->
        val listening = mutableListOf<ExamTypeEntity>()
        StudyController.addedStudyBoardItems?.forEach { item ->
            // Board items of module 3 are matched against the listening collection by tag
            when (item.module) {
                3 -> {
                    // A board item with no matching listening entry is skipped by returning from
                    // this forEach step. The lookup reads StudyController.exerciseCollection, not
                    // the collection passed to the callback.
                    listening.add(StudyController.exerciseCollection?.listen?.find { listen -> listen.tag == item.tag } ?: return@forEach)
                }
                else -> {
                }
            }
        }
        if (listening.isNullOrEmpty()) {
            setGone(requireView().findViewById(R.id.mListeningListRv), true)
            setVisible(requireView().findViewById(R.id.mAddListeningLayout), true)
        } else {
            setVisible(requireView().findViewById(R.id.mListeningListRv), true)
            setGone(requireView().findViewById(R.id.mAddListeningLayout), true)
            // The placeholder is added after the emptiness check, so it shows only beside real
            // entries: two matches give the adapter three items, the last one the add frame.
            listening.add(ExamTypeEntity(tag = "add_frame"))
            val adapter = listeningAdapter
            if (adapter == null) {
                // The more-button callback on an entry opens the same actions dialog as a long
                // press.
                val newAdapter = ListeningResourceHorizontalAdapter(ArrayList(listening)).apply {
                    onMoreClickListener = { board ->
                        this@updateListening.showExerciseActionsDialog(
                            board
                        )
                    }
                }
                // The two listeners are separate instances built through the two constructors,
                // which differ only in argument order.
                newAdapter.onItemClickListener =
                    ListeningResourceClickListener(newAdapter, this)
                newAdapter.onItemLongClickListener =
                    ListeningResourceClickListener(this,newAdapter)
                listeningAdapter = newAdapter
                requireView().findViewById<RecyclerView>(R.id.mListeningListRv).adapter =
                    listeningAdapter
            } else {
                // setNewData receives the list itself, not a copy.
                adapter.setNewData(listening)
            }
        }
    }
}
