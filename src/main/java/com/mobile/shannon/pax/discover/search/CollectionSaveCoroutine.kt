/*
 * Shows the loading dialog, then asks PaxDocController to collect the result by id (a null id
 * becomes empty), passing DismissLoadingAction and CollectionSaveCallback as its callbacks.
 */
package com.mobile.shannon.pax.discover.search

import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.file.DiscoverSearchResult
import com.mobile.shannon.pax.util.dialog.DialogUtil

suspend fun collectSearchResult(fragment: DiscoverSearchFragment, item: DiscoverSearchResult) {
    DialogUtil.showLoading(fragment.requireActivity())
    val docId = item.id
    PaxDocController.collectSearchDoc(docId.orEmpty(), DismissLoadingAction, CollectionSaveCallback(fragment))
}
