/*
 * Wraps one suspending call that fetches exam data for the given id and type from the study
 * service and returns the result.
 */
package com.mobile.shannon.pax.controllers

class QueryExamInfoContinuation(private val id: String, private val type: String) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        return StudyController.apiService.getExamByType(id = id, type = type)
    }
}
