/*
 * Performs the app's startup business initialisation as a suspend extension on the application. It
 * loads country codes, seeds the network state and registers a network callback, then starts
 * loading resources, covers, fonts, word lists and tags, and records the version code.
 * SharedPrefsManager holds one current preferences file, and each switch block replaces
 * sharedPreferences, editor and currentPrefsName together. The order of those switches therefore
 * decides which file each later key is read from or written to.
 */
package com.mobile.pitaya.appwriter

import android.content.Context
import android.database.CursorWindow
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.NetworkRequest
import com.mobile.shannon.base.BaseLayerDelegate
import com.blankj.utilcode.util.AppUtils
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.appfunc.EnvConfig as EnvironmentConfig
import com.mobile.shannon.pax.appfunc.NetworkMonitor
import com.mobile.shannon.pax.controllers.AppResourceController
import com.mobile.shannon.pax.controllers.BaseController
import com.mobile.shannon.pax.controllers.DefaultFontList
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.controllers.ServerFontMerger
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.controllers.WallPapersLambda
import com.mobile.shannon.pax.controllers.WordListCatalog
import com.mobile.shannon.pax.controllers.WordListFileController
import com.mobile.shannon.pax.controllers.WordTablePreloadLauncher
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.login.LoginHelper
import com.tencent.bugly.crashreport.CrashReport
import java.lang.reflect.Field
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

suspend fun PaxWriterApplication.initBiz() {
        LoginHelper.readCountryCodeList()

        val systemService = PaxApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE)
        // A safe cast is used here, so if the service is not a ConnectivityManager, both the
        // seeding and the callback registration are skipped.
        val cm = if (systemService is ConnectivityManager) systemService else null
        if (cm != null) {
            val activeNetwork: NetworkInfo? = cm.getActiveNetworkInfo()
            // lastStatus becomes 1 (lost) when there is no active network or it is unavailable. This
            // seeds the offline state before the callback reports any change.
            NetworkMonitor.lastStatus = if (activeNetwork != null && activeNetwork.isAvailable()) 0 else 1
            // The callback is registered only after lastStatus is seeded, so every later report
            // starts from a known value.
            cm.registerNetworkCallback(NetworkRequest.Builder().build(), NetworkMonitor.NetworkStatusCallback())
        }
        BaseController.safeApiCallImpl(AppResourceController, false, WallPapersLambda(null))
        PaxDocController.getPitayaNoteBookCovers(null)
        PaxDocController.getPitayaFolderCovers(null)

        // reset the font list to the presets before loading the remaining fonts
        val fontItems = AppResourceController.fontItems
        // Clearing before adding means the presets appear once, even if this runs more than once
        // in a process.
        fontItems.clear()
        fontItems.addAll(DefaultFontList.presetFonts)
        AppResourceController.fetchFontList(ServerFontMerger)

        // Each catalog entry is read in turn within this coroutine, before the tag list is
        // requested.
        val iterator = WordListCatalog.wordLists.iterator()
        while (iterator.hasNext()) {
            WordListFileController.readWordListFile(iterator.next())
        }
        DiscoverHelper.getTagList()

        SharedPrefsManager.initCommonPrefs()
        SharedPrefsManager.get("APP_VERSION_CODE", AppUtils.getAppVersionCode())
        AppUtils.getAppVersionCode()
        SharedPrefsManager.initCommonPrefs()
        // Storing the current version code under APP_VERSION_CODE lets the next launch compare
        // against this run.
        SharedPrefsManager.putAndApply(AppUtils.getAppVersionCode(), "APP_VERSION_CODE")

        // switch to the business preferences file
        if (SharedPrefsManager.currentPrefsName != "pax_biz") {
            // The guard skips reloading when pax_biz is already current, and the three fields
            // change together so reads and the editor stay on the same file.
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_biz", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.currentPrefsName = "pax_biz"
        }
        // A missing key reads as -1, so a fresh install takes the asset path. A stored 3 also
        // gives 3 < 4 and reloads, while a stored 4 skips it.
        val wordLibVersion = SharedPrefsManager.sharedPreferences.getInt("WORD_LIB_VERSION_OF_ASSET_PREF", -1)
        if (wordLibVersion < 4) {
            // This runs in GlobalScope on the IO dispatcher, not bound to this call, so start()
            // below proceeds without waiting for it.
            GlobalScope.launch(Dispatchers.IO) {
                WordTablePreloadLauncher.readWordLibFromAsset()
            }
        }
        WordTablePreloadLauncher.start()

        if (UserController.isLoggedIn()) {
            UserController.fetchDefaultInfo(null)
            UserController.getRecommendVip(null)
        }

        // switch to the user preferences file
        if (SharedPrefsManager.currentPrefsName != "pax_user") {
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.currentPrefsName = "pax_user"
        }
        // A missing key reads as -1L, so launchId is written only once into pax_user, and later
        // launches keep the first stored id.
        if (SharedPrefsManager.sharedPreferences.getLong("FIRST_LAUNCH_ID", -1L) < 0L) {
            val launchId = PaxApplication.launchId
            if (SharedPrefsManager.currentPrefsName != "pax_user") {
                val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                SharedPrefsManager.sharedPreferences = sharedPreferences
                SharedPrefsManager.editor = sharedPreferences.edit()
                SharedPrefsManager.currentPrefsName = "pax_user"
            }
            SharedPrefsManager.putAndApply(launchId, "FIRST_LAUNCH_ID")
        }

        // Crash reporting is set up only after the policy flag is true, and the user id is
        // attached right after init.
        if (FeatureFlags.policyAgreed) {
            CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", EnvironmentConfig.isDebuggable())
            CrashReport.setUserId(UserController.getUserId().toString())
        }

        try {
            // The private static field is changed through reflection. Any exception, such as a
            // missing field or denied access, is caught and printed, and startup still returns
            // normally.
            val sCursorWindowSize: Field = CursorWindow::class.java.getDeclaredField("sCursorWindowSize") // modify cursor window size
            sCursorWindowSize.setAccessible(true)
            // 100 * 1024 * 1024 = 104,857,600 bytes.
            val i = 100 * 1024 * 1024 // set window size as 100MB
            sCursorWindowSize.set(null, i)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
