/*
 * Wraps one suspending call that reports a queried word to the word book service and returns the
 * result.
 */
package com.mobile.shannon.pax.controllers

class ReportWordQueryContinuation(private val word: String) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        return WordBookController.service.reportWordQuery(word = word)
    }
}
