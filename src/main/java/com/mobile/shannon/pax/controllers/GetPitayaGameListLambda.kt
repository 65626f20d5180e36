/*
 * Suspend function object whose call returns StudyController.apiService.getPitayaGames().
 */
package com.mobile.shannon.pax.controllers

class GetPitayaGameListLambda : suspend () -> Any? {
    override suspend fun invoke(): Any? {
        return StudyController.apiService.getPitayaGames()
    }
}
