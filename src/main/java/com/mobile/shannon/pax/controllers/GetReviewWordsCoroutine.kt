/*
 * Calls the controller's getReviewWords with two null arguments and returns its result; invoke's
 * argument is only stored.
 */
package com.mobile.shannon.pax.controllers

class GetReviewWordsCoroutine internal constructor(private val controller: StudyController) {
    private var result: Any? = null

    suspend operator fun invoke(result: Any?): Any? {
        this.result = result
        return controller.getReviewWords(null, null)
    }
}
