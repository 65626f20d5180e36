/*
 * Reads a book's saved reading percentage from user config under "<id>_read_percent" and passes it
 * to a callback; the class runs the same lookup as a launch block.
 */
package com.mobile.shannon.pax.read.bookread

import com.mobile.shannon.pax.controllers.UserController

/**
 * 获取阅读百分比
 */
suspend fun bookReadPercentCoroutine(bookId: String?, onSuccess: (Int) -> Unit) {
    // A null or blank bookId falls back to the current book's id.
    val id = bookId.takeUnless { it.isNullOrBlank() } ?: BookReadUserInfoReceiver.currentBook.id()
    val key = id + "_read_percent"
    UserController.fetchUserConfig(key) { result ->
        var percent = -1
        try {
            // A null or non-integer value throws here, so the callback gets -1.
            percent = result!!.toInt()
        } catch (e: Throwable) {
            // 解析失败时保持 -1
        }
        onSuccess(percent)
    }
}

/** The same lookup as a launch block; the callers pass no failure action, a failed read gives -1. */
class BookReadPercentCoroutine(
    private val bookId: String?,
    @Suppress("UNUSED_PARAMETER") onFailure: (() -> Unit)?,
    private val onSuccess: (Int) -> Unit
) : suspend kotlinx.coroutines.CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = invokeSuspend()

    suspend fun invokeSuspend() = bookReadPercentCoroutine(bookId, onSuccess)
}
