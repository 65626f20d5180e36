/*
 * Builds a CreatePaxDocRequest for a discover item and sends it through docService.createPaxDoc,
 * returning that call's result.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.CreatePaxDocRequest
import com.mobile.shannon.pax.entity.doc.PaxDocType
import com.mobile.shannon.pax.entity.doc.PaxFolderType

suspend fun requestCollectDiscover(discoverType: String, discoverID: String, nameWithoutEmTag: String, time: Long) = run {
    val createDocRequest = CreatePaxDocRequest().apply {
        this.discoverType = discoverType
        this.discoverID = discoverID
        this.name = nameWithoutEmTag
        // The new doc always goes under the COLLECTION folder and is typed DISCOVER.
        this.parent = PaxFolderType.COLLECTION.id
        this.type = PaxDocType.DISCOVER.id
        // Create and update time both take the same caller-given time.
        this.createTime = time
        this.updateTime = time
    }
    PaxDocController.docService.createPaxDoc(createDocRequest)
}
