/*
 * Callbacks for confirmed text, which may be null, and for dismiss requests.
 */
package com.mobile.shannon.pax.util.dialog

interface DialogInputListener {
    fun onTextConfirmed(text: String?)
    fun onDismissRequested()
}
