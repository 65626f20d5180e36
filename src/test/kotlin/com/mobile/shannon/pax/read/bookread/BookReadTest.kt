package com.mobile.shannon.pax.read.bookread

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.controllers.UserPreferences
import com.mobile.shannon.pax.read.comment.BookCommentListAdapter
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.read.ReadingLogin
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.read.category.DocSearchFullTextResultListAdapter
import com.mobile.shannon.pax.read.bookread.bookpreview.BookPreviewActivity
import com.mobile.shannon.pax.read.bookread.bookpreview.BookPreviewAdapter
import com.mobile.shannon.pax.read.openReadFile
import com.mobile.shannon.pax.read.readmark.ReadMarkFragment
import com.mobile.shannon.pax.login.PaxFragmentAdapter
import com.mobile.shannon.pax.share.BookShareCardActivity
import com.mobile.shannon.pax.study.home.StudyPageHost
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.study.textbook.TextBookSelectActivity
import com.mobile.shannon.pax.study.textbook.TextBookSelectAdapter
import com.mobile.shannon.pax.user.UserTestSteps
import com.mobile.shannon.pax.widget.ScaleTransitionPagerTitleView
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import com.warkiz.widget.IndicatorSeekBar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Job 4.1: a book never read opens in its preview (the server's title and the first parts), "read"
 * loads every part and opens the reader, which lists them below the title page and shares the book
 * as a card; leaving it keeps the place on the device and reports it to the server. Each book of
 * the catalogue opens so.
 */
@RunWith(RobolectricTestRunner::class)
class BookReadTest {

    @Before
    fun signedOut() = AccountSteps.signedOut()

    @Test
    fun previewThenReadTheWholeBook() {
        val token = ReadingLogin.logIn("reader41@example.com")
        val caller = AccountSteps.open(Activity::class.java)
        openReadFile(caller, Book(bookId = "bk1", titleEn = "The Lighthouse Keeper", partNum = 3))
        val preview = AccountSteps.open(BookPreviewActivity::class.java, shadowOf(caller).nextStartedActivity)

        val rows = (preview.findViewById<RecyclerView>(R.id.mList)!!.adapter as BookPreviewAdapter).data
        ReadingLogin.waitFor("the book's preview") { rows[0].data != null && rows[4].data != null }
        assertEquals("Stand-in Author", (rows[0].data as Map<*, *>)["author_en"])
        assertTrue(rows[4].data.toString().startsWith("Old Tom had kept the light") && rows[4].data.toString().contains("by heart.\nOne night in November"))

        val read = preview.findViewById<View>(R.id.mReadBookBtn)!!
        AccountSteps.assertOnScreen(read)
        read.performClick()
        ReadingLogin.waitFor("the reader", clockMs = 100) { shadowOf(preview).peekNextStartedActivity() != null }
        val readerIntent = shadowOf(preview).nextStartedActivity
        assertEquals(BookReadActivity::class.java.name, readerIntent.component!!.className)
        assertEquals(3, BookReadUserInfoReceiver.currentBook.parts!!.size)

        val screen = Robolectric.buildActivity(BookReadActivity::class.java, readerIntent).setup()
        val reader = screen.get()
        ReadingLogin.waitFor("the book's parts") { reader.adapter != null }
        assertEquals(listOf(0, 1, 2), reader.adapter!!.data.map { it.pageNo })
        assertTrue(reader.adapter!!.data[2].content().startsWith("Near midnight a ship's horn"))
        // The title page is drawn from the book's info, its comments listed under it.
        ReadingLogin.waitFor("the title page's comments") {
            reader.mTitlePageView?.findViewById<RecyclerView>(R.id.mCommentRv)?.adapter is BookCommentListAdapter
        }
        // Put on the shelf from the reader, the book counts as the reader's.
        reader.findViewById<View>(R.id.mCollectLayout)!!.performClick()
        ReadingLogin.waitFor("the book on the shelf") { reader.isCollected }
        assertTrue(ReadingLogin.get(token, "discover/action_count?type=book&id=bk1").contains("\"is_collect\":true"))
        // Job 9.2 from here: the reader's share button starts the book's card.
        for (id in listOf(R.id.mBackBtn, R.id.mAppearanceSettingBtn, R.id.mMenuBtn, R.id.mLikeBtn, R.id.mCollectLayout, R.id.mShareBtn)) {
            AccountSteps.assertOnScreen(reader.findViewById(id)!!)
        }
        reader.findViewById<View>(R.id.mShareBtn)!!.performClick()
        assertTrue(generateSequence { shadowOf(reader).nextStartedActivity }.any { it.component!!.className == BookShareCardActivity::class.java.name })

        // Left after more than 30 seconds, the reader also reports the book read, with no error shown.
        reader.resumeTimeMillis -= 31_000
        val toasts = ShadowToast.shownToastCount()
        screen.pause().stop().destroy()
        val place = RuntimeEnvironment.getApplication().getSharedPreferences("pax_read", Context.MODE_PRIVATE)
        assertTrue(place.contains("bk1-time"))
        ReadingLogin.waitFor("the reading record") { ReadingLogin.get(token, "learning/recent_record/list").contains("\"res_id\":\"bk1\"") }
        AccountSteps.requestsEnded()
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pages are measured from the text's real line breaks
    fun thePagedReaderOpensAtItsPagesWithItsTools() {
        ReadingLogin.logIn("reader41p@example.com")
        UserPreferences.setBookPageTurningOrientation(0)
        RuntimeEnvironment.getApplication().getSharedPreferences("pax_read", Context.MODE_PRIVATE).edit()
            .putInt("bk1-offset", 10).commit()
        val caller = AccountSteps.open(Activity::class.java)
        openReadFile(caller, Book(bookId = "bk1", titleEn = "The Lighthouse Keeper", partNum = 3))
        val reader = AccountSteps.open(BookReadActivityNew::class.java, shadowOf(caller).nextStartedActivity)
        ReadingLogin.waitFor("the book's parts", clockMs = 100) { BookReadUserInfoReceiver.currentBook.parts?.size == 3 }
        ReadingLogin.waitFor("the book's pages", clockMs = 100) { reader.pagerAdapter != null }
        // The page after the title page holds the book's text.
        reader.findViewById<ViewPager2>(R.id.mViewPager)!!.currentItem = 1
        assertTrue(reader.getCurrentPageText().startsWith("Old Tom had kept the light"))
        // The strip under the page brings up the reader's tools.
        val strip = reader.findViewById<View>(R.id.mBottomFunctionLayout)!!
        AccountSteps.assertOnScreen(strip)
        strip.performClick()
        for (id in listOf(R.id.mBackBtn, R.id.mAppearanceSettingBtn, R.id.mMenuBtn, R.id.mCollectLayout, R.id.mShareBtn)) {
            AccountSteps.assertOnScreen(reader.findViewById(id)!!)
        }
        // Turned back to the title page, the contents' search lists the word's two places; a tap on
        // one turns to its page and closes the drawer.
        val pages = reader.findViewById<ViewPager2>(R.id.mViewPager)!!
        pages.currentItem = 0
        searchTheContents(reader, "stair")
        val results = reader.findViewById<RecyclerView>(R.id.mSearchResultList)!!
        ReadingLogin.waitFor("the search's results") { results.findViewHolderForAdapterPosition(1) != null }
        AccountSteps.assertOnScreen(results)
        assertEquals(2, (results.adapter as DocSearchFullTextResultListAdapter).data.size)
        results.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        AccountSteps.settle(reader)
        assertEquals(1, pages.currentItem)
        assertTrue(reader.getCurrentPageText().contains("Tom climbed the stair once more"))
        assertFalse(reader.findViewById<DrawerLayout>(R.id.mSlideDrawerLayout)!!.isDrawerOpen(GravityCompat.END))
    }

    @Test
    fun theContentsSearchFindsTheWordsOfABookNeverPaged() {
        // Neither the device nor the app holds the book from an earlier test's paged reader.
        runBlocking { ReadController.deleteAllBookFromDatabase() }
        BookReadUserInfoReceiver.currentBook = Book()
        ReadingLogin.logIn("reader41s@example.com")
        RuntimeEnvironment.getApplication().getSharedPreferences("pax_read", Context.MODE_PRIVATE).edit()
            .putInt("bk1-offset", 10).commit()
        val caller = AccountSteps.open(Activity::class.java)
        openReadFile(caller, Book(bookId = "bk1", titleEn = "The Lighthouse Keeper", partNum = 3))
        val reader = AccountSteps.open(BookReadActivity::class.java, shadowOf(caller).nextStartedActivity)
        ReadingLogin.waitFor("the book's parts") { reader.adapter != null }
        searchTheContents(reader, "stair")
        ReadingLogin.waitFor("the search's toast") { ShadowToast.getTextOfLatestToast()?.startsWith("Found") == true }
        assertEquals("Found 2 results", ShadowToast.getTextOfLatestToast())
        // The results show; a tap on one closes the drawer on the parts with the word marked.
        val results = reader.findViewById<RecyclerView>(R.id.mSearchResultList)!!
        ReadingLogin.waitFor("the search's results") { results.findViewHolderForAdapterPosition(1) != null }
        AccountSteps.assertOnScreen(results)
        results.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        AccountSteps.settle(reader)
        assertFalse(reader.findViewById<DrawerLayout>(R.id.mSlideDrawerLayout)!!.isDrawerOpen(GravityCompat.END))
        assertEquals(listOf("stair"), reader.adapter!!.searchStrings)
    }

    @Test
    fun aSearchWithAFullStopHighlightsJustTheTypedText() {
        runBlocking { ReadController.deleteAllBookFromDatabase() }
        BookReadUserInfoReceiver.currentBook = Book()
        ReadingLogin.logIn("reader41f@example.com")
        val caller = AccountSteps.open(Activity::class.java)
        openReadFile(caller, Book(bookId = "bk1", titleEn = "The Lighthouse Keeper", partNum = 3))
        val reader = AccountSteps.open(BookReadActivity::class.java, shadowOf(caller).nextStartedActivity)
        ReadingLogin.waitFor("the book's parts") { reader.adapter != null }
        searchTheContents(reader, "e.") // only "frame." holds it as typed
        val results = reader.findViewById<RecyclerView>(R.id.mSearchResultList)!!
        ReadingLogin.waitFor("the search's result") { results.findViewHolderForAdapterPosition(0) != null }
        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AccountSteps.settle(reader)
        val highlighted = ArrayList<String>()
        fun collect(view: View) {
            if (view is GetWordTextView) (view.text as Spanned).let { text ->
                text.getSpans(0, text.length, ForegroundColorSpan::class.java)
                    .filter { it.foregroundColor == Color.parseColor("#eb3471") }
                    .forEach { highlighted += text.substring(text.getSpanStart(it), text.getSpanEnd(it)) }
            }
            if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it)) }
        }
        collect(reader.window.decorView)
        assertEquals(listOf("e."), highlighted)
    }

    @Test
    @Config(qualifiers = "w360dp-h360dp") // on a short screen, so that the book's three short parts don't all show at once
    fun aChapterTappedInTheContentsMovesTheListThere() {
        ReadingLogin.logIn("reader41j@example.com")
        val caller = AccountSteps.open(Activity::class.java)
        openReadFile(caller, Book(bookId = "bk1", titleEn = "The Lighthouse Keeper", partNum = 3))
        val preview = AccountSteps.open(BookPreviewActivity::class.java, shadowOf(caller).nextStartedActivity)
        preview.findViewById<View>(R.id.mReadBookBtn)!!.performClick()
        ReadingLogin.waitFor("the reader", clockMs = 100) { shadowOf(preview).peekNextStartedActivity() != null }
        val reader = AccountSteps.open(BookReadActivity::class.java, shadowOf(preview).nextStartedActivity)
        ReadingLogin.waitFor("the book's parts") { reader.adapter != null }
        reader.findViewById<View>(R.id.mMenuBtn)!!.performClick()
        // The drawer opens on its first tab; the contents are the tab so named.
        val tabs = ArrayList<View>()
        reader.findViewById<View>(R.id.mDocReadSlideViewIndicator)!!.findViewsWithText(tabs, reader.getString(R.string.category), View.FIND_VIEWS_WITH_TEXT)
        tabs.single().performClick()
        val contents = reader.directoryFragment.requireView().findViewById<RecyclerView>(R.id.mCategoryList)!!
        ReadingLogin.waitFor("the contents") { contents.childCount == 3 }
        AccountSteps.settle(reader)
        val drawer = reader.findViewById<DrawerLayout>(R.id.mSlideDrawerLayout)!!
        assertTrue(drawer.isDrawerOpen(GravityCompat.END))
        // Only the chapter read is marked, in the contents' pink.
        fun marked() = (0 until contents.childCount).map { contents.getChildAt(it).findViewById<TextView>(R.id.title)!! }
            .filter { it.currentTextColor == 0xffeb3471.toInt() }.map { it.text.toString() }
        assertEquals(listOf("Chapter 1: The Tower"), marked())

        (0 until contents.childCount).map { contents.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.title)!!.text == "Chapter 2: The Storm" }.performClick()
        AccountSteps.settle(reader)
        assertEquals(listOf("Chapter 2: The Storm"), marked())
        // The drawer closes on the list moved to Chapter 2's part (row 0 is the title page, row p part p - 1).
        assertFalse(drawer.isDrawerOpen(GravityCompat.END))
        val list = reader.findViewById<RecyclerView>(R.id.mContentList)!!
        val top = (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        assertTrue(reader.adapter!!.getItem(top - 1)?.content().orEmpty().startsWith("One night in November"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the drawer's ground is read from its drawing
    fun theDrawersTabNamesReadOnItsGroundInBothThemes() {
        ReadingLogin.logIn("reader41t@example.com")
        RuntimeEnvironment.getApplication().getSharedPreferences("pax_read", Context.MODE_PRIVATE).edit()
            .putInt("bk1-offset", 10).commit()
        fun assertTheTabNamesRead() {
            val caller = AccountSteps.open(Activity::class.java)
            openReadFile(caller, Book(bookId = "bk1", titleEn = "The Lighthouse Keeper", partNum = 3))
            val screen = Robolectric.buildActivity(BookReadActivity::class.java, shadowOf(caller).nextStartedActivity).setup()
            val reader = screen.get()
            ReadingLogin.waitFor("the book's parts") { reader.adapter != null }
            reader.findViewById<View>(R.id.mMenuBtn)!!.performClick()
            AccountSteps.settle(reader)
            val drawer = reader.findViewById<View>(R.id.mSlideNavigationView)!!
            val drawn = Bitmap.createBitmap(drawer.width, drawer.height, Bitmap.Config.ARGB_8888)
            drawer.draw(Canvas(drawn))
            // The drawer opens on its first tab, Bookmarks, named in pink; the other names read on the drawer's ground (its corner, in the tab row).
            for ((name, least) in listOf(R.string.bookmark to 3.0, R.string.thought to 4.5, R.string.category to 4.5)) {
                val tabs = ArrayList<View>()
                drawer.findViewsWithText(tabs, reader.getString(name), View.FIND_VIEWS_WITH_TEXT)
                val colour = tabs.filterIsInstance<ScaleTransitionPagerTitleView>().single().currentTextColor
                assertEquals(name == R.string.bookmark, colour == 0xffeb3471.toInt())
                assertTrue("${reader.getString(name)} on the drawer", ColorUtils.calculateContrast(colour, drawn.getPixel(1, 1)) >= least)
            }
            screen.pause().stop().destroy()
        }
        assertTheTabNamesRead()
        UserTestSteps.inTheDarkTheme { assertTheTabNamesRead() }
        AccountSteps.requestsEnded()
    }

    @Test
    fun eachCatalogueBookPreviewsAndReads() {
        val token = ReadingLogin.logIn("reader41c@example.com")
        for ((id, title, tags) in listOf(Triple("bk3", "Pride and Prejudice", "中难度 long"), Triple("bk4", "The Time Machine", "低难度 medium"), Triple("bk5", "Moby-Dick", "高难度 long"))) {
            val caller = AccountSteps.open(Activity::class.java)
            openReadFile(caller, Book(bookId = id, titleEn = title, partNum = 2))
            val preview = AccountSteps.open(BookPreviewActivity::class.java, shadowOf(caller).nextStartedActivity)
            val rows = (preview.findViewById<RecyclerView>(R.id.mList)!!.adapter as BookPreviewAdapter).data
            ReadingLogin.waitFor("$id's preview") { rows[0].data != null && rows[1].data != null && rows[4].data != null }
            assertEquals(title, (rows[0].data as Map<*, *>)["title_en"])
            assertFalse(rows[1].data.toString(), rows[1].data.toString().contains("null"))
            assertTrue(rows[4].data.toString().isNotBlank())

            preview.findViewById<View>(R.id.mReadBookBtn)!!.performClick()
            ReadingLogin.waitFor("$id's reader", clockMs = 100) { shadowOf(preview).peekNextStartedActivity() != null }
            val screen = Robolectric.buildActivity(BookReadActivity::class.java, shadowOf(preview).nextStartedActivity).setup()
            ReadingLogin.waitFor("$id's parts") { screen.get().adapter != null }
            assertEquals(listOf(0, 1), screen.get().adapter!!.data.map { it.pageNo })
            // The title page tags the book's difficulty and its length by its words.
            ReadingLogin.waitFor("$id's title page") { screen.get().mTitlePageView?.findViewById<TextView>(R.id.mLengthTypeTv)?.text?.isNotEmpty() == true }
            val page = screen.get().mTitlePageView!!
            assertTrue(page.findViewById<View>(R.id.mDifficultyLayout)!!.isShown)
            assertEquals(tags, "${page.findViewById<TextView>(R.id.mRankTv)!!.text} ${page.findViewById<TextView>(R.id.mLengthTypeTv)!!.text}")
            // Leaving it reports the place, signed in as the reader still is.
            screen.pause().stop().destroy()
            ReadingLogin.waitFor("$id's reading record") { ReadingLogin.get(token, "learning/recent_record/list").contains("\"res_id\":\"$id\"") }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the box's ground is read from what it draws
    fun theThoughtBoxUnderTheBookReadsInTheDarkTheme() {
        ReadingLogin.logIn("reader41d@example.com")
        RuntimeEnvironment.getApplication().getSharedPreferences("pax_read", Context.MODE_PRIVATE).edit()
            .putInt("bk1-offset", 10).commit()
        UserTestSteps.inTheDarkTheme {
            // The list reader, then the paged one, with its tools brought up.
            for (paged in listOf(false, true)) {
                if (paged) UserPreferences.setBookPageTurningOrientation(0)
                val caller = AccountSteps.open(Activity::class.java)
                openReadFile(caller, Book(bookId = "bk1", titleEn = "The Lighthouse Keeper", partNum = 3))
                val screen = Robolectric.buildActivity(if (paged) BookReadActivityNew::class.java else BookReadActivity::class.java, shadowOf(caller).nextStartedActivity).setup()
                val reader = screen.get()
                if (paged) reader.findViewById<View>(R.id.mBottomFunctionLayout)!!.performClick()
                val box = reader.findViewById<TextView>(R.id.mCommentTv)!!
                AccountSteps.assertOnScreen(box)
                UserTestSteps.assertReadsOnItsField(box)
                screen.pause().stop().destroy()
            }
        }
        AccountSteps.requestsEnded()
    }

    @Test
    fun theDrawersMarkTabsListTheBookOpensMarksByKind() {
        // Another reader's public thought on a poem, then this reader's bookmark and thought on each of two books.
        ReadingLogin.logIn("reader41o@example.com")
        runBlocking { ReadController.createReadMark("p1", "poem", "Still boats.", "The boats lie still", 2, 0, 19, true, "The Quiet Harbour", "thought", null) }
        ReadingLogin.logIn("reader41m@example.com")
        runBlocking {
            for (id in listOf("bk1", "bk3")) {
                ReadController.createReadMark(id, "book", null, "A line of $id.", 1, 0, 9, false, id, "bookmark", null)
                ReadController.createReadMark(id, "book", "A thought on $id.", "A line of $id.", 1, 0, 9, false, id, "thought", null)
            }
        }
        val caller = AccountSteps.open(Activity::class.java)
        openReadFile(caller, Book(bookId = "bk1", titleEn = "The Lighthouse Keeper", partNum = 3))
        val reader = AccountSteps.open(BookReadActivity::class.java, shadowOf(caller).nextStartedActivity)
        val tabs = reader.findViewById<ViewPager>(R.id.mDocReadSlideViewPager)!!.adapter as PaxFragmentAdapter
        // The Bookmarks tab lists the book's bookmark alone, the Thought tab its thought alone.
        for ((tab, kind) in listOf(0 to "bookmark", 1 to "thought")) {
            val marks = tabs.getItem(tab) as ReadMarkFragment
            ReadingLogin.waitFor("the $kind tab's marks") { marks.adapter?.data?.isNotEmpty() == true }
            assertEquals(listOf("bk1 $kind"), marks.adapter!!.data.map { "${it.readId} ${it.type}" })
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the paged reader's pages are measured from the text's real line breaks
    fun theToolbarsBookmarkAndTheThoughtBoxMarkABookWithoutTranslations() {
        // Job 4.7 in the book readers: bk1 in the list reader, bk3 in the paged one, neither translated.
        val token = ReadingLogin.logIn("reader47@example.com")
        for ((book, paged) in listOf(Book(bookId = "bk1", titleEn = "The Lighthouse Keeper", partNum = 3) to false, Book(bookId = "bk3", titleEn = "Pride and Prejudice", partNum = 2) to true)) {
            UserPreferences.setBookPageTurningOrientation(if (paged) 0 else 1)
            val caller = AccountSteps.open(Activity::class.java)
            openReadFile(caller, book)
            val screen = Robolectric.buildActivity(if (paged) BookReadActivityNew::class.java else BookReadActivity::class.java, shadowOf(caller).nextStartedActivity).setup()
            val reader = screen.get()
            if (paged) {
                ReadingLogin.waitFor("the book's pages", clockMs = 100) { (reader as BookReadActivityNew).pagerAdapter != null }
                reader.findViewById<ViewPager2>(R.id.mViewPager)!!.currentItem = 1
                reader.findViewById<View>(R.id.mBottomFunctionLayout)!!.performClick()
            } else {
                ReadingLogin.waitFor("the book's parts") { (reader as BookReadActivity).adapter != null }
            }
            reader.findViewById<View>(R.id.mAddBookmarkBtn)!!.performClick()
            reader.findViewById<View>(R.id.mCommentTv)!!.performClick()
            val sheet = ShadowDialog.getLatestDialog()!!
            sheet.findViewById<EditText>(R.id.mInputEt)!!.setText("A thought on ${book.bookId}.")
            sheet.findViewById<View>(R.id.mConfirmBtn)!!.performClick()
            for (kind in listOf("bookmark", "thought")) {
                ReadingLogin.waitFor("the $kind on ${book.bookId}") {
                    ReadingLogin.get(token, "readmark/queryMarkList?read_id=${book.bookId}&read_type=book&type=$kind&filter=my").contains("\"total\":1")
                }
            }
            // Left as previewThenReadTheWholeBook leaves its reader, so that no late answer to its mark lists reaches the next test's start.
            screen.pause().stop().destroy()
        }
        AccountSteps.requestsEnded()
    }

    @Test
    @Config(qualifiers = "w360dp-h360dp") // on a short screen, so that the list can move to the book's second part
    fun theProgressSheetTellsThePartOfTheBookReadInWords() {
        // bk1 as the textbook list hands it on (job 6.20), with the words before each part that the sheet counts.
        BookReadUserInfoReceiver.currentBook = Book()
        ReadingLogin.logIn("reader41w@example.com")
        runBlocking { StudyController.queryExerciseCollection(false) {} }
        val select = AccountSteps.open(TextBookSelectActivity::class.java)
        val list = select.findViewById<RecyclerView>(R.id.mList)!!
        StudyPageHost.rows(list)[(list.adapter as TextBookSelectAdapter).data.indexOfFirst { it.id() == "bk1" }].performClick()
        val preview = AccountSteps.open(BookPreviewActivity::class.java, shadowOf(select).nextStartedActivity)
        preview.findViewById<View>(R.id.mReadBookBtn)!!.performClick()
        ReadingLogin.waitFor("the reader", clockMs = 100) { shadowOf(preview).peekNextStartedActivity() != null }
        val screen = Robolectric.buildActivity(BookReadActivity::class.java, shadowOf(preview).nextStartedActivity).setup()
        val reader = screen.get()
        ReadingLogin.waitFor("the book's parts") { reader.adapter != null }
        val words = reader.adapter!!.data.map { it.content().trim().split(Regex("\\s+")).size }
        fun percent(part: Int) = String.format("%.1f", words.take(part).sum() * 100f / words.sum())
        // The sheet's seek bar, dragged to the middle part, names its words; let go, the list moves there and the sheet, opened again, says so.
        val progress = reader.findViewById<View>(R.id.mProgressTv)!!
        progress.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val bar = ShadowDialog.getLatestDialog().findViewById<IndicatorSeekBar>(R.id.mSeekBar)!!
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.width / 2f, 1f, 0))
        assertEquals("${words[0]}/${words.sum()}${reader.getString(R.string.words)} (${percent(1)}%)", bar.indicator.contentView.findViewById<TextView>(R.id.isb_hint)!!.text.toString())
        AccountSteps.settle(reader)
        progress.performClick()
        assertEquals("${reader.getString(R.string.read_progress)}\n(${percent(1)}%)", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.mTitleTv)!!.text.toString())
        screen.pause().stop().destroy()
        AccountSteps.requestsEnded()
    }

    @Test
    fun theAppearanceSheetsColoursAreSwatchesThatPaintTheReader() {
        ReadingLogin.logIn("reader41b@example.com")
        fun tapTheColours(paged: Boolean, dark: Boolean) {
            UserPreferences.setBookPageTurningOrientation(if (paged) 0 else 1)
            val caller = AccountSteps.open(Activity::class.java)
            openReadFile(caller, Book(bookId = "bk1", titleEn = "The Lighthouse Keeper", partNum = 3))
            val screen = Robolectric.buildActivity(if (paged) BookReadActivityNew::class.java else BookReadActivity::class.java, shadowOf(caller).nextStartedActivity).setup()
            val reader = screen.get()
            ReadingLogin.waitFor("the title page") { reader.mTitlePageView != null }
            if (paged) reader.findViewById<View>(R.id.mBottomFunctionLayout)!!.performClick()
            reader.findViewById<View>(R.id.mAppearanceSettingBtn)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val sheet = ShadowDialog.getLatestDialog()!!
            // The font row names the stored font ("serif") as the font menu does.
            assertEquals("PT Serif", sheet.findViewById<TextView>(R.id.mFontTypeTv)!!.text.toString())
            // Each colour is a 44dp swatch; a tap paints the reader in it, and white gives it its ground back.
            // The dark theme keeps its dark ground under its light text, as the reader opens; the light one opens in the colour kept.
            val swatches = sheet.findViewById<ViewGroup>(R.id.mBgColorContainer)!!
            for (i in 0 until swatches.childCount) assertEquals(44 * reader.resources.displayMetrics.density, swatches.getChildAt(i).width.toFloat(), 1f)
            val grounds = listOfNotNull(reader.findViewById<View>(R.id.mMainContainer)!!, if (paged) null else reader.mTitlePageView!!.findViewById<View>(R.id.mTitlePageContainer)!!)
            fun colours() = grounds.map { (it.background as? ColorDrawable)?.color }
            val opened = colours()
            if (!dark) assertEquals(grounds.map { ReadFontUtils.readBackgroundColor }, opened)
            for ((i, colour) in listOf(3 to 0xffe3edcd.toInt(), 0 to Color.WHITE)) {
                swatches.getChildAt(i).performClick()
                assertEquals(if (dark) opened else grounds.map { colour }, colours())
            }
            screen.pause().stop().destroy()
        }
        for (paged in listOf(false, true)) tapTheColours(paged, false)
        UserTestSteps.inTheDarkTheme { for (paged in listOf(false, true)) tapTheColours(paged, true) }
        AccountSteps.requestsEnded()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // pages are measured from the text's real line breaks
    fun thePagedReadersProgressBarDraggedToItsStartTurnsToPageOne() {
        ReadingLogin.logIn("reader41g@example.com")
        UserPreferences.setBookPageTurningOrientation(0)
        val caller = AccountSteps.open(Activity::class.java)
        openReadFile(caller, Book(bookId = "bk1", titleEn = "The Lighthouse Keeper", partNum = 3))
        val reader = AccountSteps.open(BookReadActivityNew::class.java, shadowOf(caller).nextStartedActivity)
        ReadingLogin.waitFor("the book's pages", clockMs = 100) { reader.pagerAdapter != null }
        val pages = reader.findViewById<ViewPager2>(R.id.mViewPager)!!
        pages.currentItem = 1
        reader.findViewById<View>(R.id.mBottomFunctionLayout)!!.performClick()
        reader.findViewById<View>(R.id.mProgressTv)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Dragged to its left end, the bar names page 1; let go, the reader turns there.
        val bar = ShadowDialog.getLatestDialog().findViewById<IndicatorSeekBar>(R.id.mSeekBar)!!
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 1f, 0))
        val count = BookReadUserInfoReceiver.currentBook.pages!!.size
        assertTrue(bar.indicator.contentView.findViewById<TextView>(R.id.isb_hint)!!.text.endsWith("\n1/$count (${String.format("%.1f", 100f / count)}%)"))
        AccountSteps.settle(reader)
        assertEquals(0, pages.currentItem)
    }

    /** A book the server doesn't know opens nothing, and the loading shown for it closes. */
    @Test
    fun aBookNotFoundClosesItsLoading() {
        ReadingLogin.logIn("reader41n@example.com")
        DialogUtil.showLoading(AccountSteps.open(Activity::class.java))
        var opened = false
        runBlocking { checkBookCoroutine("no-such-book") { opened = true } }
        assertFalse(opened)
        assertNull(DialogUtil.loadingDialog)
    }

    /** Opens the reader's drawer on its contents tab and searches the book for the word from the keyboard. */
    private fun searchTheContents(reader: Activity, word: String) {
        reader.findViewById<View>(R.id.mMenuBtn)!!.performClick()
        reader.findViewById<ViewPager>(R.id.mDocReadSlideViewPager)!!.setCurrentItem(2, false)
        AccountSteps.settle(reader)
        val search = reader.findViewById<EditText>(R.id.mSearchFullTextEt)!!
        search.setText(word)
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }
}
