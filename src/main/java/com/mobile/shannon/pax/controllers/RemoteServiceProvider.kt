/*
 * Supplies a DocApi by calling PaxApiClient.createService for that interface on every invocation.
 */
package com.mobile.shannon.pax.controllers

import app.api.DocApi
import app.api.PaxApiClient

internal object RemoteServiceProvider : () -> DocApi {
    override fun invoke(): DocApi {
        return PaxApiClient.createService(DocApi::class.java)
    }
}
