/*
 * Adds tag to the document by its paxId, and the result callback then announces the change.
 */
package com.mobile.shannon.pax.mywork

import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.file.common.PaxDoc

suspend fun createWorkTag(paxDoc: PaxDoc,tag: String) {
    PaxDocController.addDocTag(paxDoc.paxId, tag, CreateWorkTagResultCallback(paxDoc, tag))
}
