/*
 * Submits duplicate checking for one document; the request takes originalDocId before
 * specificationId, the reverse of the constructor's order.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.pitayaservice.SubmitDuplicateCheckingRequest

class SubmitDuplicateCheckingLambda(private val specificationId: Int, private val originalDocId: String) {

    suspend operator fun invoke() =
        UserController.service.submitDuplicateChecking(SubmitDuplicateCheckingRequest(originalDocId, specificationId))
}
