/*
 * Acts as a predicate that keeps only the sync entries whose localId equals the given document's
 * localId.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.PaxLocalDoc
import com.mobile.shannon.pax.entity.doc.SyncLocalIdEntity

class LocalIdMatcher2(private val localDoc: PaxLocalDoc) : (SyncLocalIdEntity) -> Boolean {
    override fun invoke(item: SyncLocalIdEntity): Boolean {
        return item.localId == localDoc.localId
    }
}
