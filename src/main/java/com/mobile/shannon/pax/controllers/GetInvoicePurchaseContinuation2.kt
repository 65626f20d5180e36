/*
 * Suspend function that fetches invoice purchase data from UserController's service and returns
 * it.
 */
package com.mobile.shannon.pax.controllers

class GetInvoicePurchaseContinuation2 : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        return UserController.service.getInvoicePurchase()
    }
}
