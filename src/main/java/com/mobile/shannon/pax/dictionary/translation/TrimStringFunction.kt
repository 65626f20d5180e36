/*
 * Function object that strips leading and trailing whitespace from a string.
 */
package com.mobile.shannon.pax.dictionary.translation

object TrimStringFunction : (String) -> String {
    override fun invoke(string: String) = string.trim()
}
