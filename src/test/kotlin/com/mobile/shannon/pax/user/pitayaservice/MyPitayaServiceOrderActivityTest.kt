package com.mobile.shannon.pax.user.pitayaservice

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.discover.DiscoverSteps
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Job 3.14: my expert service orders, one tab a service; billing answers unpaid, so every tab is empty. */
@RunWith(RobolectricTestRunner::class)
class MyPitayaServiceOrderActivityTest {

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun everyServiceTabListsNoOrders() {
        AccountSteps.signedOut()
        AccountSteps.signInByPhone("13800000314")
        val activity = AccountSteps.open(MyPitayaServiceOrderActivity::class.java)
        val lists = { activity.supportFragmentManager.fragments.filterIsInstance<MyPitayaServiceOrderFragment>()
            .map { it.requireView().findViewById<RecyclerView>(R.id.mList)!! } }
        AccountSteps.idleUntil("the three tabs' orders") { lists().size == 3 && lists().all { it.adapter != null } }
        lists().forEach { assertEquals(0, (it.adapter as MyPitayaServiceOrderAdapter).data.size) }
        // The polish tab has no report header: its first row is the empty view, in the app's language.
        val empty = DiscoverSteps.row(lists()[1], 0).findViewById<TextView>(R.id.mTitleTv)!!.text.toString()
        assertTrue(empty, empty in listOf("暂无订单", "No orders"))
        assertNull(ShadowToast.getTextOfLatestToast())
    }
}
