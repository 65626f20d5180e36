/*
 * Saves to collection from big search, passing null for all three arguments.
 */
package com.mobile.shannon.pax.controllers

internal class SaveToCollectionFromBigSearchContinuation {
    suspend operator fun invoke() = PaxDocController.saveToCollectionFromBigSearch(null, null, null)
}
