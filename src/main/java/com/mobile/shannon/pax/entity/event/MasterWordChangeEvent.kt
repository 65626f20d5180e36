/*
 * Plain class pairing a word list with an action string, with reference equality and no copy().
 */
package com.mobile.shannon.pax.entity.event

class MasterWordChangeEvent(
        val words: List<String>,
        val action: String
)
