/*
 * Requests a resource check for one product type from the user service.
 */
package com.mobile.shannon.pax.controllers

internal class ResourceCheckFetch(private val productType: String) {
    suspend operator fun invoke() = UserController.service.getResourceCheck(productType)
}
