/*
 * Handles a successful save of a search result to the collection: selects the my_collection main
 * page over EventBus, hides the loading dialog, shows the saved hint and closes the fragment's
 * activity.
 */
package com.mobile.shannon.pax.discover.search

import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.doc.ApplyDocResponse
import com.mobile.shannon.pax.entity.event.MainPageSelectEvent
import com.mobile.shannon.pax.util.dialog.DialogUtil
import org.greenrobot.eventbus.EventBus

class CollectionSaveCallback(private val fragment: DiscoverSearchFragment) : (ApplyDocResponse) -> Unit {
    override fun invoke(it: ApplyDocResponse) {
        EventBus.getDefault().post(MainPageSelectEvent("my_collection"))
        DialogUtil.dismissLoading()
        ToastUtil.showToast(fragment.getString(R.string.add_saved_check_it_hint), false)
        fragment.requireActivity().finish()
    }
}
