/*
 * Fetches the active detail from UserController's service and returns it unchanged.
 */
package com.mobile.shannon.pax.controllers

class GetPopupActCoroutine {
    suspend operator fun invoke(): Any? {
        return UserController.service.getActiveDetail()
    }
}
