/*
 * Drives the account screen under Robolectric in its three modes, chosen by the "type" extra, and
 * checks that each change made through its rows shows on the screen and is kept by the server.
 * Each test signs in through UserTestSteps, opens the screen with open(), clicks a row and answers
 * the dialog or callback that follows. It then waits for the label to change and refetches the
 * record through UserController. Every test relies on the shared signed-in state in
 * UserController, so each one begins with its own sign-in.
 */
package com.mobile.shannon.pax.user.setting

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.pitaya.appwriter.QqSdkHelper
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.user.UserTestSteps
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import javax.imageio.ImageIO

/**
 * Jobs 8.1, 8.4 and 8.5 on the account screen, opened as the settings screen opens it (the "type"
 * extra picks personal info, account security or privacy).
 */
@RunWith(RobolectricTestRunner::class)
class AccountSettingActivityTest {

    /**
     * The application context, used to build intents, grant permissions and look up the expected
     * strings.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs the activity through its full setup with the given type extra, then drains the main
     * looper so that work posted during creation has run before any view is clicked.
     */
    private fun open(type: String) = Robolectric.buildActivity(
        AccountSettingActivity::class.java, Intent(app, AccountSettingActivity::class.java).putExtra("type", type)
    ).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun renamingTheUserReachesTheServerAndTheScreen() {
        UserTestSteps.signIn("rename@example.com")
        val activity = open("personal_info")
        activity.findViewById<View>(R.id.mUserNameLayout)!!.performClick()
        // Idling lets the dialog that the click posts appear before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.getInputField().setText("Ada")
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        // The label only changes once the request has returned, so the test polls rather than
        // asserting right away.
        UserTestSteps.waitFor { activity.findViewById<TextView>(R.id.mCurrentUserName)!!.text.toString() == "Ada" }
        // Refetching the record from the server shows that the new name was stored, not only
        // displayed.
        runBlocking { UserController.updateCurrentUserInfo(false, null) }
        assertEquals("Ada", UserController.userInfo!!.username)
    }

    @Test
    fun aPickedAndCroppedPictureBecomesTheAvatar() {
        UserTestSteps.signIn("avatar@example.com")
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES")
        val activity = open("personal_info")
        // Clearing the callback first means the non-null invoke below can only succeed if this
        // click registered a fresh one.
        AppFunctionHelper.pickCallback = null
        activity.findViewById<View>(R.id.mUserIconLayout)!!.performClick()
        // Option 0 of the chooser is the branch that ends in the picker callback.
        UserTestSteps.chooseOption(0)
        // The gallery hands back the cropped copy of the picked picture, as its result callback does.
        val picture = File(app.cacheDir, "cropped.png")
        // Writes a real 8x8 PNG, so the upload carries valid image bytes that can be compared
        // afterwards.
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB).apply { setRGB(0, 0, 0xE15759) }, "png", picture)
        AppFunctionHelper.pickCallback!!.invoke(listOf(picture.path))
        // Waits until the record's figure url points into the uploaded files path.
        UserTestSteps.waitFor { UserController.userInfo!!.figureUrl.orEmpty().contains("/files/figure/") }
        val url = UserController.userInfo!!.figureUrl!!
        runBlocking { UserController.updateCurrentUserInfo(false, null) }
        assertEquals(url, UserController.userInfo!!.figureUrl)
        // Downloading the url and comparing the bytes shows that the server keeps exactly the file
        // that was handed over.
        assertArrayEquals(picture.readBytes(), URL(url).readBytes())
    }

    @Test
    fun makingThoughtsPrivateIsSavedOnTheServer() {
        UserTestSteps.signIn("privacy@example.com")
        val activity = open("privacy")
        val label = activity.findViewById<TextView>(R.id.mCurrentThoughtSettingTv)!!
        // Waiting for the initial public label first means the later wait cannot pass on a value
        // already on the screen.
        UserTestSteps.waitFor { label.text.toString() == app.getString(R.string.public_thought) }
        activity.findViewById<View>(R.id.mHideThoughtsLayout)!!.performClick()
        // Option 1 is the choice that turns the label into private_thought.
        UserTestSteps.chooseOption(1)
        UserTestSteps.waitFor { label.text.toString() == app.getString(R.string.private_thought) }
        var saved: String? = null
        runBlocking { UserController.fetchPrivacySetting("hide_thoughts") { saved = it } }
        // After the private choice, the server reports the hide_thoughts setting as "self".
        assertEquals("self", saved)

        // Another user's view of the profile: the thoughts hidden, what was left alone still shown.
        val owner = UserController.getUserId()
        // Signing in as a second user changes what getUserId returns, which is why the owner's id
        // was read just before.
        UserTestSteps.signIn("privacy-reader@example.com")
        // The cast to Success makes the test fail if the fetch returned an error.
        val seen = (runBlocking { UserController.fetchLongValue(owner) } as Result.Success).data
        assertTrue(seen.isThoughtsPrivateToMe())
        // Only the thoughts setting was changed, so the read data stays visible to the other user.
        assertFalse(seen.isReadDataPrivateToMe())
    }

    /** WeChat answers the row's request with a code, QQ its sign-in with an open id: each links, on the stand-in too. */
    @Test
    fun weChatAndQqAreLinkedFromTheSecurityScreen() {
        UserTestSteps.signIn("link@example.com")
        val activity = open("account_security")
        activity.findViewById<View>(R.id.mWechatLayout)!!.performClick()
        AccountSteps.weChatAsked()
        AccountSteps.weChatAnswers("wx-link-code")
        UserTestSteps.waitFor { activity.findViewById<TextView>(R.id.mCurrentWechatAccount)!!.text.toString() == "wx-link-code" }
        // The QQ link is driven by calling the SDK helper's login listener directly with a JSON
        // result that carries openid, access_token and expires_in.
        QqSdkHelper.loginListener.onComplete(JSONObject(mapOf("openid" to "qq-link-id", "access_token" to "qq-token", "expires_in" to "7776000")))
        UserTestSteps.waitFor { activity.findViewById<TextView>(R.id.mCurrentQQ)!!.text.toString() == "qq-link-id" }
        runBlocking { UserController.updateCurrentUserInfo(false, null) }
        // Both link flags must be set on the record refetched from the server.
        assertTrue(UserController.userInfo!!.wechatUnionIdExist && UserController.userInfo!!.qqUnionIdExist)
    }

    /** This edition has no Google sign-in: the Google row's loading closes, and a toast says so. */
    @Test
    fun theGoogleRowEndsItsLoadingWithAToast() {
        UserTestSteps.signIn("google@example.com")
        val activity = open("account_security")
        activity.findViewById<View>(R.id.mGoogleLayout)!!.performClick()
        // Idling lets the click's loading dialog and toast run to completion.
        shadowOf(Looper.getMainLooper()).idle()
        // A null loadingDialog shows that the loading was dismissed rather than left open.
        assertNull(DialogUtil.loadingDialog)
        assertEquals(app.getString(R.string.google_sign_in_unavailable), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun linkedQqIsUnlinkedFromTheSecurityScreen() {
        UserTestSteps.signIn("qq@example.com")
        // Binding through the controller means the screen opens with QQ already linked.
        runBlocking { UserController.bindQQ("qq-token", "qq-open-id") }
        // The refresh that signing in started may land after the bind: wait for the linked state.
        UserTestSteps.waitFor {
            // Each poll refetches the record, so the loop ends only once the server reports the
            // link.
            runBlocking { UserController.updateCurrentUserInfo(false, null) }
            UserController.userInfo!!.qqUnionIdExist
        }
        val activity = open("account_security")
        activity.findViewById<View>(R.id.mQQLayout)!!.performClick()
        // Confirms the unlink dialog that the QQ row opens for an account that is already linked.
        UserTestSteps.confirm()
        // The local record changes first; the refetch that follows checks that the server agrees.
        UserTestSteps.waitFor { !UserController.userInfo!!.qqUnionIdExist }
        runBlocking { UserController.updateCurrentUserInfo(false, null) }
        assertFalse(UserController.userInfo!!.qqUnionIdExist)
    }
}
