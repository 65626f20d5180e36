/*
 * Predicate bound to one local document; it matches a document whose metadata is a DeltaFile
 * carrying the same localId.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.PaxLocalDoc
import com.mobile.shannon.pax.entity.file.common.DeltaFile
import com.mobile.shannon.pax.entity.file.common.PaxDoc

class DocLocalIdMatcher(private val localDoc: PaxLocalDoc) : (PaxDoc) -> Boolean {
    override fun invoke(p1: PaxDoc): Boolean {
        return (p1.metadata as? DeltaFile)?.localId == localDoc.localId
    }
}
