/*
 * Suspend function that imports the page at url into the document under parentID via
 * PaxDocController's document service.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.ImportHtmlRequest

class ImportHtmlCall(private val parentID: Long, private val url: String) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        // ImportHtmlRequest takes url first, the reverse of this class's constructor order.
        return PaxDocController.docService.importHtml(ImportHtmlRequest(url, parentID))
    }
}
