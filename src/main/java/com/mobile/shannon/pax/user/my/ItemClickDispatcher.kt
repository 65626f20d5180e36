/*
 * Routes item clicks from several lists through one listener class, where the integer type chosen
 * at construction decides how adapter and payload are cast and what the click does. Types 0 and 1
 * pass the position to MyAdapter along with the bookshelf or saved-files adapter held in payload.
 * Types 2 and 3 start an order detail screen or a user page from a fragment. Any other type opens
 * the writing web page for an AI function and reports an analytics event.
 */
package com.mobile.shannon.pax.user.my

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.file.PaxFileMultipleItemAdapter
import com.mobile.shannon.pax.home.writer.AIFunctionAdapter
import com.mobile.shannon.pax.user.pitayaservice.MyPitayaServiceOrderAdapter
import com.mobile.shannon.pax.user.pitayaservice.MyPitayaServiceOrderDetailActivity
import com.mobile.shannon.pax.user.pitayaservice.MyPitayaServiceOrderFragment
import com.mobile.shannon.pax.user.userpage.FansAdapter
import com.mobile.shannon.pax.user.userpage.FansOrSubscribesFragment
import com.mobile.shannon.pax.user.userpage.UserActivity
import com.mobile.shannon.pax.write.AIFunctionFragment
import com.mobile.shannon.pax.write.WritingWebActivity
import java.io.Serializable

/**
 * Item click listener shared by several lists; [type] selects the handler.
 */
class ItemClickDispatcher(
    private val type: Int,
    private val adapter: BaseQuickAdapter<*, *>,
    private val payload: Any
) : BaseQuickAdapter.OnItemClickListener
{

    // The adapter given to the constructor is used, not the baseQuickAdapter argument; a type
    // paired with the wrong adapter or payload class throws ClassCastException when the item is
    // clicked.
    override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (type)
        {
            0 ->
            {
                val bookShelfAdapter = payload as BookShelfAdapter
                (adapter as MyAdapter).onBookShelfItemClick(
                    bookShelfAdapter,
                    position
                )
            }
            1 ->
            {
                val savedFilesAdapter = payload as PaxFileMultipleItemAdapter
                (adapter as MyAdapter).onSavedItemClick(
                    savedFilesAdapter,
                    position
                )
            }
            2 -> {
                val fragment = payload as MyPitayaServiceOrderFragment
                val orderAdapter = adapter as MyPitayaServiceOrderAdapter

                val intent = Intent(fragment.requireActivity(), MyPitayaServiceOrderDetailActivity::class.java)
                // The order at this position is cast to Serializable so it can travel in the
                // Intent under the "order_data" key; the cast fails if it is not Serializable.
                intent.putExtra("order_data", orderAdapter.data[position] as Serializable)
                fragment.startActivity(intent)
            }
            3 -> {
                val fragment = payload as FansOrSubscribesFragment
                val fansAdapter = adapter as FansAdapter

                // Opens the user page for the clicked row, identified by its uid.
                UserActivity.Starter.start(fragment.requireActivity(), fansAdapter.data[position].uid)
            }
            else ->
            {
                val fragment = payload as AIFunctionFragment
                val functionAdapter = adapter as AIFunctionAdapter

                val context = fragment.requireContext()
                WritingWebActivity.launchWithDoc(context, null, PaxFolderType.WORK.id, functionAdapter.data[position])

                // The same clicked function is sent, wrapped in a one-element list, as the event's
                // argument.
                AnalysisTracker.checkSourceAndEvent(
                    AnalysisCategory.WRITE,
                    AnalysisEvent.HOME_AI_FUNCTION_CLICK,
                    arrayListOf(functionAdapter.data[position])
                )
            }
        }
    }
}
