/*
 * Wraps one suspending call that asks the document service to open sharing for paxID and returns
 * the result.
 */
package com.mobile.shannon.pax.controllers

class EnableShareContinuation(private val paxID: Long) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        return PaxDocController.docService.openShare(paxID)
    }
}
