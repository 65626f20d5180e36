/*
 * Matches a SyncLocalIdEntity whose localId equals the string given at construction, for
 * filtering.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.SyncLocalIdEntity

class FindByLocalIdPredicate(private val localId: String) : (SyncLocalIdEntity) -> Boolean {
        override fun invoke(syncLocalIdEntity: SyncLocalIdEntity) = syncLocalIdEntity.localId == localId
    }
