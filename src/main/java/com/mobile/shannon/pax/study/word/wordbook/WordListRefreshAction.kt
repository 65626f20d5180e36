/*
 * Callback run after words are deleted: it reloads all list adapters, then leaves multi-select
 * mode.
 */
package com.mobile.shannon.pax.study.word.wordbook

import kotlin.jvm.internal.Lambda

class WordListRefreshAction(private val activity: WordListActivity) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        activity.refreshAllAdapters()
        activity.exitMultiSelectMode()
    }
}
