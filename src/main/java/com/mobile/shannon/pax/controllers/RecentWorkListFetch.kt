/*
 * Queries documents up to the given size and collects them into the caller's list through
 * RecentWorkListCallback, which appends rather than replaces.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.file.common.PaxDoc

internal class RecentWorkListFetch(
    private val size: Int,
    private val resultList: ArrayList<PaxDoc>
) {
    suspend operator fun invoke() = PaxDocController.queryDocsByType(size, RecentWorkListCallback(resultList))
}
