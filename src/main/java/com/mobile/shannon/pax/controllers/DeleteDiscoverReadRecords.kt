/*
 * Wraps the given ids in an IdsRequest and asks the discover service to delete those read records.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.doc.IdsRequest

suspend fun deleteDiscoverReadRecords(ids: List<Int>) =
    DiscoverController.service.deleteReadRecords(IdsRequest(ids))
