/*
 * Keeps the state of a suspended PaxDocController.addTextToCollection call so it can resume:
 * invokeSuspend records the delivered value, marks label and calls that method again with this
 * object.
 */
package com.mobile.shannon.pax.controllers

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class AddTextToCollectionContinuation(
    private val PaxDocController: PaxDocController,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var savedObject: Any?
        = null

    /**
     * Value delivered on the latest resumption, overwritten by every invokeSuspend call before the
     * method is re-entered.
     */
    var result: Any?
        = null

    var label: Int
        = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Sign bit marks the call as a resumption of the suspended method.
        this.label = this.label or Int.MIN_VALUE
        return PaxDocController.addTextToCollection(null, null, null, this)
    }
}
