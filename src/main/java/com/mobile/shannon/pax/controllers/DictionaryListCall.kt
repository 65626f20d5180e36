/*
 * Suspend function that returns the dictionary list fetched through WordBookController's
 * dictionary API.
 */
package com.mobile.shannon.pax.controllers

class DictionaryListCall : suspend () -> Any? {

    override suspend fun invoke(): Any? {
        return WordBookController.dictionaryApi.dictionaryList()
    }
}
