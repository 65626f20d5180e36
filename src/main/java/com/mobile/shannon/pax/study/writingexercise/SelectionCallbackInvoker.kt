package com.mobile.shannon.pax.study.writingexercise

/**
 * Forwards the selected text of an (index, text) selection to [onSelect].
 */
class SelectionCallbackInvoker(private val onSelect: ((String) -> Unit)?) : (Int, String) -> Unit {

    /**
     * The index is ignored. A null onSelect makes every call a no-op.
     */
    override fun invoke(index: Int, text: String) {
        onSelect?.invoke(text)
    }
}
