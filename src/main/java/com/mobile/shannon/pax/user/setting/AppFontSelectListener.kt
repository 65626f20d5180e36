/*
 * Handles a font picked on the settings screen. It sets the app-wide font in ReadFontUtils, stores
 * it in the common preferences file, and updates the current-font label on SettingActivity. The
 * write goes through the global SharedPrefsManager singleton, and this listener may switch which
 * file that singleton has active.
 */
package com.mobile.shannon.pax.user.setting

import android.content.Context
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.entity.resource.FontItem
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.widget.QuickSandFontTextView

class AppFontSelectListener(
    private val activity: SettingActivity,
) : (FontItem) -> Unit
{
    override fun invoke(item: FontItem) {
        val font = item.font
        // This is assigned first because the write below reads ReadFontUtils.appFontType back
        // instead of item.font.
        ReadFontUtils.appFontType = font
        // Switch the shared preferences over to the common file if another one is active
        if (SharedPrefsManager.prefsName != "pax_common") {
            // The switch changes global SharedPrefsManager state and is not undone, so later
            // writes anywhere go to pax_common until something switches the file again.
            val sharedPreferences =
                BaseLayerDelegate.sApplication.getSharedPreferences("pax_common", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            val editor = sharedPreferences.edit()
            SharedPrefsManager.editor = editor
            SharedPrefsManager.prefsName = "pax_common"
        }
        SharedPrefsManager.prefsAccessor.putAndCommit(ReadFontUtils.appFontType, "APP_FONT_TYPE")
        // The label shows the family name rendered in the chosen font itself, so the user sees a
        // preview.
        activity.findViewById<QuickSandFontTextView>(R.id.mCurrentAppFontTv).apply {
            text = item.fontFamily
            typeface = ReadFontUtils.createTypeface(item.font)
        }
        AppFunctionHelper.attachContext(activity)
    }
}
