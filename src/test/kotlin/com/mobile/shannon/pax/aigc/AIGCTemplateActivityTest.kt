package com.mobile.shannon.pax.aigc

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.algo.NlpResult
import com.mobile.shannon.pax.user.UserTestSteps
import com.mobile.shannon.pax.write.WriterSignIn
import com.mobile.shannon.pax.write.WriterSignIn.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import androidx.recyclerview.widget.RecyclerView

/**
 * Job 3.6: a free command typed on the template page opens the generate page, which generates at
 * once; the result row shows the server's text, the word quota drops by its words, and the
 * template's history holds it until it is cleared. A Xiaohongshu note is written from the product
 * named and the keywords added, a title from the description; an article is written from the
 * outline chosen among those drawn from its topic.
 */
@RunWith(RobolectricTestRunner::class)
class AIGCTemplateActivityTest {

    @Test
    fun commandGeneratesSpendsWordsAndIsKeptInHistory() {
        WriterSignIn.signIn("13800000002")
        val app = RuntimeEnvironment.getApplication()
        val templates = Robolectric.buildActivity(AIGCTemplateActivity::class.java, Intent(app, AIGCTemplateActivity::class.java)).setup().get()
        val count = templates.findViewById<TextView>(R.id.mAvailableCountTv)!!
        idleUntil { count.text.toString() == "10,000" }

        templates.findViewById<EditText>(R.id.mCustomTemplateEditText)!!.setText("  rain falls on the city ")
        templates.findViewById<View>(R.id.mCustomTemplateGenerateBtn)!!.performClick()
        val intent = shadowOf(templates).nextStartedActivity
        assertEquals(AIGenerateActivity::class.java.name, intent.component!!.className)
        assertEquals("rain falls on the city", intent.getStringExtra("init_input"))

        val generate = Robolectric.buildActivity(AIGenerateActivity::class.java, intent).setup().get()
        val adapter = generate.adapter!!
        idleUntil { adapter.data.any { it.itemType == 6 } }
        assertEquals(listOf("City the on falls rain."), adapter.data.filter { it.itemType == 6 }.map { it.data })
        assertEquals(1, guides(generate))
        val words = generate.findViewById<TextView>(R.id.mAvailableCountTv)!!
        idleUntil { words.text.toString() == "9,995" }

        assertEquals(listOf("City the on falls rain."), history(generate))
        // Clear asks first; confirmed, the history is gone, and Clear with none says so.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mClearBtn)!!.performClick()
        UserTestSteps.confirm()
        idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.histories_cleared) }
        assertEquals(emptyList<String>(), history(generate))

        val reopened = Robolectric.buildActivity(AIGenerateActivity::class.java,
            Intent(app, AIGenerateActivity::class.java).putExtra("template", "指令生成")).setup().get()
        assertEquals(emptyList<String>(), history(reopened))
        // Closed and opened again, the sheet shows its "No history" once more.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mCloseBtn)!!.performClick()
        assertEquals(emptyList<String>(), history(reopened))
        val sheetList = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.mListRv)!!
        idleUntil { sheetList.findViewById<TextView>(R.id.mTitleTv)?.text.toString() == app.getString(R.string.no_histories) }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mClearBtn)!!.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.there_are_no_histories) }

        // More keeps the results, Generate starts anew; the guide's link shows once, under them.
        row(generate, 9).findViewById<View>(R.id.mGenMoreBtn)!!.performClick()
        idleUntil { adapter.data.count { it.itemType == 6 } == 2 }
        assertEquals(1, guides(generate))
        row(generate, 4).findViewById<View>(R.id.mGenerateBtn)!!.performClick()
        idleUntil { adapter.data.count { it.itemType == 6 } == 1 }
        assertEquals(1, guides(generate))
    }

    @Test
    fun aXiaohongshuNoteAndTitleAreWrittenFromWhatIsTyped() {
        WriterSignIn.signIn("13800000003")
        val note = open("小红书笔记")
        row(note, 2).findViewById<EditText>(R.id.mEditText)!!.setText("pitaya notes")
        row(note, 8).findViewById<EditText>(R.id.mEditText)!!.setText("quiet, handy")
        // Generate before Add marks the keyword row; Add clears the mark for good.
        row(note, 4).findViewById<View>(R.id.mGenerateBtn)!!.performClick()
        row(note, 8).findViewById<View>(R.id.mAddKeywordBtn)!!.performClick()
        val list = note.findViewById<RecyclerView>(R.id.mListRv)!!
        val at = note.adapter!!.data.indexOfFirst { it.itemType == 4 }
        list.scrollToPosition(at)
        shadowOf(Looper.getMainLooper()).idle()
        val generateCard = list.findViewHolderForAdapterPosition(at)!!.itemView.findViewById<View>(R.id.mGenerateBtn)!!
        AccountSteps.assertOnScreen(generateCard)
        generateCard.performClick()
        idleUntil { note.adapter!!.data.any { it.itemType == 6 } }
        assertEquals(listOf("Pitaya Notes quiet handy"), note.adapter!!.data.filter { it.itemType == 6 }.map { it.data })
        assertEquals(View.GONE, row(note, 8).findViewById<View>(R.id.mRequiredTv)!!.visibility)
        idleUntil { note.findViewById<TextView>(R.id.mAvailableCountTv)!!.text.toString() == "9,996" }

        val title = open("小红书标题")
        row(title, 2).findViewById<EditText>(R.id.mEditText)!!.setText("a quiet cafe")
        row(title, 4).findViewById<View>(R.id.mGenerateBtn)!!.performClick()
        idleUntil { title.adapter!!.data.any { it.itemType == 6 } }
        assertEquals(listOf("A Quiet Cafe"), title.adapter!!.data.filter { it.itemType == 6 }.map { it.data })
        // Typed past its 80 characters, the description is cut there, and only what the field shows is sent.
        row(title, 2).findViewById<EditText>(R.id.mEditText)!!.setText("a quiet cafe" + " x".repeat(40))
        row(title, 4).findViewById<View>(R.id.mGenerateBtn)!!.performClick()
        idleUntil { title.adapter!!.data.any { it.itemType == 6 && it.data != "A Quiet Cafe" } }
        assertEquals(listOf("A Quiet Cafe" + " X".repeat(34)), title.adapter!!.data.filter { it.itemType == 6 }.map { it.data })
    }

    @Test
    fun anArticleIsWrittenFromTheOutlineChosenForItsTopic() {
        WriterSignIn.signIn("13800000009")
        val generate = open("全文生成")
        row(generate, 2).findViewById<EditText>(R.id.mEditText)!!.setText("rivers and valleys")
        row(generate, 10).findViewById<View>(R.id.mGenerateOutlineBtn)!!.performClick()
        val outlines = generate.adapter!!.data.first { it.itemType == 10 }.data as List<*>
        idleUntil { outlines.size == 3 }
        assertEquals(listOf(listOf("Rivers", "And", "Valleys"), listOf("And", "Valleys", "Rivers"), listOf("Valleys", "Rivers", "And")),
            outlines.map { (it as OutlineEntity).data })

        // Next asks for an outline while none is chosen; with the second, it adds quality and
        // length and becomes "Inspire me", which writes the article from that outline.
        val next = generate.findViewById<View>(R.id.mNextBtn)!!
        idleUntil { next.isShown }
        // With the outlines in, nothing on their row spins on.
        assertTrue(listOf(R.id.mProgressBar0, R.id.mProgressBar1).all { row(generate, 10).findViewById<View>(it)!!.visibility == View.GONE })
        val choices = row(generate, 10).findViewById<ViewGroup>(R.id.mOutlineContainer)!!
        choices.getChildAt(0).findViewById<View>(R.id.mSelectLayout)!!.performClick()
        next.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == generate.getString(R.string.please_choose_an_outline) }
        choices.getChildAt(1).findViewById<View>(R.id.mSelectLayout)!!.performClick()
        next.performClick()
        assertEquals(listOf("Quality", "Length"), generate.adapter!!.data.filter { it.itemType == 3 }.map { (it.data as ConditionData).title })
        assertEquals("Inspire me", generate.findViewById<TextView>(R.id.mNextBtnTv)!!.text.toString())
        next.performClick()
        idleUntil { generate.adapter!!.data.any { it.itemType == 6 } }
        assertEquals(listOf("rivers and valleys\n\n1. And\n\nValleys and rivers And.\n\n2. Valleys\n\nValleys and rivers Valleys.\n\n" +
            "3. Rivers\n\nValleys and rivers Rivers.\n\n"), generate.adapter!!.data.filter { it.itemType == 6 }.map { it.data })
        val words = generate.findViewById<TextView>(R.id.mAvailableCountTv)!!
        idleUntil { words.text.toString() == "9,973" }
        assertTrue(!next.isShown)

        // More writes another from that outline below it, spends words again, and leaves the page
        // free: its spinner stops and Clear starts anew.
        row(generate, 9).findViewById<View>(R.id.mGenMoreBtn)!!.performClick()
        idleUntil { generate.adapter!!.data.count { it.itemType == 6 } == 2 }
        assertEquals(1, generate.adapter!!.data.filter { it.itemType == 6 }.map { it.data }.distinct().size)
        idleUntil { words.text.toString() == "9,955" }
        assertEquals(View.GONE, row(generate, 9).findViewById<View>(R.id.mProgressBar)!!.visibility)
        row(generate, 1).findViewById<View>(R.id.mClearBtn)!!.performClick()
        assertTrue(generate.adapter!!.data.none { it.itemType == 6 })
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the field's ground is read from what it draws
    fun theRequirementsReadOnTheirFieldInTheDarkTheme() {
        WriterSignIn.signIn("13800000014")
        UserTestSteps.inTheDarkTheme {
            val field = row(open("指令生成"), 2).findViewById<EditText>(R.id.mEditText)!!
            field.setText("a review of a short novel")
            UserTestSteps.assertReadsOnItsField(field)
        }
    }

    private fun open(template: String): AIGenerateActivity {
        val app = RuntimeEnvironment.getApplication()
        return Robolectric.buildActivity(AIGenerateActivity::class.java,
            Intent(app, AIGenerateActivity::class.java).putExtra("template", template)).setup().get()
    }

    /** The page's first row of the type, laid out as on a phone. */
    private fun row(page: AIGenerateActivity, type: Int): View {
        val list = page.findViewById<RecyclerView>(R.id.mListRv)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(page.adapter!!.data.indexOfFirst { it.itemType == type })!!.itemView
    }

    /** How many links to the writing guide the page's list shows. */
    private fun guides(page: AIGenerateActivity): Int {
        row(page, 6)
        val links = ArrayList<View>()
        page.findViewById<RecyclerView>(R.id.mListRv)!!.findViewsWithText(links, page.getString(R.string.aigc_user_guide), View.FIND_VIEWS_WITH_TEXT)
        return links.size
    }

    /** Opens the history sheet of the generate page and reads what it lists once loaded. */
    private fun history(page: AIGenerateActivity): List<String?> {
        val list = page.findViewById<RecyclerView>(R.id.mListRv)!!
        idleUntil { list.findViewById<View>(R.id.mHistoryBtn) != null }
        list.findViewById<View>(R.id.mHistoryBtn)!!.performClick()
        idleUntil { page.historyAdapter != null && !page.historyLoading }
        return page.historyAdapter!!.data.map { (it as NlpResult).result_text }
    }

    @Test
    fun aTypedStyleAndTheArticlesQualityAndLengthAreSentAndKept() {
        WriterSignIn.signIn("13800000083")
        val polish = open("风格润色")
        row(polish, 2).findViewById<EditText>(R.id.mEditText)!!.setText("the river runs")
        // "Enter a style" asks for one: a blank one changes nothing, the one typed is shown and sent.
        row(polish, 3).findViewById<View>(R.id.mDropDownLayout)!!.performClick()
        UserTestSteps.chooseOption(AIGenerateActivity.toneStyles.size - 1)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mConfirmBtn)!!.performClick()
        assertEquals("Professional", row(polish, 3).findViewById<TextView>(R.id.mTextTv)!!.text.toString())
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.mInputEt)!!.setText("calm and formal")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mConfirmBtn)!!.performClick()
        assertEquals("calm and formal", row(polish, 3).findViewById<TextView>(R.id.mTextTv)!!.text.toString())
        row(polish, 4).findViewById<View>(R.id.mGenerateBtn)!!.performClick()
        idleUntil { polish.adapter!!.data.any { it.itemType == 6 } }
        assertEquals(listOf("Runs river the. (calm and formal)"), polish.adapter!!.data.filter { it.itemType == 6 }.map { it.data })

        // The quality and length chosen write the article and are offered again for the next one.
        val toQualityAndLength = {
            val page = open("全文生成")
            row(page, 2).findViewById<EditText>(R.id.mEditText)!!.setText("rivers and valleys")
            row(page, 10).findViewById<View>(R.id.mGenerateOutlineBtn)!!.performClick()
            val next = page.findViewById<View>(R.id.mNextBtn)!!
            idleUntil { next.isShown }
            next.performClick()
            row(page, 3)
            val at = page.adapter!!.data.indexOfFirst { it.itemType == 3 }
            page to listOf(at, at + 1).map { page.findViewById<RecyclerView>(R.id.mListRv)!!.findViewHolderForAdapterPosition(it)!!.itemView }
        }
        val (generate, choices) = toQualityAndLength()
        for (choice in choices) {
            choice.findViewById<View>(R.id.mDropDownLayout)!!.performClick()
            UserTestSteps.chooseOption(2)
        }
        generate.findViewById<View>(R.id.mNextBtn)!!.performClick()
        idleUntil { generate.adapter!!.data.any { it.itemType == 6 } }
        assertEquals(listOf("rivers and valleys\n\n1. Rivers\n\nvalleys and rivers rivers\n\n2. And\n\nvalleys and rivers and\n\n" +
            "3. Valleys\n\nvalleys and rivers valleys\n\n"), generate.adapter!!.data.filter { it.itemType == 6 }.map { it.data })
        assertEquals(listOf("Economy", "Long"), toQualityAndLength().second.map { it.findViewById<TextView>(R.id.mTextTv)!!.text.toString() })
    }
}
