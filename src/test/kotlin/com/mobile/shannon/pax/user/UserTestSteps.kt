package com.mobile.shannon.pax.user

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.mobile.pitaya.appwriter.StandInBackend
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.Login
import com.mobile.shannon.pax.controllers.UserController
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Steps the user-part tests share: sign in as the login screen does, wait, pick in a chooser. */
object UserTestSteps {

    /** Asks the stand-in for an email code and signs in with it through the app's own calls. */
    fun signIn(email: String) = runBlocking {
        UserController.reqEmailVerifyCode(email)
        Login(email, StandInBackend.server.lastCode(email), "")
        UserController.updateCurrentUserInfo(false, null)
        assertTrue(UserController.isLoggedIn() && UserController.userInfo != null)
    }

    /** Idles the main looper until the condition holds: the IO work of a coroutine lands there. */
    fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out", condition())
    }

    /** Taps the option at this position of the open type chooser (DiscoverHelper.showTypeChooser). */
    fun chooseOption(position: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.mTypeList)!!
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the positive button of the open confirm dialog (DialogUtil.showConfirmDialog). */
    fun confirm() {
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the negative button of the open confirm dialog. */
    fun cancel() {
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
