/*
 * Shows a searchable list of country codes taken from the shared LoginHelper.countryCodeList.
 * Launcher.start opens the page only when that list already has entries. Otherwise it shows a
 * loading hint and asks LoginHelper to read the list, so the user has to try again. initViews
 * builds the adapter over the shared list. It also adds a text watcher that swaps the adapter's
 * data between a filtered copy and the full list as the search text changes.
 */
package com.mobile.shannon.pax.user.countrycode

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.login.LoginHelper
import app.ui.view.addTextChangedListener
import kotlinx.android.synthetic.main.activity_country_code_select.*
import com.mobile.shannon.pax.home.writer.ItemClickDispatcher

class CountryCodeSelectActivity : PaxBaseActivity() {

    object Launcher {

        fun start(activity: FragmentActivity?) {
            if (activity == null) {
                return
            }
            // The list is loaded asynchronously; trigger a load instead of opening an empty page
            if (LoginHelper.countryCodeList.isNullOrEmpty()) {
                ToastUtil.showToast(PaxApplication.context.getString(R.string.country_code_loading_hint), false)
                LoginHelper.readCountryCodeList()
            } else {
                val intent = Intent(activity, CountryCodeSelectActivity::class.java)
                activity.startActivity(intent)
            }
        }
    }

    override fun getPageName(): String = "国家码选择页"

    /**
     * Inflated once on first use and given to the adapter, which shows it whenever the current
     * data is empty, for example when no entry matches the search.
     */
    private val mEmptyView: View by lazy {
        View.inflate(this@CountryCodeSelectActivity, R.layout.view_empty, null).apply {
            findViewById<TextView>(R.id.mTitleTv).text = PaxApplication.context.getString(R.string.no_results_found)
            findViewById<TextView>(R.id.mDescriptionTv).text = context.getString(R.string.content_is_empty_hint)
        }
    }

    private var adapter: CountryCodeListAdapter? = null

    override fun getLayoutId(): Int = R.layout.activity_country_code_select

    override fun initData() {
    }

    override fun initViews() {
        mCountryCodeList.apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                ContextCompat.getDrawable(mCountryCodeList.context, R.drawable.shape_divider_light_gray)?.let { setDrawable(it) }
            })
            // Requires LoginHelper.countryCodeList to be non-null, which Launcher.start checks
            // before it starts this page.
            this@CountryCodeSelectActivity.adapter = CountryCodeListAdapter(LoginHelper.countryCodeList!!).apply {
                setEmptyView(mEmptyView)
                // The choice becomes the sign-in country and is told to the screens (ItemClickDispatcher case 27).
                onItemClickListener = ItemClickDispatcher(27, this@CountryCodeSelectActivity, this)
            }
            // Inside apply, a bare adapter means the RecyclerView's property, so the activity's
            // field is named in full to read it.
            adapter = this@CountryCodeSelectActivity.adapter
        }

        // Returning false leaves the keyboard's editor action to its default handling; filtering
        // happens on text change instead.
        mSearchEt.setOnEditorActionListener { _, _, _ ->
            false
        }

        mSearchEt.addTextChangedListener {
            afterTextChangedListener = {
                if (it.toString().isBlank()) {
                    adapter?.setNewData(LoginHelper.countryCodeList)
                } else {
                    adapter?.setNewData(LoginHelper.countryCodeList!!.filter { item -> item.contains(it.toString()) })
                }
            }
        }
    }
}
