/*
 * Builds a predicate that matches sync entities to a local doc.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.PaxLocalDoc
import com.mobile.shannon.pax.entity.doc.SyncLocalIdEntity

fun localDocIdMatcher(targetDoc: PaxLocalDoc): (SyncLocalIdEntity) -> Boolean {
    // targetDoc.localId is read on each call, not when the lambda is built.
    return { it.localId == targetDoc.localId }
}
