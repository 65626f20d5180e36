/*
 * Adapts a TextChangedListenerHolder to TextWatcher, forwarding only afterTextChanged; the
 * holder's callback is read on every edit, so a callback set later still receives events.
 */
package app.ui.view

import android.text.Editable
import android.text.TextWatcher

class HolderTextWatcher(private val holder: TextChangedListenerHolder) : TextWatcher {
  override fun afterTextChanged(s: Editable) {
    holder.afterTextChangedListener?.invoke(s)
  }

  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    // do nothing
  }

  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    // do nothing
  }
}
