/*
 * Suspends on the user controller's uploadWordFileToPaperCheck call, returning its result.
 */
package com.mobile.shannon.pax.controllers

internal class UploadWordFileContinuation(private val controller: UserController) {
  suspend fun invokeSuspend(): Any? = controller.uploadWordFileToPaperCheck(null, null, null)
}
