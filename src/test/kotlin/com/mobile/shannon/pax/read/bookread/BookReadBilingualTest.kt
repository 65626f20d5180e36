package com.mobile.shannon.pax.read.bookread

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.read.ReadingLogin
import com.mobile.shannon.pax.read.openReadFile
import com.mobile.shannon.pax.user.UserTestSteps
import com.mobile.shannon.pax.user.membership.MembershipUpgradeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Job 4.2, as far as its member check lets a free reader go: the bilingual switch of a book with
 * translations offers the membership instead of reopening the book side by side, keeps the plain
 * reading mode, and the offer's button leads to the membership page. A member's bilingual reader
 * goes to a chapter tapped in the contents.
 */
@RunWith(RobolectricTestRunner::class)
class BookReadBilingualTest {

    @Before
    fun signedOut() = AccountSteps.signedOut()

    @Test
    fun freeReaderIsOfferedMembershipInsteadOfBilingualText() {
        val reader = openBookReadBefore("reader42@example.com", BookReadActivity::class.java)
        ReadingLogin.waitFor("the book's parts") { reader.adapter != null }
        // The reader's first-read guide may have been started already.
        generateSequence { shadowOf(reader).nextStartedActivity }.count()

        val bilingualBtn = reader.findViewById<View>(R.id.mBilingualReadBtn)!!
        assertEquals(View.VISIBLE, bilingualBtn.visibility)
        bilingualBtn.performClick()
        ReadingLogin.waitFor("the membership offer") { upgradeOffer() != null }
        val offer = upgradeOffer()!!
        assertEquals(reader.getString(R.string.book_bilingual_read_vip_hint), offer.findViewById<TextView>(R.id.mContentTv)!!.text.toString())
        assertEquals(null, shadowOf(reader).nextStartedActivity)
        assertFalse(reader.isFinishing)
        assertFalse(AccountSteps.userPrefs().getBoolean("BookReadBilingual", false))

        offer.findViewById<View>(R.id.mCheckBtn)!!.performClick()
        assertEquals(MembershipUpgradeActivity::class.java.name, shadowOf(reader).nextStartedActivity.component!!.className)
    }

    @Test
    fun aChapterTappedInTheContentsOfABookNeverPagedIsShown() {
        // A member who chose bilingual reading opens a book that no paged reader has kept.
        AccountSteps.userPrefs().edit().putBoolean("BookReadBilingual", true).commit()
        val reader = openBookReadBefore("reader42c@example.com", BookReadBilingualActivity::class.java)
        ReadingLogin.waitFor("the book's sentences") { reader.adapter != null }
        reader.findViewById<View>(R.id.mMenuBtn)!!.performClick()
        ReadingLogin.waitFor("the contents") { reader.directoryFragment.expandableAdapter != null }
        AccountSteps.settle(reader)
        reader.findViewById<RecyclerView>(R.id.mCategoryList)!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        AccountSteps.settle(reader)
        // The drawer closes on chapter 2's first sentence, a row below the title page.
        assertFalse(reader.findViewById<DrawerLayout>(R.id.mSlideDrawerLayout)!!.isDrawerOpen(Gravity.END))
        val row = reader.adapter!!.data.indexOfFirst { it.partId == 1 } + 1
        assertTrue((reader.findViewById<RecyclerView>(R.id.mContentList)!!.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() >= row)
    }

    @Test
    fun aColourChosenInTheDarkThemeKeepsTheBilingualReadersDarkGround() {
        UserTestSteps.inTheDarkTheme {
            AccountSteps.userPrefs().edit().putBoolean("BookReadBilingual", true).commit()
            val reader = openBookReadBefore("reader42d@example.com", BookReadBilingualActivity::class.java)
            ReadingLogin.waitFor("the book's sentences") { reader.adapter != null }
            val ground = reader.findViewById<View>(R.id.mMainContainer)!!
            val opened = (ground.background as ColorDrawable).color
            reader.findViewById<View>(R.id.mAppearanceSettingBtn)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The green swatch is stored, but the page keeps the dark ground under the theme's light text.
            ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.mBgColorContainer)!!.getChildAt(3).performClick()
            assertEquals(opened, (ground.background as ColorDrawable).color)
        }
    }

    /** Signs [email] in and opens bk2, read before, in the reader that openReadFile starts, [type]. */
    private fun <T : Activity> openBookReadBefore(email: String, type: Class<T>): T {
        ReadingLogin.logIn(email)
        RuntimeEnvironment.getApplication().getSharedPreferences("pax_read", Context.MODE_PRIVATE).edit()
            .putInt("bk2-offset", 10).commit()
        val caller = AccountSteps.open(Activity::class.java)
        openReadFile(caller, Book(bookId = "bk2", titleEn = "Two Friends", partNum = 2, hasTranslation = true))
        return AccountSteps.open(type, shadowOf(caller).nextStartedActivity)
    }
}
