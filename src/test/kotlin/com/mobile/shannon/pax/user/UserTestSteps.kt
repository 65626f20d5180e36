package com.mobile.shannon.pax.user

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.pitaya.appwriter.StandInBackend
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.Login
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.user.setting.SettingActivity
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

    /** Draws the field (or the [box] it lies in) and asserts that its typed text (4.5:1) and hint (3:1) stand out from its ground. */
    fun assertReadsOnItsField(field: TextView, box: View = field) {
        val drawn = Bitmap.createBitmap(box.width, box.height, Bitmap.Config.ARGB_8888)
        box.draw(Canvas(drawn))
        // The ground beside the text, in the box's start padding.
        val ground = drawn.getPixel(box.paddingStart / 2, box.height / 2)
        val text = ColorUtils.calculateContrast(field.currentTextColor, ground)
        val hint = ColorUtils.calculateContrast(ColorUtils.compositeColors(field.currentHintTextColor, ground), ground)
        assertTrue("contrast with the field: typed text $text, hint $hint", text >= 4.5 && hint >= 3)
    }

    /** Runs the steps in the dark theme, chosen in the settings (job 8.6), and gives the device's theme back after. */
    fun inTheDarkTheme(steps: () -> Unit) {
        val theme = DeviceHelper.themeMode
        AccountSteps.open(SettingActivity::class.java).findViewById<View>(R.id.mThemeLayout)!!.performClick()
        chooseOption(1)
        try {
            steps()
        } finally {
            DeviceHelper.themeMode = theme
        }
    }
}
