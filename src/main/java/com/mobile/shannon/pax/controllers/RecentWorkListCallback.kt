/*
 * Acts as a function that appends every list it receives to a shared result list, keeping earlier
 * entries.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.file.common.PaxDoc

internal class RecentWorkListCallback(private val resultList: ArrayList<PaxDoc>) : (List<PaxDoc>) -> Unit {
    override fun invoke(p1: List<PaxDoc>) {
        resultList.addAll(p1)
    }
}
