package com.mobile.shannon.pax.write

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxBaseFragment
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper

/**
 * The header is built once per fragment instance and reused if the view is recreated, while each
 * initViews call creates a new adapter.
 */
class AIFunctionFragment : PaxBaseFragment() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    private val mTAG = "AIFunctionFragment"

    /** Header view. */
    private val mHeaderView by lazy {
        val headerView = View.inflate(requireActivity(), R.layout.item_ai_fragment_header, null)
        // Logo
        val logoIv = headerView.findViewById<ImageView>(R.id.mLogoIv)
        // The logo is picked when the header is first built, so a later dark-mode change does not
        // update it for this fragment instance.
        logoIv.setImageResource(if (DeviceHelper.isDarkMode()) R.drawable.ic_pitaya_logo_white_en else R.drawable.ic_pitaya_logo_black_en)

        headerView
    }

    /** Footer view. */
    private val footerView: View by lazy { View.inflate(requireActivity(), R.layout.item_ai_fragment_footer, null) }

    /** Get the layout id of this fragment. */
    override fun getLayoutId(): Int = R.layout.fragment_ai_function

    /** Init views. */
    override fun initViews() {
        val mContentList = requireView().findViewById<RecyclerView>(R.id.mContentList)

        // Content
        mContentList.layoutManager = GridLayoutManager(requireContext(), 2)
        val contentAdapter: BaseQuickAdapter<String, BaseViewHolder> =
            AIFunctionAdapter(arrayListOf("proofread", "rewrite", "translate", "generate"))
        // A null item or a host other than WritingWebActivity makes the click a no-op.
        contentAdapter.setOnItemClickListener { _, _, position ->
            val functionType = contentAdapter.getItem(position) ?: return@setOnItemClickListener
            (activity as? WritingWebActivity)?.onAIFunctionSelected(functionType)
        }
        // Header and footer are optional decorations; failures are ignored.
        try {
            // addHeaderView detaches the reused header from any parent left by an earlier
            // adapter before adding it.
            contentAdapter.removeAllHeaderView()
            contentAdapter.addHeaderView(mHeaderView)
        } catch (e: Throwable) {
        }
        try {
            contentAdapter.removeAllFooterView()
            contentAdapter.addFooterView(footerView)
        } catch (e: Throwable) {
        }
        mContentList.adapter = contentAdapter
    }

    /** Init data. */
    override fun initData() {
    }

    /** Clear cache. */
    override fun clearCache() {
    }

    /** Get the name of this page. */
    override fun getPageName(): String = mTAG

    /** Destroy views. */
    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super.onDestroyView(); clearCache does nothing here.
        clearCache()
    }
}
