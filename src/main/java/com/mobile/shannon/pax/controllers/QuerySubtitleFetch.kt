/*
 * Fetches the subtitle for one part of an item, chosen by id and type.
 */
package com.mobile.shannon.pax.controllers

internal class QuerySubtitleFetch(
    private val id: String,
    private val type: String,
    private val partId: Int
) {
    /**
     * The two trailing flags are fixed, false then true.
     */
    suspend operator fun invoke() = ReadController.api.getSubtitle(id, type, partId, false, true)
}
