/*
 * Keeps the state of a suspended PaxDocController.importHtml call so it can resume: invokeSuspend
 * records the delivered value, marks label and calls that method again with this object.
 */
package com.mobile.shannon.pax.controllers

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class ImportHtmlContinuation(
    private val PaxDocController: PaxDocController,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var savedObject: Any?
        = null

    var result: Any?
        = null

    var label: Int
        = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Sign bit marks the call as a resumption of the suspended method.
        this.label = this.label or Int.MIN_VALUE
        // Passes 0L and null for the other arguments; this object goes in the third position.
        return PaxDocController.importHtml(0L, null, this, null)
    }
}
