/*
 * Suspends while WordBookController's service stores the given words string, wrapped in a
 * PatchSetCustomWordRequest.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.dictionary.PatchSetCustomWordRequest

suspend fun patchSetCustomWordCoroutine(words: String) =
    WordBookController.service.setCustomWord(PatchSetCustomWordRequest(words))
