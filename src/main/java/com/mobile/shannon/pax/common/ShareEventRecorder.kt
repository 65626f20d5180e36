package com.mobile.shannon.pax.common

/** Reports a share as the day's share task, with the shared item's details when there are any. */
object ShareEventRecorder {
    suspend fun record(config: Map<*, *>?) {
        reportShareTask(config?.filter { it.key != null && it.value != null }?.entries?.associate { it.key.toString() to it.value.toString() })
    }
}
