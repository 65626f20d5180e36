package com.mobile.shannon.pax.study.home

import android.view.View
import android.widget.TextView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.pitaya.appwriter.StandInBackend
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.study.word.wordrecite.ranking.WordReciteRankingActivity
import com.mobile.shannon.pax.study.word.wordrecite.spell.WordSpellActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 6.9: words recited yesterday are due for review today (a word recited today is not); the
 * review card counts them and opens the spelling review with them. Job 6.21: the ranking card
 * opens the ranking.
 */
@RunWith(RobolectricTestRunner::class)
class WordFragmentTest {

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun wordsRecitedYesterdayAreCountedAndOpenTheSpellingReview() {
        AccountSteps.signInByPhone("13800006209")
        // What the recite screens report of each word studied (WordReciteBaseActivity.reportWordStudy).
        runBlocking {
            UserController.uploadWordStudy("word_card", hashMapOf("tag" to "My WordBook", "word" to "apple"))
            UserController.uploadWordStudy("word_spell", hashMapOf("tag" to "My WordBook", "word" to "garden"))
        }
        StandInBackend.server.passDays(1)
        runBlocking { UserController.uploadWordStudy("word_card", hashMapOf("tag" to "My WordBook", "word" to "water")) }

        val page = StudyPageHost.show(WordFragment())
        val hint = page.requireView().findViewById<TextView>(R.id.mEbbinghausReviewTv1)!!
        // The hint is in the app's language; the count is its one number.
        AccountSteps.idleUntil("the review count") { Regex("\\d+").findAll(hint.text).map { it.value }.toList() == listOf("2") }

        page.requireView().findViewById<android.view.View>(R.id.mEbbinghausReviewLayout)!!.performClick()
        val review = shadowOf(page.requireActivity()).nextStartedActivity
        assertEquals(WordSpellActivity::class.java.name, review.component!!.className)
        assertTrue(review.getBooleanExtra("is_ebbinghaus_review", false))
        assertEquals(listOf("apple", "garden"), review.getStringArrayListExtra("words"))

        page.requireView().findViewById<View>(R.id.mRankLayout)!!.performClick()
        assertEquals(WordReciteRankingActivity::class.java.name, shadowOf(page.requireActivity()).nextStartedActivity.component!!.className)
    }
}
