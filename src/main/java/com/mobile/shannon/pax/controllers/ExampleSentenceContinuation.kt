/*
 * Wraps one suspending call with no arguments that fetches example-sentence word books from the
 * study service.
 */
package com.mobile.shannon.pax.controllers

class ExampleSentenceContinuation : suspend () -> Any? {
    override suspend operator fun invoke(): Any? {
        return StudyController.apiService.getExampleSentenceOpenWordBooks()
    }
}
