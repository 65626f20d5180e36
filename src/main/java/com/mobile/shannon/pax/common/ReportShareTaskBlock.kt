package com.mobile.shannon.pax.common

import kotlinx.coroutines.CoroutineScope

/**
 * Reports the daily share task as a coroutine block, for GlobalScope.launch(block = ...). The
 * second argument is an unused continuation slot that the callers pass as null.
 */
class ReportShareTask(private val extras: Map<String, Any?>?, @Suppress("UNUSED_PARAMETER") unused: Any?) :
    suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        reportShareTask(extras?.filterValues { it != null }?.mapValues { it.value.toString() })
    }
}
