/*
 * Runs the second half of PaxWriterApplication's start by hand on an IO coroutine and checks what
 * it leaves behind. That includes wallpaper URLs from StandInBackend's server, folder covers and
 * pending covers, and the preset fonts. It also covers the user's info in memory and in
 * "pax_user", and the version code in "pax_common". The first-launch id is checked before and
 * after, so running initBiz again must leave it unchanged.
 */
package com.mobile.pitaya.appwriter

import android.content.Context
import com.blankj.utilcode.util.AppUtils
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.controllers.AppResourceController
import com.mobile.shannon.pax.controllers.DefaultFontList
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.controllers.UserController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 11.1: the app's start keeps its first launch's id and version, and preloads from the server
 * the wallpapers and folder covers, and sets out the fonts; started again with a session, it fetches the user's info.
 */
@RunWith(RobolectricTestRunner::class)
class PaxWriterApplicationTest {

    @Test
    fun theStartPreloadsResourcesAndTheSession() {
        val app = RuntimeEnvironment.getApplication() as PaxWriterApplication
        val user = app.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
        assertEquals(PaxApplication.launchId, user.getLong("FIRST_LAUNCH_ID", -1L))

        // Signing in before initBiz gives it a session, which is what makes it fetch the user's
        // info.
        AccountSteps.signedOut()
        AccountSteps.signInByPhone("13800001101")
        // These lists are emptied so that any entries found afterwards can only come from this run
        // of initBiz.
        AppResourceController.wallPaperUrls.clear()
        AppResourceController.fontItems.clear()
        PaxDocController.folderCovers.clear()
        PaxDocController.pendingFolderCovers.clear()
        // The start's second half, on another thread as onCreate runs it.
        val start = GlobalScope.launch(Dispatchers.IO) { app.initBiz() }
        // The job is complete only once initBiz has returned, so the asserts below read its final
        // state.
        AccountSteps.idleUntil("the start to end") { start.isCompleted }

        val server = StandInBackend.server.baseUrl()
        assertTrue(AppResourceController.wallPaperUrls.isNotEmpty() && AppResourceController.wallPaperUrls.all { it.startsWith(server) })
        assertTrue(PaxDocController.folderCovers.isNotEmpty() && PaxDocController.pendingFolderCovers.isNotEmpty())
        assertTrue(AppResourceController.fontItems.containsAll(DefaultFontList.presetFonts))
        // The phone number must end the stored phone, so anything placed before it still passes.
        assertTrue(UserController.userInfo!!.phone!!.endsWith("13800001101"))
        assertTrue(user.getString("USER_INFO", "")!!.contains("13800001101"))
        assertEquals(AppUtils.getAppVersionCode(), app.getSharedPreferences("pax_common", Context.MODE_PRIVATE).getInt("APP_VERSION_CODE", -1))
        assertEquals(PaxApplication.launchId, user.getLong("FIRST_LAUNCH_ID", -1L))
    }
}
