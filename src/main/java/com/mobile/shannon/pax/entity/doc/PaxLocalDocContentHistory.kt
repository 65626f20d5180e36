/*
 * One text snapshot with its timestamp in epoch milliseconds.
 */
package com.mobile.shannon.pax.entity.doc

data class PaxLocalDocContentHistory(
        val timestamp: Long,
        val history: String?
)
