package com.mobile.shannon.pax.user.feedback

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.mobile.pitaya.appwriter.StandInBackend
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.write.WriterSignIn
import com.mobile.shannon.pax.write.WriterSignIn.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 3.7: the report form that a generate page's "Report" opens refuses a blank name, then sends
 * name, phone, the page's template and the complaint to the server and closes.
 */
@RunWith(RobolectricTestRunner::class)
class ReportAIGCActivityTest {

    @Test
    fun reportIsSentWithTheTemplateItCameFrom() {
        WriterSignIn.signIn("13800000003")
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, ReportAIGCActivity::class.java).putExtra("extra_info", "指令生成")
        val report = Robolectric.buildActivity(ReportAIGCActivity::class.java, intent).setup().get()
        report.findViewById<EditText>(R.id.mContentEt)!!.setText("The answer is rude")
        report.findViewById<View>(R.id.mSendBtn)!!.performClick()
        assertEquals(View.VISIBLE, report.findViewById<View>(R.id.mNameRequiredTv)!!.visibility)
        assertFalse(report.isFinishing)

        report.findViewById<EditText>(R.id.mNameEt)!!.setText("Li Lei")
        report.findViewById<EditText>(R.id.mPhoneEt)!!.setText("13800000003")
        report.findViewById<View>(R.id.mSendBtn)!!.performClick()
        idleUntil { report.isFinishing }
        assertEquals("姓名：Li Lei\n手机号：13800000003\n其他信息：指令生成\n投诉举报内容：The answer is rude",
            StandInBackend.server.feedbacks().last())
    }
}
