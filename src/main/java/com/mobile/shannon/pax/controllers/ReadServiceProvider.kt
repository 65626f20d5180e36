package com.mobile.shannon.pax.controllers

import app.api.PaxApiClient
import app.api.ReadMarkApi

/**
 * Builds a new ReadMarkApi service from PaxApiClient on each invocation, without caching it.
 */
object ReadServiceProvider : () -> ReadMarkApi {
    override fun invoke(): ReadMarkApi {
        return PaxApiClient.createService(ReadMarkApi::class.java)
    }
}
