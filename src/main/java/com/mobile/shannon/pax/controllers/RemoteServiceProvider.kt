package com.mobile.shannon.pax.controllers

import api.DocShareService
import app.api.PaxApiClient

internal object RemoteServiceProvider : () -> DocShareService {
    override fun invoke(): DocShareService {
        // Each call asks PaxApiClient for a new service, and nothing is cached here.
        return PaxApiClient.createService(DocShareService::class.java)
    }
}
