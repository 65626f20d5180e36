/*
 * Fetches the completed study board items, keeps those of module 3 and shows them in the
 * fragment's completed section. An empty result hides the whole section. Otherwise the header
 * shows the count and the items go to the fragment's completedAdapter. That adapter is built with
 * its listeners on the first non-empty call and only given new data afterwards.
 */
package com.mobile.shannon.pax.study.home

import androidx.recyclerview.widget.RecyclerView
import app.ui.view.setGone
import app.ui.view.setVisible
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.exam.StudyBoardItem
import com.mobile.shannon.pax.study.exercise.CompletedExerciseAdapter
import com.mobile.shannon.pax.widget.QuickSandFontTextView

suspend fun ExerciseFragment.updateCompletedItems() {
    StudyController.getCompletedStudyBoardItems(false) {
        val completedItems = mutableListOf<StudyBoardItem>()
        it.forEach { item ->
            // Only items of module 3 are shown here
            when (item.module) {
                3 -> {
                    completedItems.add(item)
                }
                else -> {
                }
            }
        }
        // The list was just built here, so this is only an emptiness check; with no module-3 items
        // the completed layout is gone.
        if (completedItems.isNullOrEmpty()) {
            setGone(requireView().findViewById(R.id.mCompletedLayout), true)
        } else {
            setVisible(requireView().findViewById(R.id.mCompletedLayout), true)
            // With 4 completed items the header reads the already_completed string followed by
            // （4）, in full-width parentheses.
            requireView().findViewById<QuickSandFontTextView>(R.id.mCompletedCountTv).text =
                "${getString(R.string.already_completed)}（${completedItems.size}）"
            // The field is read into a local so the null check and the update below see the same
            // adapter.
            val adapter = completedAdapter
            if (adapter == null) {
                // The new adapter gets its own ArrayList copy of the filtered items.
                val newAdapter = CompletedExerciseAdapter(ArrayList(completedItems), 1)
                // The click and long-click listeners are two separate instances of the same class,
                // both bound to this new adapter.
                newAdapter.onItemClickListener = CompletedExerciseClickListener(this, newAdapter)
                newAdapter.onItemLongClickListener=CompletedExerciseClickListener(this,newAdapter)
                completedAdapter = newAdapter
                requireView().findViewById<RecyclerView>(R.id.mCompletedList).adapter =
                    completedAdapter
            } else {
                // Later calls reuse the adapter, so its listeners are attached only once.
                adapter.setNewData(completedItems)
            }
        }
    }
}
