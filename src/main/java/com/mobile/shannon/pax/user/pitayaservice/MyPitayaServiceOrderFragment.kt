/*
 * Shows the signed-in user's service orders of one type as a vertical list. initViews gives the
 * RecyclerView a linear layout manager. initData starts a coroutine that asks UserController for
 * the orders of `type`, then builds the adapter inside the callback. The empty-state view and the
 * header view are each inflated lazily, once per fragment instance, and reused across adapters.
 */
package com.mobile.shannon.pax.user.pitayaservice

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.view.removeFromParent
import com.mobile.shannon.pax.PaxBaseFragment
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.pitayaservice.MyServiceOrderResponse
import com.mobile.shannon.pax.user.my.ItemClickDispatcher
import com.mobile.shannon.pax.util.isChinese
import kotlinx.android.synthetic.main.fragment_my_pitaya_service_order.*
import kotlinx.android.synthetic.main.view_empty_for_audio.view.*
import kotlinx.coroutines.launch

class MyPitayaServiceOrderFragment(private var type: String = "") : PaxBaseFragment() {

    override fun getPageName(): String =
        "MyPitayaServiceOrderFragment"

    override fun getLayoutId() = R.layout.fragment_my_pitaya_service_order

    override fun initData() {
        launch {
            UserController.getMyServiceOrders(type) {
                // The callback result is cast to MyServiceOrderResponse. A null or empty result
                // becomes an empty list, so the adapter falls back to mEmptyView.
                mList.adapter = MyPitayaServiceOrderAdapter((it as MyServiceOrderResponse).result?.takeIf { result -> result.isNotEmpty() } ?: emptyList()).apply {
                    // The lazy view is a single instance that an earlier adapter may still hold.
                    // It is detached first because Android refuses to add a view that already has
                    // a parent.
                    mEmptyView.removeFromParent()
                    setEmptyView(mEmptyView)
                    // Only the "all_check" type gets the column header row. Every other type shows
                    // plain items.
                    if (type == "all_check") {
                        mHeaderView.removeFromParent()
                        addHeaderView(mHeaderView)
                    }
                    setOnItemClickListener(ItemClickDispatcher(2, this, this@MyPitayaServiceOrderFragment))
                }
            }
        }
    }

    override fun initViews() {
        mList.apply {
            // This tells the RecyclerView that changes to the adapter's content never resize the
            // list itself, so it can skip some layout passes.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireActivity())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The title and description are chosen by isChinese when the view is first accessed and are
     * not updated afterwards.
     */
    private val mEmptyView by lazy {
        val it = View.inflate(activity, R.layout.view_empty_for_audio, null)
        it.mTitleTv.text = if (isChinese()) "暂无订单" else "No orders"
        it.mDescriptionTv.text = if (isChinese()) "您尚未在该类别下单" else "You have not any orders of this type"
        it
    }

    private val mHeaderView by lazy {
        // The header is inflated with a null root, so its root layout params are only resolved
        // once the adapter adds it.
        LayoutInflater.from(requireContext()).inflate(R.layout.item_paper_check_report_list_header, null)
    }
}
