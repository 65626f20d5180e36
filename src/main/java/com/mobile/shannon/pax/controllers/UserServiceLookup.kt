/*
 * Acts as a no-argument function that yields an ApiService. It calls PaxApiClient.createService on
 * every invocation and keeps no cache of its own.
 */
package com.mobile.shannon.pax.controllers

import app.api.ApiService
import app.api.PaxApiClient

object UserServiceLookup : () -> ApiService {
    override fun invoke(): ApiService {
        return PaxApiClient.createService(ApiService::class.java)
    }
}
