package com.mobile.shannon.pax.controllers

// Resumes StudyController.getStudyRecommendBooks after a suspension point.
class StudyRecommendBooksContinuation(private val owner: StudyController) {
    /**
     * Both arguments go in as null, and the Any? result must be cast by the caller.
     */
    suspend fun resume(): Any? {
        return owner.getStudyRecommendBooks(null, null)
    }
}
