package com.mobile.shannon.pax.study.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.pitaya.appwriter.StandInBackend
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.controllers.WordListCatalog
import com.mobile.shannon.pax.entity.event.ExerciseListChangeEvent
import com.mobile.shannon.pax.study.word.wordrecite.ranking.WordReciteRankingActivity
import com.mobile.shannon.pax.study.word.wordrecite.spell.WordSpellActivity
import com.mobile.shannon.pax.user.UserTestSteps
import com.mobile.shannon.pax.util.language
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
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
 * opens the ranking. Job 6.2: the word books on the study board.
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

    /** Job 6.9 in English: a single word due for review is told of in the singular. */
    @Test
    fun oneWordDueIsToldOfInTheSingular() {
        AccountSteps.signInByPhone("13800006213")
        runBlocking { UserController.uploadWordStudy("word_card", hashMapOf("tag" to "My WordBook", "word" to "apple")) }
        StandInBackend.server.passDays(1)
        val appLanguage = language
        language = "en"
        try {
            val hint = StudyPageHost.show(WordFragment()).requireView().findViewById<TextView>(R.id.mEbbinghausReviewTv1)!!
            AccountSteps.idleUntil("the review count") { hint.text.contains("1 word") }
            assertEquals("According to the Curve of Ebbinghaus, 1 word needs to be reviewed.", hint.text.toString())
        } finally {
            language = appLanguage
        }
    }

    /** Job 6.2: a word book on the study board, marked completed, leaves the board for the completed row. */
    @Test
    fun aWordBookMarkedCompletedLeavesTheBoard() {
        AccountSteps.signInByPhone("13800006212")
        val page = StudyPageHost.show(WordFragment()).requireView()
        val books = page.findViewById<RecyclerView>(R.id.mWordBookListRv)!!
        // A word book is picked on its select screen once the page has loaded its board: an add sent
        // during that load may be answered before the load, whose empty board would then be shown.
        AccountSteps.requestsEnded("the page's first load")
        // The pick comes to the page as this event.
        EventBus.getDefault().post(ExerciseListChangeEvent("word", WordListCatalog.wordLists[0].id.toString(), "add"))
        AccountSteps.idleUntil("the book on the board") { books.visibility == View.VISIBLE }

        StudyPageHost.rows(books)[0].performLongClick()
        UserTestSteps.chooseOption(1)
        AccountSteps.idleUntil("the book in the completed row") {
            page.findViewById<View>(R.id.mAddWordBookLayout)!!.visibility == View.VISIBLE &&
                page.findViewById<View>(R.id.mCompletedLayout)!!.visibility == View.VISIBLE
        }
    }
}
