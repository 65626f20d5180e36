/*
 * Asks docService for the folder covers of the COLLECTION folder type.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.PaxFolderType

suspend fun getPitayaFolderCoversContinuation() = PaxDocController.docService.getFolderCovers(PaxFolderType.COLLECTION.id)
