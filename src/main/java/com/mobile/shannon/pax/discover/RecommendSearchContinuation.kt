/*
 * Fetches recommended search terms and appends them to the fragment's searchTints.
 */
package com.mobile.shannon.pax.discover

import com.mobile.shannon.pax.controllers.DiscoverController

suspend fun DiscoverMainFragment.loadRecommendSearch() {
    DiscoverController.getRecommendSearch {
        searchTints.value.addAll(it)
    }
}
