/*
 * Calls syncWordList with both arguments null and returns its result.
 */
package com.mobile.shannon.pax.controllers

suspend fun addMasteredWords() = StudyController.syncWordList(null, null)
