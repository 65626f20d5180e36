/*
 * Writes into the shared flag whether any stored local doc needs syncing; null counts as empty.
 */
package com.mobile.shannon.pax.controllers

import kotlin.jvm.internal.Ref

class HasLocalDocNeedSyncLambda(private val has: Ref.BooleanRef) {
    suspend operator fun invoke() {
        val docs = PaxDocController.getLocalDocs().orEmpty()
        has.element = docs.find { it.isNeedToBeSync } != null
    }
}
