/*
 * Fetches the user's feedback support history through the user service.
 */
package com.mobile.shannon.pax.controllers

class FeedbackHistoryCall {
    suspend operator fun invoke() = UserController.service.getFeedbackSupports()
}
