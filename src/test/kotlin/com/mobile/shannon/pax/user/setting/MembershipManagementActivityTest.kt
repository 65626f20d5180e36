/*
 * Follows the path from the settings screen to membership management and then to purchase history
 * for a signed-in user who is not a member. It checks that the free offer shows in place of the
 * member layout and that the history is empty with the no-orders title. Each screen is built from
 * the intent that the previous click started, so the real navigation extras are exercised.
 */
package com.mobile.shannon.pax.user.setting

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.user.UserTestSteps
import com.mobile.shannon.pax.user.membership.PurchaseHistoryActivity
import com.mobile.shannon.pax.user.membership.PurchaseHistoryAdapter
import com.mobile.shannon.pax.util.localized
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 8.10: membership management from the settings screen. The billing stand-in answers unpaid,
 * so the screen offers the upgrade and the purchase history has no orders.
 */
@RunWith(RobolectricTestRunner::class)
class MembershipManagementActivityTest {

    @Test
    fun unpaidUserSeesTheOfferAndNoOrders() {
        UserTestSteps.signIn("member@example.com")
        // Precondition: the user must not be a member, or the visibility checks below would not
        // apply.
        assertFalse(UserController.isVip())
        val app = RuntimeEnvironment.getApplication()
        val setting = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup().get()
        setting.findViewById<View>(R.id.mVipManageBtn)!!.performClick()
        // nextStartedActivity takes the intent the click started, so the screen receives whatever
        // extras the settings screen put on it.
        val manage = Robolectric.buildActivity(MembershipManagementActivity::class.java, shadowOf(setting).nextStartedActivity).setup().get()
        assertEquals(View.VISIBLE, manage.findViewById<View>(R.id.mFreeVipLayout)!!.visibility)
        assertEquals(View.GONE, manage.findViewById<View>(R.id.mVipLayout0)!!.visibility)

        manage.findViewById<View>(R.id.mPurchaseRecordLayout)!!.performClick()
        val history = Robolectric.buildActivity(PurchaseHistoryActivity::class.java, shadowOf(manage).nextStartedActivity).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.mList)!!
        // The adapter is only set once the history has loaded, so its presence marks the end of
        // loading.
        UserTestSteps.waitFor { list.adapter != null }
        assertEquals(0, (list.adapter as PurchaseHistoryAdapter).data.size)
        // The title is compared with the localized no-orders text, so the check holds in either
        // language.
        assertEquals("暂无订单".localized("No orders"), history.findViewById<TextView>(R.id.mTitleTv)!!.text.toString())
    }
}
