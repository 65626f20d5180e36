/*
 * Shared base for the app's fragments: it logs each lifecycle step with the page name, clears a
 * per-fragment cache when the view is destroyed, and reloads data when the network comes back.
 * onNetworkStatus calls onNetworkConnected only on a change into status 0, and the default handler
 * calls initData.
 */
package com.mobile.shannon.pax

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mobile.shannon.base.activity.BaseFragment
import com.mobile.shannon.pax.appfunc.NetworkMonitor
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class PaxBaseFragment : BaseFragment() {

    /**
     * Emptied in onDestroyView through clearCache, so entries last only as long as the current
     * view.
     */
    private val cache = mutableMapOf<String, Any?>()

    abstract fun getPageName(): String

    open fun clearCache() {
        cache.clear()
    }

    /**
     * 网络状态发生改变
     */
    open fun onNetworkConnected() {
        // The default reaction re-runs initData; a subclass that overrides this replaces the
        // reload.
        initData()
    }

    final override fun onAttach(context: Context) {
        Log.d("pitaya", getPageName() + " onAttach")
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d("pitaya", getPageName() + " onCreate")
        super.onCreate(savedInstanceState)
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d("pitaya", getPageName() + " onCreateView")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        Log.d("pitaya", getPageName() + " onDestroy")
        super.onDestroy()
    }

    override fun onDestroyView() {
        Log.d("pitaya", getPageName() + " onDestroyView")
        super.onDestroyView()
        // Runs after the base teardown, so the cache is emptied each time the view is destroyed,
        // even while the fragment itself is kept.
        clearCache()
    }

    final override fun onDetach() {
        Log.d("pitaya", getPageName() + " onDetach")
        super.onDetach()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkStatus(networkStatus: NetworkMonitor.NetworkStatus?) {
        if (networkStatus == null) {
            return
        }
        // Same transition rule as in the activity: a repeated status-0 event does not reload
        // again.
        if (networkStatus.currentStatus == 0
                && networkStatus.prevStatus != 0) {
            onNetworkConnected()
        }
    }

    override fun onPause() {
        Log.d("pitaya", getPageName() + " onPause")
        super.onPause()
    }

    override fun onResume() {
        Log.d("pitaya", getPageName() + " onResume")
        super.onResume()
    }
}
