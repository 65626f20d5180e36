/*
 * Shows the book loading state. SetupBookCoroutine calls it on the main dispatcher when no usable
 * local parts exist.
 */
package com.mobile.shannon.pax.read.bookread

suspend fun BookReadActivityNew.SetupBookFallbackCoroutine() {
    showBookLoading()
}
