/*
 * Asks docService for the folder covers of the WORK folder type.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.PaxFolderType

suspend fun getPitayaNoteBookCoversContinuation() = PaxDocController.docService.getFolderCovers(PaxFolderType.WORK.id)
