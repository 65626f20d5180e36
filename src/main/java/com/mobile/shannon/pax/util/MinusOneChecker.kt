/*
 * Reports whether an integer equals -1, as a callable object.
 */
package com.mobile.shannon.pax.util

object MinusOneChecker : (Int) -> Boolean {
    override fun invoke(valueToCheck: Int): Boolean {
        return valueToCheck == -1
    }
}
