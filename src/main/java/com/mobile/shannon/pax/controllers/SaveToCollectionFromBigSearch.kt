/*
 * Sends a big-search file id, wrapped in a request object, to the doc service's save-to-collection
 * call.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.SaveToCollectionFromBigSearchRequest

suspend fun saveToCollectionFromBigSearch(fileId: String) =
    PaxDocController.docService.shareGuoyouToCollection(SaveToCollectionFromBigSearchRequest(fileId))
