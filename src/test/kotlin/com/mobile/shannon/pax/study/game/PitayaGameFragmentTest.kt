/*
 * Signs in, hosts the games page in StudyPageHost and waits for two titles loaded from the server.
 * It then taps the second game and checks that the web screen is started with that game's address.
 * Each test starts and ends signed out.
 */
package com.mobile.shannon.pax.study.game

import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.study.home.StudyPageHost
import com.mobile.shannon.pax.web.PaxBizWebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 6.22: the games list comes from the server; a game opens its page in the web screen. */
@RunWith(RobolectricTestRunner::class)
class PitayaGameFragmentTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun theGamesListAndAGameOpensItsPage() {
        AccountSteps.signInByPhone("13800006222")
        val page = StudyPageHost.show(PitayaGameFragment())
        val list = page.requireView().findViewById<RecyclerView>(R.id.mContentList)!!
        AccountSteps.idleUntil("the games") { StudyPageHost.texts(list, R.id.mTitleTv).size == 2 }
        assertEquals(listOf("Word Match", "Spelling Bee"), StudyPageHost.texts(list, R.id.mTitleTv))

        // Row 1 is "Spelling Bee"; the intent is only recorded by Robolectric, so it is read back
        // rather than shown.
        StudyPageHost.rows(list)[1].performClick()
        val game = shadowOf(page.requireActivity()).nextStartedActivity
        assertEquals(PaxBizWebViewActivity::class.java.name, game.component!!.className)
        // Only the address's ending is checked, so any host may precede "game/spelling_bee".
        assertTrue(game.getStringExtra("WEB_VIEW_URL")!!.endsWith("game/spelling_bee"))
    }
}
