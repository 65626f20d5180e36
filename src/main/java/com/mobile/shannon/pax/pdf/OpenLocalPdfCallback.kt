/*
 * Callable that opens a downloaded PDF path in LocalPDFActivity, passing along the title,
 * external-source flag and page to jump to.
 */
package com.mobile.shannon.pax.pdf

import android.content.Context

internal class OpenLocalPdfCallback(
    private val context: Context?,
    private val title: String?,
    private val fromExternal: Boolean,
    private val jumpPage: Int?
) : (String) -> Unit {
    override fun invoke(url: String) {
        LocalPDFActivity.start(context, url, title, fromExternal, jumpPage)
    }
}
