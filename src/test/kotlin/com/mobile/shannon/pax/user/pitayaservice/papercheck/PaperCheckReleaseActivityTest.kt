package com.mobile.shannon.pax.user.pitayaservice.papercheck

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.pitaya.appwriter.StandInBackend
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.file.PaxFileMultipleItemAdapter
import com.mobile.shannon.pax.mywork.MyWorkChooseActivity
import com.mobile.shannon.pax.mywork.MyWorkFragment
import com.mobile.shannon.pax.pdf.LocalPDFActivity
import com.mobile.shannon.pax.user.UserTestSteps
import app.util.getAttrColor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Jobs 3.11 and 3.12: a paper chosen from my works is priced for each check; with no check times
 * bought the check asks for payment, and the billing stand-in takes no order. The day's free check
 * is taken without payment and makes a report; then none is left that day. The report list
 * shows the reports of earlier checks, each with its day and product; one deleted from it is gone
 * from the server too. A Word file picked on the device is priced the same way.
 */
@RunWith(RobolectricTestRunner::class)
class PaperCheckReleaseActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = AccountSteps.signedOut()

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun aChosenPaperIsPricedAndItsPaymentRefused() {
        AccountSteps.signInByPhone("13800003111")
        StandInBackend.server.addPaperReport("13800003111", 11, "Earlier thesis")
        StandInBackend.server.addPaperReport("13800003111", 12, "Old essay")
        runBlocking { PaxDocController.createDoc(PaxFolderType.WORK.id, "Thesis", "Rivers shape the valleys they cross", {}) }
        val from = AccountSteps.open(Activity::class.java)
        PaperCheckReleaseActivity.Launcher.start(from)
        val check = AccountSteps.open(PaperCheckReleaseActivity::class.java, shadowOf(from).nextStartedActivity)

        chooseMyWork(check)

        // The upload answers with the paper's words, and the products priced for them.
        AccountSteps.idleUntil("the paper's words") { check.findViewById<TextView>(R.id.mDescTv)!!.text.toString() == "6" + app.getString(R.string.words2) }
        assertEquals("Wanfang check", check.findViewById<TextView>(R.id.mProductNameTv0)!!.text.toString())
        check.findViewById<View>(R.id.mProductLayout0)!!.performClick()
        assertEquals(app.getString(R.string.pay_now), check.findViewById<TextView>(R.id.mReleaseBtn)!!.text.toString())
        assertEquals("¥2.0", check.findViewById<TextView>(R.id.mRealPriceTv)!!.text.toString())
        // The amount and the pay button stand in the bar at the page's foot.
        for (id in listOf(R.id.mTv, R.id.mRealPriceTv, R.id.mReleaseBtn)) {
            AccountSteps.assertOnScreen(check.findViewById(id)!!)
        }

        check.findViewById<View>(R.id.mReleaseBtn)!!.performClick()
        UserTestSteps.chooseOption(0)
        AccountSteps.idleUntil("the refused order") { ShadowToast.showedToast(app.getString(R.string.get_order_failed)) }

        // 3.12: the report list, from the page's report button; the last row's delete removes that
        // report, from the list and from the server.
        check.findViewById<View>(R.id.mReportBtn)!!.performClick()
        val results = AccountSteps.open(PaperCheckResultsActivity::class.java, shadowOf(check).nextStartedActivity)
        AccountSteps.idleUntil("the report list") { results.adapter != null }
        val reports = results.adapter!!
        val last = reports.data.size - 1
        assertEquals("Old essay", reports.data[last].title)
        val rows = results.findViewById<RecyclerView>(R.id.mContentList)!!
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        val row = rows.findViewHolderForAdapterPosition(last + reports.headerLayoutCount)!!.itemView
        // A row shows the day its check was made and the product it was ordered for.
        val made = row.findViewById<TextView>(R.id.mTimeTv)!!.text.toString()
        assertEquals(SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date()), made.substringBefore(" "))
        assertTrue(made, made.endsWith(" (Wanfang check, full library)"))
        // The row's report downloads and opens in the PDF reader.
        row.findViewById<RecyclerView>(R.id.mReportUrlList)!!.getChildAt(0).findViewById<View>(R.id.mReportTv)!!.performClick()
        AccountSteps.idleUntil("the report's download") { shadowOf(results).peekNextStartedActivity() != null }
        val pdf = shadowOf(results).nextStartedActivity
        assertEquals(LocalPDFActivity::class.java.name, pdf.component!!.className)
        assertTrue(File(pdf.getStringExtra("path")!!).readText().let { it.startsWith("%PDF") && it.contains("Title: Old essay") })
        row.findViewById<View>(R.id.mDeleteBtn)!!.performClick()
        UserTestSteps.confirm()
        assertEquals(listOf("Earlier thesis"), reports.data.map { it.title })
        AccountSteps.idleUntil("the report deleted on the server") {
            runBlocking { UserController.service.getPaperReportList("all", 0, 100) }.result.orEmpty().map { it.title } == listOf("Earlier thesis")
        }
    }

    @Test
    fun theDaysFreeCheckMakesAReportAndIsThenUsedUp() {
        AccountSteps.signInByPhone("13800003113")
        runBlocking { PaxDocController.createDoc(PaxFolderType.WORK.id, "Short essay", "Rivers shape the valleys they cross", {}) }
        val from = AccountSteps.open(Activity::class.java)
        PaperCheckReleaseActivity.Launcher.start(from)
        val check = AccountSteps.open(PaperCheckReleaseActivity::class.java, shadowOf(from).nextStartedActivity)
        AccountSteps.idleUntil("the day's free check") { check.findViewById<TextView>(R.id.mProductDescTv3)!!.text.startsWith("今日剩余1次") }
        assertEquals(R.drawable.shape_gray_stroke_round_corner, shadowOf(check.findViewById<View>(R.id.mProductLayout3)!!.background).createdFromResId)

        chooseMyWork(check)
        AccountSteps.idleUntil("the paper's words") { check.findViewById<TextView>(R.id.mDescTv)!!.text.toString() == "6" + app.getString(R.string.words2) }
        check.findViewById<View>(R.id.mProductLayout3)!!.performClick()
        assertEquals(app.getString(R.string.start_duplicate_check), check.findViewById<TextView>(R.id.mReleaseBtn)!!.text.toString())
        check.findViewById<View>(R.id.mReleaseBtn)!!.performClick()
        AccountSteps.idleUntil("the check submitted") { ShadowToast.showedToast(app.getString(R.string.submit_success)) && check.isFinishing }
        val results = AccountSteps.open(PaperCheckResultsActivity::class.java, shadowOf(check).nextStartedActivity)
        AccountSteps.idleUntil("the free check's report") { results.adapter?.data?.map { it.title } == listOf("Short essay") }

        // Back on the page, the day's free check is used: the card reads 0 left and is greyed.
        PaperCheckReleaseActivity.Launcher.start(from)
        val again = AccountSteps.open(PaperCheckReleaseActivity::class.java, shadowOf(from).nextStartedActivity)
        AccountSteps.idleUntil("the free check used") { again.findViewById<TextView>(R.id.mProductDescTv3)!!.text.startsWith("今日剩余0次") }
        assertEquals(R.drawable.shape_gray_bg_round_corner, shadowOf(again.findViewById<View>(R.id.mProductLayout3)!!.background).createdFromResId)
        assertEquals(again.getAttrColor(R.attr.mainTextColorLight), again.findViewById<TextView>(R.id.mProductNameTv3)!!.currentTextColor)
        // With a paper chosen, the used free check stays greyed.
        chooseMyWork(again)
        AccountSteps.idleUntil("the paper priced again") { again.findViewById<TextView>(R.id.mDescTv)!!.text.toString() == "6" + app.getString(R.string.words2) }
        assertEquals(R.drawable.shape_gray_bg_round_corner, shadowOf(again.findViewById<View>(R.id.mProductLayout3)!!.background).createdFromResId)
    }

    @Test
    fun aWordFileFromTheDeviceIsPriced() {
        AccountSteps.signInByPhone("13800003112")
        val from = AccountSteps.open(Activity::class.java)
        PaperCheckReleaseActivity.Launcher.start(from)
        val check = AccountSteps.open(PaperCheckReleaseActivity::class.java, shadowOf(from).nextStartedActivity)

        check.findViewById<View>(R.id.mChooseArticleLayout)!!.performClick()
        UserTestSteps.chooseOption(1)
        val picker = shadowOf(check).nextStartedActivityForResult
        val file = File(app.cacheDir, "Thesis.docx")
        ZipOutputStream(file.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("word/document.xml"))
            zip.write("<w:document><w:body><w:p><w:r><w:t>Rivers shape the valleys</w:t></w:r></w:p><w:p><w:r><w:t>they cross</w:t></w:r></w:p></w:body></w:document>".toByteArray())
            zip.closeEntry()
        }
        shadowOf(check).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))

        AccountSteps.idleUntil("the file's words") { check.findViewById<TextView>(R.id.mDescTv)!!.text.toString() == "6" + app.getString(R.string.words2) }
        assertEquals("Wanfang check", check.findViewById<TextView>(R.id.mProductNameTv0)!!.text.toString())
    }

    /** Chooses the one paper of my works, from the page's "choose a paper", as a user does. */
    private fun chooseMyWork(check: PaperCheckReleaseActivity) {
        check.findViewById<View>(R.id.mChooseArticleLayout)!!.performClick()
        UserTestSteps.chooseOption(0)
        val chooser = AccountSteps.open(MyWorkChooseActivity::class.java, shadowOf(check).nextStartedActivity)
        val works = chooser.supportFragmentManager.fragments.filterIsInstance<MyWorkFragment>().single()
        val list = works.requireView().findViewById<RecyclerView>(R.id.mListRv)!!
        AccountSteps.idleUntil("my works in the chooser") {
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            (works.adapter as? PaxFileMultipleItemAdapter)?.data?.size == 1
        }
        val adapter = works.adapter as PaxFileMultipleItemAdapter
        list.findViewHolderForAdapterPosition(adapter.headerLayoutCount)!!.itemView.performClick()
    }
}
