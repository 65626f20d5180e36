/*
 * Requests the activity's current read through ReadController and hands it three callbacks: the
 * first only renders the response and updates read marks, the second only stores it and refreshes
 * stats, and the third does both.
 */
package com.mobile.shannon.pax.read.newsread

import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.entity.read.ReadResponse

internal class QueryContentAction(private val activity: NewsReadActivity) {
    suspend fun invoke() {
        ReadController.read(activity.readType, activity.readId, null, activity.readTitle, { response: ReadResponse ->
            activity.renderResponse(response)
            activity.updateReadMarkClauses()
        }, {
            // Stores the response without rendering it again.
            activity.response = it
            activity.updateStatsUi()
        }, {
            activity.response = it
            activity.updateStatsUi()
            activity.renderResponse(it)
            activity.updateReadMarkClauses()
        })
    }
}
