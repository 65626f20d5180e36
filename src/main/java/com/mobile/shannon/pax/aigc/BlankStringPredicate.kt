/*
 * Function object that is true for null, empty or whitespace-only strings.
 */
package com.mobile.shannon.pax.aigc

internal object BlankStringPredicate : (String?) -> Boolean {

    override fun invoke(value: String?): Boolean = value.isNullOrBlank()
}
