/*
 * Handles the choice picked from a listening exercise's action menu: 0 adds the exercise to the
 * study board, 1 reloads the fragment by its tag, and 2 removes it from the board. The add and
 * remove paths show a loading dialog and run the StudyAction call in the fragment's coroutine
 * scope. Each path's callback then hides the dialog and refreshes the fragment's lists. The string
 * argument is never read.
 */
package com.mobile.shannon.pax.study.home

import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.exam.ExamTypeEntity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.launch

class ExerciseOptionsLambda(
    private val fragment: ExerciseFragment,
    private val info: ExamTypeEntity
) : (Int, String) -> Unit {
    override fun invoke(p1: Int, p2: String) {
            when (p1) {
                0 -> {
                    DialogUtil.showLoading(fragment.requireActivity())
                    fragment.launch {
                        // The add uses the listening module and exam-type submodule constants, the
                        // same pair the remove branch passes.
                        StudyAction.addExerciseToBoard(info, Constants.STUDY_MODULE_LISTENING, Constants.SUBMODULE_EXAM_TYPE_LISTENING)
                        {
                            if (it.succeeded) {
                                // Only a successful add sets the shared shouldUpdate flag, but the
                                // dialog is hidden and the items refreshed whether or not the add
                                // succeeded.
                                ExerciseFragment.shouldUpdate = true
                            }
                            DialogUtil.getBaseDialog(fragment.findContext())?.let { dialog -> DialogUtil.hideDialog(dialog.getContext()) }
                            fragment.updateAllItems()
                        }
                    }
                }
                1 -> {
                    fragment.showLoadingThenRefresh(info.tag, true)
                }
                2 -> {
                    DialogUtil.showLoading(fragment.requireActivity())
                    fragment.launch { StudyAction.removeExerciseFromBoard(info, Constants.STUDY_MODULE_LISTENING, Constants.SUBMODULE_EXAM_TYPE_LISTENING) {
                        DialogUtil.getBaseDialog(fragment.findContext())?.let { dialog -> DialogUtil.hideDialog(dialog.getContext()) }
                        if (it.succeeded) {
                            CollectionNotifier.notify(info.tag, null, "listening")
                            // After a successful remove, the cached board list is changed locally
                            // rather than fetched again: the first item with the same tag is
                            // looked up so it can be dropped.
                            var newList = StudyController.addedStudyBoardItems
                            val removeItem = newList?.find { item ->
                                item.tag == info.tag
                            }
                            // If no cached item has that tag, both the cache and the lists stay as
                            // they are, because updateAllItems runs only inside this branch.
                            if (removeItem != null) {
                                // filterTo drops every element equal to removeItem, not only the
                                // first match, and writes the rest into a new ArrayList that then
                                // replaces the cached list.
                                newList = newList?.filterTo(ArrayList()) {
                                    it != removeItem
                                }
                                StudyController.addedStudyBoardItems = newList
                                fragment.updateAllItems()
                            }
                        }
                    } }
                }
                else -> {
                }
            }
        }
}
