package com.mobile.shannon.pax.aigc

/**
 * The start callback of the word list sheet opened from a recite screen: the recite is already
 * running, so a tap only closes the sheet, as the recite screen's own word list does.
 */
object ReciteChooseCallback : (List<String>) -> Unit {
    override fun invoke(words: List<String>) = Unit
}
