package com.mobile.shannon.pax.mywork

import kotlinx.coroutines.CoroutineScope

/**
 * Imports a picked Word, TXT or Markdown file into the fragment's current folder, as a coroutine
 * block. The last argument is an unused continuation slot that the caller passes as null.
 */
class DocUploadTask(
    private val fragment: MyWorkFragment,
    private val docFilePath: String,
    @Suppress("UNUSED_PARAMETER") unused: Any?
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ImportFileCoroutine(fragment)(docFilePath)
    }
}
