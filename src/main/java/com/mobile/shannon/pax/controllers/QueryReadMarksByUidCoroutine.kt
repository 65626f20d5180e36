/*
 * Requests one page of a user's read marks, turning page index start into offset start*limit:
 * start 2 with limit 20 sends offset 40.
 */
package com.mobile.shannon.pax.controllers

class QueryReadMarksByUidCoroutine internal constructor(private val uid: Long, private val start: Int, private val limit: Int) {
    suspend operator fun invoke(): Any? {
        return ReadController.api.queryReadMarksByUid(uid, start * limit, limit)
    }
}
