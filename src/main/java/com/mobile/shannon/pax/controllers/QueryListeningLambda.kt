/*
 * Suspend call that fetches the listening entity with this id and returns it unchanged.
 */
package com.mobile.shannon.pax.controllers

class QueryListeningLambda(private val id: String) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return StudyController.apiService.getListeningEntity(id)
    }
}
