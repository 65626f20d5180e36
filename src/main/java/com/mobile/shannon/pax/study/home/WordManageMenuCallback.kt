package com.mobile.shannon.pax.study.home

import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlin.jvm.functions.Function1

class WordManageMenuCallback(private val fragment: WordFragment) : Function1<List<*>, Unit> {
    override fun invoke(it: List<*>) {
        // The result list is ignored: close the loading dialog, then reload word books.
        DialogUtil.dismissLoading()
        WordFragment.refreshWordBookList(fragment)
    }
}
