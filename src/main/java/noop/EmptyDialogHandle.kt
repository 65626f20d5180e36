package noop

import com.mobile.shannon.pax.util.dialog.DialogInputListener

/** A dialog handle for when no dialog could be shown: its calls do nothing. */
class EmptyDialogHandle : DialogInputListener {
    override fun onTextConfirmed(text: String?) {
    }

    override fun onDismissRequested() {
    }
}
