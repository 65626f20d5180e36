/*
 * Forwards a list's first item, null as empty, to the callback; skips null or empty lists.
 */
package com.mobile.shannon.pax.share

class ChooseFirstItemCallback(
    private val onChooseCallback: (String) -> Unit
) : (List<String?>?) -> Unit {
    override fun invoke(list: List<String?>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        onChooseCallback(list[0].orEmpty())
    }
}
