package com.mobile.shannon.pax.controllers

class FeedbackHistoryContinuation2 {
    /**
     * Takes no arguments; each invoke calls getFeedbackSupports again, uncached.
     */
    suspend operator fun invoke() = UserController.service.getFeedbackSupports()
}
