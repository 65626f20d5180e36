package com.mobile.shannon.pax.util.dialog

/** A dialog handle for when no dialog could be shown: its calls do nothing. */
class EmptyDialogHandle : DialogInputListener {
    override fun onTextConfirmed(text: String?) {
    }

    override fun onDismissRequested() {
    }
}
