/*
 * Builds a one-field dialog for a new note's text, plus a helper that shows any dialog fragment
 * from a fragment's child fragment manager. The caller sets callback before the dialog is
 * confirmed.
 */
package com.mobile.shannon.pax.read.readmark

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.mobile.shannon.pax.R

/**
 * Asks for the text of a new note; confirm hands the typed text to [callback].
 */
class CreateReadMarkDialog : DialogFragment() {
    /**
     * The typed text is handed over only when confirm is pressed. A null callback makes confirming
     * do nothing.
     */
    var callback: ((String) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The field has no id and no hint. Its text is read inside the confirm handler, not when
        // the dialog opens.
        val input = EditText(requireContext())
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.thought)
            .setView(input)
            .setPositiveButton(R.string.confirm) { _, _ -> callback?.invoke(input.text.toString()) }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }
}

/**
 * The tag is the dialog class's simple name, so two dialogs of one class share a tag.
 */
fun Fragment.showDialog(dialog: DialogFragment) {
    dialog.show(childFragmentManager, dialog.javaClass.simpleName)
}
