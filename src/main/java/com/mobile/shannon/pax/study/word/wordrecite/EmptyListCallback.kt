/*
 * Gives a shared do-nothing callback that accepts a word list and ignores it.
 */
package com.mobile.shannon.pax.study.word.wordrecite

object EmptyListCallback : (List<String>) -> Unit {

    override fun invoke(list: List<String>) {
        // EMPTY
    }
}
