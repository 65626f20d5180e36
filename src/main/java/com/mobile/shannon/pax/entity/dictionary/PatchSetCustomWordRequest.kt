/*
 * Wraps a single nullable string of words, unlike the delete request, which carries a list.
 */
package com.mobile.shannon.pax.entity.dictionary

data class PatchSetCustomWordRequest(val words: String?)
