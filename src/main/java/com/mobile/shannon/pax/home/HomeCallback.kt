package com.mobile.shannon.pax.home

/**
 * Callbacks for selection index, typed text, closing, and reading an integer state.
 */
interface HomeCallback {
    fun getState(): Int
    fun onSelect(index: Int)
    fun onInput(text: String)
    fun onClose()

    /**
     * Shows the main screen's tab of that name ("my_works", "study").
     */
    fun switchTab(tab: String)
}
