/*
 * Fetches sample categories via DiscoverController and stores them as the activity's list types.
 */
package com.mobile.shannon.pax.discover.sample

import com.mobile.shannon.pax.controllers.DiscoverController

class GetSampleTagsCoroutine(private val activity: SamplesActivity) {
    suspend fun getSampleTags() {
        DiscoverController.loadSampleCategories { rt ->
            activity.listTypes = rt as List<String>
            // An empty result keeps the current type.
            activity.currentListType = rt.firstOrNull() ?: activity.currentListType
        }
    }
}
