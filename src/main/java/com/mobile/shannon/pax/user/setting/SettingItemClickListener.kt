/*
 * Maps a numeric action id to what one row of the settings screen does when tapped. One listener
 * is built per row with a fixed `actionId`. `onClick` picks the matching branch: it closes the
 * screen, opens another screen or a web page, shows a confirm dialog or option chooser that hands
 * the choice to a `SettingActivity` action class, or starts the update check. Many branches also
 * report the tap to `AnalysisTracker` under `USER_SETTING` with a short label. Other branches
 * report nothing. The private `startActivity` extension at the end builds the intents for the
 * `AccountSettingActivity` rows.
 */
package com.mobile.shannon.pax.user.setting

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.mobile.shannon.pax.AppUrls
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AnalysisTracker
import com.mobile.shannon.pax.controllers.CheckUpdateCoroutine
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.entity.datareport.AnalysisCategory
import com.mobile.shannon.pax.entity.datareport.AnalysisEvent
import com.mobile.shannon.pax.login.LoginHelper
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.user.feedback.FeedBackActivity
import com.mobile.shannon.pax.user.feedback.FeedBackHistoryActivity
import com.mobile.shannon.pax.user.other.NoCorrectWordsActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.web.WebViewActivity
import kotlinx.coroutines.launch
import java.io.Serializable

/**
 * `actionId` is read only in `onClick`, so a row keeps the behaviour it was built with. Any id not
 * in 0 to 22, negative ones included, falls to the font menu.
 */
class SettingItemClickListener(val activity: SettingActivity, val actionId: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (actionId) {
            0 -> {
                activity.finish()
            }
            1 -> {
                // `launch` returns at once, so the tap is reported while the update check is still
                // running in the activity's scope.
                activity.launch(block = CheckUpdateCoroutine(true, activity, true))
                // update Analysis
                AnalysisTracker.report(
                    category = AnalysisCategory.USER_SETTING,
                    event = AnalysisEvent.USER_SETTING_ITEM_CLICK,
                    properties = arrayListOf("check_update")
                )
            }
            2 -> {
                // The chooser lists these options in this order: terms first, then the privacy
                // policy, with the SDK list appended below when shown. This gives two entries when
                // the flag hides the list and three otherwise.
                val data = arrayListOf(
                    activity.getString(R.string.terms_and_conditions),
                    activity.getString(R.string.privacy_policy)
                )

                // Unless hidden by the app setting, the third-party SDK list is added as the last
                // option, after the terms and the privacy policy.
                if (!PaxApplication.getInstance().hideThirdSDKListMenu) {
                    data.add(activity.getString(R.string.third_sdk_list))
                }

                // `AgreementClickHandler` gets the chosen option; the click is reported whether or
                // not one is chosen.
                DiscoverHelper.showTypeChooser(activity, typeList = data, p = SettingActivity.AgreementClickHandler(activity))

                AnalysisTracker.report(
                    category = AnalysisCategory.USER_SETTING,
                    event = AnalysisEvent.USER_SETTING_ITEM_CLICK,
                    properties = arrayListOf("policy")
                )
            }
            3 -> {
                // Logging out is left to `LogoutAction` on confirm; the report below follows the
                // dialog call and does not depend on that action running.
                DialogUtil.showConfirmDialogDefaults(
                    activity,
                    title = activity.getString(R.string.logout),
                    message = activity.getString(R.string.logout_hint),
                    confirmText = activity.getString(R.string.logout),
                    action = SettingActivity.LogoutAction(activity)
                )

                AnalysisTracker.report(
                    category = AnalysisCategory.USER_SETTING,
                    event = AnalysisEvent.USER_SETTING_ITEM_CLICK,
                    properties = arrayListOf("logout")
                )
            }
            4 -> {
                // Clearing is done by `LaunchScopeAction` on confirm, with the same reporting
                // order as logout.
                DialogUtil.showConfirmDialogDefaults(
                    activity,
                    title = activity.getString(R.string.clear_cache),
                    message = activity.getString(R.string.clear_cache_hint),
                    confirmText = activity.getString(R.string.clear),
                    action = SettingActivity.LaunchScopeAction(activity)
                )

                AnalysisTracker.report(
                    category = AnalysisCategory.USER_SETTING,
                    event = AnalysisEvent.USER_SETTING_ITEM_CLICK,
                    properties = arrayListOf("clean_cache")
                )
            }
            5 -> {
                activity.startActivity(Intent(activity, FeedBackHistoryActivity::class.java))
            }
            6 -> {
                try {
                    // 使用 try-catch 防止市场软件不存在导致崩溃
                    val uri = Uri.parse("market://details?id=${activity.packageName}")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    activity.startActivity(intent)
                } catch (t: Throwable) {}
            }
            7 -> {
                FeedBackActivity.Launcher.start(activity)

                AnalysisTracker.report(
                    category = AnalysisCategory.USER_SETTING,
                    event = AnalysisEvent.USER_SETTING_ITEM_CLICK,
                    properties = arrayListOf("feedback")
                )
            }
            8 -> {
                // Uses the private extension below, so `"type"` is put as a String extra and
                // `AccountSettingActivity` gets `"personal_info"`.
                activity.startActivity<AccountSettingActivity>(
                    "type" to "personal_info"
                )
            }
            9 -> {
                // Same screen as the personal info row, told apart only by the `"type"` extra
                // value `"account_security"`.
                activity.startActivity<AccountSettingActivity>(
                        "type" to "account_security"
                )
            }
            10 -> {
                activity.startActivity(Intent(activity, MembershipManagementActivity::class.java))
            }
            11 -> {
                // Third row on `AccountSettingActivity`, selected by `"type"` = `"privacy"`.
                activity.startActivity<AccountSettingActivity>(
                        "type" to "privacy"
                )
            }
            12 -> {
                val helpUrl = AppUrls.helpUrl
                val webTitle = activity.getString(R.string.help_manuel)
                // When the help address is null or blank nothing opens, but the tap is still
                // reported below.
                if (helpUrl.isNullOrBlank()) {
                } else {
                    val intent = Intent(activity, WebViewActivity::class.java)
                    // The page address and title travel to `WebViewActivity` under these two extra
                    // keys.
                    intent.putExtra("WEB_VIEW_URL", helpUrl)
                    intent.putExtra("WEB_TITLE", webTitle)
                    activity.startActivity(intent)
                }

                AnalysisTracker.report(
                    category = AnalysisCategory.USER_SETTING,
                    event = AnalysisEvent.USER_SETTING_ITEM_CLICK,
                    properties = arrayListOf("help_menu")
                )
            }
            13 -> {
                // Same flow as the help row, with the manual address and the help center title.
                val manualUrl = AppUrls.manualUrl
                val webTitle = activity.getString(R.string.help_center)
                if (manualUrl.isNullOrBlank()) {
                } else {
                    val intent = Intent(activity, WebViewActivity::class.java)
                    intent.putExtra("WEB_VIEW_URL", manualUrl)
                    intent.putExtra("WEB_TITLE", webTitle)
                    activity.startActivity(intent)
                }

                AnalysisTracker.report(
                    category = AnalysisCategory.USER_SETTING,
                    event = AnalysisEvent.USER_SETTING_ITEM_CLICK,
                    properties = arrayListOf("help_center")
                )
            }
            14 -> {
                // An implicit `ACTION_VIEW` intent with an https address lets the system pick an
                // app that handles web links.
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                val uri = Uri.parse("https://www.official-site.example")
                intent.data = uri
                activity.startActivity(intent)

                AnalysisTracker.report(
                    category = AnalysisCategory.USER_SETTING,
                    event = AnalysisEvent.USER_SETTING_ITEM_CLICK,
                    properties = arrayListOf("official_website")
                )
            }
            15 -> {
                // The contact dialog comes from `LoginHelper`; this row only opens it and reports
                // the tap.
                LoginHelper.showContactDialog(activity)

                AnalysisTracker.report(
                    category = AnalysisCategory.USER_SETTING,
                    event = AnalysisEvent.USER_SETTING_ITEM_CLICK,
                    properties = arrayListOf("official_wechat")
                )
            }
            16 -> {
                activity.startActivity(Intent(activity, AdvancedSettingActivity::class.java))
            }
            17 -> {
                // These names are literals, not resources, so each language shows under its own
                // name whatever the current locale.
                val data = arrayListOf("简体中文", "English")

                // `LanguageChoiceAction` gets the pick; no `currentType` is passed, so no option
                // is marked as current.
                DiscoverHelper.showTypeChooser(activity, typeList = data, p = LanguageChoiceAction(activity))
            }
            18 -> {
                val data = arrayListOf(
                    activity.getString(R.string.light_theme),
                    activity.getString(R.string.dark_theme),
                    activity.getString(R.string.follow_system)
                )

                // `ThemeChoiceAction` handles the pick among light, dark and follow system.
                DiscoverHelper.showTypeChooser(activity, typeList = data, p = ThemeChoiceAction(activity))
            }
            19 -> {
                val data = arrayListOf(
                    activity.getString(R.string.british_english),
                    activity.getString(R.string.american_english)
                )

                // Marks the saved pronunciation as current. For example, when
                // `isBritishPronunciation()` is false, the American option is passed as
                // `currentType`.
                val defaultType = if (FeatureFlags.isBritishPronunciation()) {
                    activity.getString(R.string.british_english)
                } else {
                    activity.getString(R.string.american_english)
                }

                DiscoverHelper.showTypeChooser(activity,
                    typeList = data,
                    currentType = defaultType,
                    p = PronunciationChoiceAction(activity)
                )
            }
            20 -> {
                val data = arrayListOf(
                    activity.getString(R.string.british_english),
                    activity.getString(R.string.american_english)
                )

                // Same pattern as the pronunciation row but reads the spelling setting for
                // correction, which is stored apart from pronunciation.
                val defaultType = if (FeatureFlags.isCorrectionBritish()) {
                    activity.getString(R.string.british_english)
                } else {
                    activity.getString(R.string.american_english)
                }

                DiscoverHelper.showTypeChooser(activity,
                    typeList = data,
                    currentType = defaultType,
                    p = ErrorCorrectionChooser(activity)
                )
            }
            21 -> {
                val data = arrayListOf(
                    activity.getString(R.string.vertical_continuous),
                    activity.getString(R.string.horizontal_page)
                )

                // No current type is passed, so the chooser opens without marking the present page
                // turn mode.
                DiscoverHelper.showTypeChooser(activity,
                    typeList = data,
                    p = BookPageTurnTypeListener(activity)
                )
            }
            22 -> {
                activity.startActivity(Intent(activity, NoCorrectWordsActivity::class.java))
            }
            else -> {
                // Opens the font menu for the `"app"` target; `AppFontSelectListener` applies the
                // chosen font.
                ReadFontUtils.showChooseFontMenu(activity, "app", AppFontSelectListener(activity))
            }
        }
    }
}

// Starts T with the given extras; entries with a null value are skipped.
private inline fun <reified T : Activity> Activity.startActivity(vararg params: Pair<String, Any?>) {
    // `T` is reified, so the target class is known at the call site without passing a `Class`
    // argument.
    val intent = Intent(this, T::class.java)
    for ((key, value) in params) {
        if (value == null) continue
        // `String` and the boxed numbers are also `Serializable`, so they are matched first to use
        // their typed `putExtra` overloads. Only other serializable values reach the
        // `Serializable` branch. For example, `"type" to "personal_info"` hits the `String`
        // branch.
        when (value) {
            is String -> intent.putExtra(key, value)
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is Float -> intent.putExtra(key, value)
            is Double -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
            is IntArray -> intent.putExtra(key, value)
            is LongArray -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("startActivity<reified T : Activity> error: params contains non-defined type, please use activity.startActivity.")
        }
    }
    // Reached only after every pair is handled; an unsupported value type throws above, so no
    // screen is started.
    startActivity(intent)
}
