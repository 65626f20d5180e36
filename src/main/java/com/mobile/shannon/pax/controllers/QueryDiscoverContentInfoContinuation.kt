/*
 * Suspend function that returns DiscoverController's content info for the item with the given id
 * and type.
 */
package com.mobile.shannon.pax.controllers

class QueryDiscoverContentInfoContinuation(private val id: String, private val type: String) : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        return DiscoverController.discoverApi.queryDiscoverContentInfo(id, type)
    }
}
