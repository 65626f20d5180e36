/*
 * Callback for WordManageMenuAction that ignores the returned list, dismisses the loading dialog
 * and reloads the fragment's word book list.
 */
package com.mobile.shannon.pax.study.home

import com.mobile.shannon.pax.util.dialog.DialogUtil

class WordManageMenuCallback(private val fragment: WordFragment) : Function1<List<*>, Unit> {
    override fun invoke(it: List<*>) {
        DialogUtil.dismissLoading()
        WordFragment.refreshWordBookList(fragment)
    }
}
