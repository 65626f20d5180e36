/*
 * Signs a new account in by phone, fetches its user info, and walks from a plain activity through
 * PaperCheckReleaseActivity's learn-more button to AIRewriteIntroductionActivity, each screen
 * built from the intent the previous one started. The test then waits for the plans, picks the
 * first and checks its price, and presses release. It chooses the first option through
 * UserTestSteps and waits for the failed-order toast. Signing out before and after each test keeps
 * one test's account from carrying into the next.
 */
package com.mobile.shannon.pax.write.guide

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.user.UserTestSteps
import com.mobile.shannon.pax.user.pitayaservice.papercheck.PaperCheckReleaseActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Job 3.13: "learn more" on the paper check opens the AI rewrite offer for a free user; a plan is
 * priced, and the billing stand-in takes no order, so the user stays free.
 */
@RunWith(RobolectricTestRunner::class)
class AIRewriteIntroductionActivityTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun aPlanIsPricedAndItsOrderRefused() {
        val app = RuntimeEnvironment.getApplication()
        AccountSteps.signInByPhone("13800003131")
        runBlocking { UserController.updateCurrentUserInfo(false, null) }
        val from = AccountSteps.open(Activity::class.java)
        PaperCheckReleaseActivity.Launcher.start(from)
        val check = AccountSteps.open(PaperCheckReleaseActivity::class.java, shadowOf(from).nextStartedActivity)
        check.findViewById<View>(R.id.mLearnMoreBtn)!!.performClick()
        val offer = AccountSteps.open(AIRewriteIntroductionActivity::class.java, shadowOf(check).nextStartedActivity)

        // The plans arrive only after the looper has run, so it is idled until the first plan's
        // name shows; checking price or button before that would read the layout's starting state.
        AccountSteps.idleUntil("the plans") { offer.findViewById<TextView>(R.id.mProductNameTv1)!!.text.toString() == "AI rewrite, a year" }
        // No plan has been clicked yet, so release must stay disabled; clicking the first product
        // layout then shows its price.
        assertFalse(offer.findViewById<View>(R.id.mReleaseBtn)!!.isEnabled)
        offer.findViewById<View>(R.id.mProductLayout0)!!.performClick()
        assertEquals("¥29.0", offer.findViewById<TextView>(R.id.mRealPriceTv)!!.text.toString())

        offer.findViewById<View>(R.id.mReleaseBtn)!!.performClick()
        UserTestSteps.chooseOption(0)
        AccountSteps.idleUntil("the refused order") { ShadowToast.showedToast(app.getString(R.string.get_order_failed)) }
        // The user info is fetched again after the refused order, so the VIP check reads the
        // account as it now stands rather than as it was before the purchase attempt.
        runBlocking { UserController.updateCurrentUserInfo(false, null) }
        assertFalse(UserController.isVip())
    }
}
