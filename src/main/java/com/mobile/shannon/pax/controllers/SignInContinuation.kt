/*
 * Keeps the state of a suspended UserController.signIn call so it can resume: invokeSuspend
 * records the delivered value, marks label and calls that method again with this object.
 */
package com.mobile.shannon.pax.controllers

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class SignInContinuation(
    private val UserController: UserController,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var savedObject: Any?
        = null

    var result: Any?
        = null

    var label: Int
        = 0

    override fun invokeSuspend(result: Any?): Any? {
        // Stored before the re-entry, replacing any value from an earlier resumption.
        this.result = result
        // Sign bit marks the call as a resumption of the suspended method.
        this.label = this.label or Int.MIN_VALUE
        return UserController.signIn(null, this)
    }
}
