package com.mobile.shannon.pax.user.feedback

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.pitaya.appwriter.StandInBackend
import com.mobile.shannon.pax.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 3.7: the report form that a generate page's "Report" opens refuses a blank name, then sends
 * name, phone, the page's template and the complaint to the server and closes.
 */
@RunWith(RobolectricTestRunner::class)
class ReportAIGCActivityTest {

    @After
    fun tearDown() = AccountSteps.signedOut()

    @Test
    fun reportIsSentWithTheTemplateItCameFrom() {
        AccountSteps.signedOut()
        AccountSteps.signInByPhone("13800000371")
        // As AIGenerateAdapter.openReport builds it: the page's mode goes along as extra_info.
        val intent = Intent(RuntimeEnvironment.getApplication(), ReportAIGCActivity::class.java).putExtra("extra_info", "指令生成")
        val report = AccountSteps.open(ReportAIGCActivity::class.java, intent)
        report.findViewById<EditText>(R.id.mContentEt)!!.setText("The answer is rude")
        report.findViewById<View>(R.id.mSendBtn)!!.performClick()
        assertEquals(View.VISIBLE, report.findViewById<View>(R.id.mNameRequiredTv)!!.visibility)
        assertFalse(report.isFinishing)

        report.findViewById<EditText>(R.id.mNameEt)!!.setText("Li Lei")
        report.findViewById<EditText>(R.id.mPhoneEt)!!.setText("13800000371")
        report.findViewById<View>(R.id.mSendBtn)!!.performClick()
        AccountSteps.idleUntil("the report is sent and the form closes") { report.isFinishing }
        assertEquals("姓名：Li Lei\n手机号：13800000371\n其他信息：指令生成\n投诉举报内容：The answer is rude",
            StandInBackend.server.feedbacks().last())
    }
}
