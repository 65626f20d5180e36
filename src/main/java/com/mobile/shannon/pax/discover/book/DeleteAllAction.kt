package com.mobile.shannon.pax.discover.book

import kotlinx.coroutines.launch

/**
 * Runs initViewCoroutine in the activity's scope, wherever a () -> Unit is expected.
 */
internal class DeleteAllAction(private val activity: BookCacheListActivity) : () -> Unit {
    override fun invoke() {
        activity.launch { activity.initViewCoroutine() }
    }
}
