package com.mobile.shannon.pax.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** The input box of the search, word query and password fields; the callers need a plain EditText. */
class PowerfulEditText : AppCompatEditText {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var mClearClickCallback: (() -> Unit)? = null

    /** Runs the callback each time the field's text is cleared. */
    fun setMClearClickCallback(callback: (() -> Unit)?) {
        if (mClearClickCallback == null) {
            addTextChangedListener(object : android.text.TextWatcher {
                private var hadText = false
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    hadText = !s.isNullOrEmpty()
                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: android.text.Editable?) {
                    if (hadText && s.isNullOrEmpty()) mClearClickCallback?.invoke()
                }
            })
        }
        mClearClickCallback = callback
    }
}
