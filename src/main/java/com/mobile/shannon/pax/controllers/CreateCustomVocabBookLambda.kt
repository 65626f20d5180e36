/*
 * Suspend call that wraps the name, description and word list in a CustomWordBook and returns the
 * API's createCustomWordBook result unchanged.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.word.CustomWordBook

class CreateCustomVocabBookLambda(private val name: String, private val desc: String,
    private val words: List<String>) : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        val api = StudyController.apiService
        val book = CustomWordBook(name = name, desc = desc, words = words)
        return api.createCustomWordBook(book)
    }
}
