/*
 * Reports a word query through WordBookController with a null argument.
 */
package com.mobile.shannon.pax.controllers

suspend fun reportWordQuery() = WordBookController.reportWordQuery(null)
