/*
 * Describes a downloadable font and works out where its file is on the device. getFileName builds
 * the file name from the font name and the URL's extension. localPath first returns a path already
 * held in the field. It then checks the path that AppResourceController gives for that file name,
 * and last reads a path saved in the pax_user preferences.
 */
package com.mobile.shannon.pax.entity.resource

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.controllers.AppResourceController
import com.mobile.shannon.pax.controllers.UserPreferences as FeatureFlags
import com.mobile.shannon.base.BaseLayerDelegate
import java.io.File

data class FontItem(
    /** 属性下载地址 */
    @SerializedName(value = "download_url") var downloadUrl: String = "",
    val font: String = "",
    @SerializedName(value = "ID") val id: Int = -1,
    @SerializedName(value = "language") val language: String = "en",
    var localPath: String = "",
    @SerializedName(value = "font_family") var fontFamily: String = "",
    @SerializedName(value = "font_family_arr") var fontFamilyArr: String? = null,
    @SerializedName(value = "image_url") var imageUrlDarkMode: String? = null,
    @SerializedName(value = "image_url_black") var imageUrlLightMode: String? = null,
    var default: Boolean = false,
    @SerializedName(value = "font_type") var fontType: String = ""
) {
    fun getFileName(): String {
        if (downloadUrl.isBlank()) return ""
        // Takes everything from the last dot of the URL, so font Roboto with a URL ending in r.ttf
        // gives Roboto.ttf.
        return font + downloadUrl.substring(downloadUrl.lastIndexOf('.'))
    }

    fun localPath(): String {
        // A non-blank path held in the field is returned without checking that the file still
        // exists.
        if (localPath.isNotBlank()) return localPath
        val fontFilePath = AppResourceController.getFontFilePath(
            PaxApplication.get(),
            getFileName()
        )
        // A file found here is saved through FeatureFlags but not stored in the field, so each
        // call repeats this check.
        if (File(fontFilePath).exists()) {
            FeatureFlags.saveLocalPath(font, fontFilePath)
            return fontFilePath
        }
        localPath = if (font.isNotBlank()) {
            // Switch the shared preferences helper to the user file if another one is open
            if (SharedPrefsManager.currentName != "pax_user") {
                val sharedPreferences = BaseLayerDelegate.sApplication
                    .getSharedPreferences("pax_user", Context.MODE_PRIVATE)
                SharedPrefsManager.sharedPreferences = sharedPreferences
                SharedPrefsManager.editor = sharedPreferences.edit()
                SharedPrefsManager.currentName = "pax_user"
            }
            // A missing key yields an empty string, which leaves localPath blank so the next call
            // looks again.
            SharedPrefsManager.sharedPreferences.getString("${font}_local_path", "") ?: ""
        } else ""
        return localPath
    }
}
