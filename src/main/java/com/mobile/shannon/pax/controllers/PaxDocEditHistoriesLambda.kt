/*
 * Loads the edit histories of the file with the given id.
 */
package com.mobile.shannon.pax.controllers

class PaxDocEditHistoriesLambda(private val id: Long) {
    suspend operator fun invoke() = PaxDocController.docService.getFileHistories(id)
}
