/*
 * Suspend call asking the document service whether the given password is the correct one.
 */
package com.mobile.shannon.pax.controllers

internal class VerifyPaxDocPasswordLambda(
    private val password: String,
) {
    suspend operator fun invoke(): Any? =
        PaxDocController.docService.verifyPaxPassword(password)
}
