/*
 * Removes tag from the document by its paxId, and the result callback then announces the removal.
 */
package com.mobile.shannon.pax.mywork

import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.file.common.PaxDoc

suspend fun removeWorkTag(paxDoc: PaxDoc, tag: String) {
    PaxDocController.deleteDocTag(paxDoc.paxId, tag, RemoveWorkTagCallback(paxDoc, tag))
}
