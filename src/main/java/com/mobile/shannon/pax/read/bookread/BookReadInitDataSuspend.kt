/*
 * Runs adapter setup, read-position restore and loading dismissal in that order.
 */
package com.mobile.shannon.pax.read.bookread

suspend fun BookReadActivity.BookReadInitDataSuspend() {
    setupAdapter()
    restoreReadPosition()
    dismissBookLoading()
}
