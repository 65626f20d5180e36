/*
 * Suspends on the read controller's saveBookPartContentToDataBase call, returning its result.
 */
package com.mobile.shannon.pax.controllers

internal class SaveBookPartContentContinuation(private val controller: ReadController) {
  suspend fun invokeSuspend(): Any? = controller.saveBookPartContentToDataBase(null)
}
