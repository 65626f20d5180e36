/*
 * Fetches the open word book IDs with both arguments left null.
 */
package com.mobile.shannon.pax.controllers

suspend fun getExampleSentenceOpenWordBooks() = StudyController.fetchOpenWordBookIds(null, null)
