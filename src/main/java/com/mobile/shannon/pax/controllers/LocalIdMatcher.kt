/*
 * Predicate that matches a sync entry to the wrapped local document by comparing their localId
 * values with ==, for use in filter or find calls.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.PaxLocalDoc
import com.mobile.shannon.pax.entity.doc.SyncLocalIdEntity

class LocalIdMatcher(private val localDoc: PaxLocalDoc) : Function1<SyncLocalIdEntity, Boolean> {
    override fun invoke(it: SyncLocalIdEntity): Boolean {
        return it.localId == localDoc.localId
    }
}
