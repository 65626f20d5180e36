package com.mobile.shannon.pax.discover.book

import kotlinx.coroutines.launch

/**
 * Runs InitViewCoroutine in the activity's scope, wherever a () -> Unit is expected.
 */
internal class DeleteAllAction(private val activity: BookCacheListActivity) : () -> Unit {
    override fun invoke() {
        activity.launch(block = InitViewCoroutine(activity))
    }
}
