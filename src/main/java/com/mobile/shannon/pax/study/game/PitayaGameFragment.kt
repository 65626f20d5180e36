/*
 * Shows a list of games fetched asynchronously. initViews gives the RecyclerView a vertical linear
 * layout. initData requests the game records in a coroutine, and once they arrive it builds the
 * adapter with an item-click dispatcher and a hint footer. Views are looked up through a cache
 * that is emptied when the view is destroyed.
 */
package com.mobile.shannon.pax.study.game

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mobile.shannon.pax.PaxBaseFragment
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.home.writer.ItemClickDispatcher

import kotlinx.coroutines.launch

class PitayaGameFragment : PaxBaseFragment() {

    private val logTag = "PitayaGameFragment"

    /**
     * Maps view ids to views found in the current view hierarchy, which is why onDestroyView
     * clears it.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_pitaya_game
    }

    override fun initData() {
        launch {
            StudyController.fetchGameRecords { items ->
                if (!isAdded || view == null) return@fetchGameRecords
                val contentList = getCachedView(R.id.mContentList) as RecyclerView
                val contentAdapter = PitayaGameAdapter(items)
                contentAdapter.setOnItemClickListener(ItemClickDispatcher(20, this@PitayaGameFragment, contentAdapter))
                val noMoreFooter = View.inflate(activity, R.layout.item_no_more_pitaya_service, null)
                noMoreFooter.findViewById<TextView>(R.id.mTv).text = requireActivity().getString(R.string.more_game_hint)
                contentAdapter.addFooterView(noMoreFooter)
                contentList.adapter = contentAdapter
            }
        }
    }

    override fun initViews() {
        if (activity == null) {
            return
        }

        val contentList = getCachedView(R.id.mContentList) as RecyclerView
        contentList.setHasFixedSize(true)
        contentList.layoutManager = LinearLayoutManager(requireActivity())
    }

    override fun clearCache() {
        viewCache.clear()
    }

    override fun getPageName(): String {
        return logTag
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    fun getCachedView(id: Int): View? {
        // Returns the cached view, or else looks it up in the current view and caches a hit; with
        // no view or no match it returns null and caches nothing.
        return viewCache[id] ?: view?.findViewById<View>(id)?.also { viewCache[id] = it }
    }

}
