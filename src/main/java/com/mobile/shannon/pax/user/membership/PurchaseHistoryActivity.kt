/*
 * Lists the user's past purchases and lets a tapped row copy its order number to the clipboard.
 * initViews prepares the RecyclerView, and initData fetches the history in a coroutine. The
 * adapter and its shared empty view are installed only inside the fetch callback.
 */
package com.mobile.shannon.pax.user.membership

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.util.localized
import kotlinx.android.synthetic.main.activity_purchase_history.*
import kotlinx.android.synthetic.main.view_empty_for_audio.view.*
import kotlinx.coroutines.launch
import app.ui.view.removeFromParent

class PurchaseHistoryActivity : PaxBaseActivity() {

    /**
     * Created once and reused by every adapter built for this activity.
     */
    private val mEmptyView by lazy {
        val emptyView = View.inflate(this, R.layout.view_empty_for_audio, null)
        emptyView.mTitleTv.text = "暂无订单".localized("No orders")
        emptyView.mDescriptionTv.text = "您尚未下单".localized("You don't have any orders")
        emptyView
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_purchase_history
    }

    override fun getPageName(): String {
        return "购买记录页"
    }

    override fun initData() {
        launch {
            // The list has no adapter, and so no empty view, until this callback supplies the
            // records.
            UserController.fetchPurchaseHistory {
                mList.adapter = PurchaseHistoryAdapter(it).apply {
                    // A view can have only one parent, so the shared empty view is detached before
                    // it is handed to the new adapter.
                    mEmptyView.removeFromParent()
                    setEmptyView(mEmptyView)
                    setOnItemClickListener { _, _, position ->
                        val record = getItem(position) ?: return@setOnItemClickListener
                        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(ClipData.newPlainText("order_no", record.order_no))
                    }
                }
            }
        }
    }

    override fun initViews() {
        mBackBtn.setOnClickListener { finish() }

        // Row changes never resize the RecyclerView itself.
        mList.setHasFixedSize(true)
        mList.layoutManager = LinearLayoutManager(this)
    }

}
