/*
 * Refreshes the row one past partIndex; a null adapter does nothing.
 */
package com.mobile.shannon.pax.read.bookread

fun BookReadActivity.notifyPartChanged(partIndex: Int) {
    adapter?.notifyItemChanged(partIndex + 1)
}
