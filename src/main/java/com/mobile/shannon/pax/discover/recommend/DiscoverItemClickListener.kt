/*
 * Dispatches clicks on the discover page's buttons, tags and import label by an integer kind fixed
 * at construction. Kinds 0 to 6 go to static handlers on DiscoverMultipleItemAdapter. Kind 7 opens
 * a chooser of three import sources and logs an import event. Any other value opens the writing
 * web page when a network is available, or shows a network error toast otherwise, and logs the
 * works event either way.
 */
package com.mobile.shannon.pax.discover.recommend

import android.net.ConnectivityManager
import android.view.View
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.write.WritingWebActivity

/**
 * One listener type serves many views, and the behaviour is chosen only by kind. The number each
 * caller passes must therefore match the branches in onClick; MyCollectionResultHandler passes 7
 * for its import label.
 */
class DiscoverItemClickListener(
    private val adapter: DiscoverMultipleItemAdapter,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        val discoverAdapter: DiscoverMultipleItemAdapter = adapter
        when (kind) {
            0 -> DiscoverMultipleItemAdapter.onSamplesSeeAllClick(discoverAdapter)
            1 -> DiscoverMultipleItemAdapter.onSamplesTagClick(discoverAdapter)
            2 -> DiscoverMultipleItemAdapter.onQuotesTagClick(discoverAdapter)
            3 -> DiscoverMultipleItemAdapter.onBooksSeeAllClick(discoverAdapter)
            4 -> DiscoverMultipleItemAdapter.onPoetrySeeAllClick(discoverAdapter)
            5 -> DiscoverMultipleItemAdapter.onUnusedKnowledgeClick(discoverAdapter)
            6 -> DiscoverMultipleItemAdapter.onTeleplaysSeeAllClick(discoverAdapter)
            7 -> {
                // The three labels and three icons are paired by index, so a change to one list
                // must be mirrored in the other. The callback passed as p is IgnoreStringCallback,
                // which returns without acting on the index and label it receives.
                DiscoverHelper.createTypeChooserDialog(
                    activity = DiscoverMultipleItemAdapter.contextOf(discoverAdapter),
                    typeList = arrayListOf<String>(
                        DiscoverMultipleItemAdapter.contextOf(discoverAdapter).getString(R.string.import_from_files),
                        DiscoverMultipleItemAdapter.contextOf(discoverAdapter).getString(R.string.import_from_album),
                        DiscoverMultipleItemAdapter.contextOf(discoverAdapter).getString(R.string.import_from_url)
                    ),
                    iconList = arrayListOf<Int>(
                        R.drawable.ic_wenji_black,
                        R.drawable.ic_pic,
                        R.drawable.ic_link
                    ),
                    p = IgnoreStringCallback
                )
                AnalysisTracker.logEvent(
                    AnalysisCategory.DISCOVER,
                    AnalysisEvent.DISCOVER_MY_COLLECTION_IMPORT_CLICK
                )
                Unit
            }
            else -> {
                // Availability is read through the application context's connectivity service. A
                // missing service, a null active network or an unavailable one leaves isNetReady
                // false, which takes the toast branch.
                val obj = PaxApplication.Companion.getContext().getSystemService("connectivity")
                val connMgr = obj as? ConnectivityManager
                val netInfo =
                    connMgr?.activeNetworkInfo
                val isNetReady = netInfo?.isAvailable == true
                val context = DiscoverMultipleItemAdapter.contextOf(discoverAdapter)
                if (isNetReady) {
                    WritingWebActivity.UrlBuilder.launchWithDoc(context)
                } else {
                    ToastUtil.instance.showToast(
                        DiscoverMultipleItemAdapter.contextOf(discoverAdapter).getString(R.string.network_error),
                        false
                    )
                }
                // Logged after both branches, so the event counts every click in this kind whether
                // or not the page opened.
                AnalysisTracker.logEvent(
                    AnalysisCategory.DISCOVER,
                    AnalysisEvent.DISCOVER_MY_WORKS_ALL_CLICK
                )
                Unit
            }
        }
    }
}
