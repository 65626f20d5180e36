/*
 * Mutable slot for an after-text-changed callback, read by HolderTextWatcher on each edit.
 */
package app.ui.view

import android.text.Editable

class TextChangedListenerHolder {
	var afterTextChangedListener: ((Editable) -> Unit)? = null
}
