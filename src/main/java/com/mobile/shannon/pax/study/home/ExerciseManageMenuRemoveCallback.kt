/*
 * Callback for ExerciseManageMenuRemoveAction that does the same as ExerciseManageMenuCallback: it
 * ignores the list, dismisses the loading dialog and refreshes the completed list.
 */
package com.mobile.shannon.pax.study.home

import com.mobile.shannon.pax.util.dialog.DialogUtil

class ExerciseManageMenuRemoveCallback(private val fragment: ExerciseFragment) : Function1<List<*>, Unit> {
    override fun invoke(it: List<*>) {
        DialogUtil.dismissLoading()
        fragment.updateCompletedList()
    }
}
