/*
 * Callback for ExerciseManageMenuAction that ignores the returned list, dismisses the loading
 * dialog and then refreshes the fragment's completed list.
 */
package com.mobile.shannon.pax.study.home

import com.mobile.shannon.pax.util.dialog.DialogUtil

class ExerciseManageMenuCallback(private val fragment: ExerciseFragment) : Function1<List<*>, Unit> {
    override fun invoke(it: List<*>) {
        DialogUtil.dismissLoading()
        fragment.updateCompletedList()
    }
}
