/*
 * Holds app-wide resource state and wraps the resource API calls. Each suspend fetch runs its
 * request through safeApiCall, calls the optional callback only on Result.Success, and returns the
 * Result either way. Font names are checked against the preset font list. A font download is
 * written to a temporary file in the app's fonts directory and then renamed into place. Its path
 * is then stored on the item and in UserPreferences, and the callback runs on the main thread.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.resource.ChickenSoupSentence
import android.util.Log
import app.api.AppResourceApi
import app.api.PaxApiClient
import com.blankj.utilcode.util.FileUtils
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.entity.CheckAppUpdateResponse
import com.mobile.shannon.pax.entity.resource.FontItem
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

object AppResourceController : BaseController() {

    /**
     * AppResource API service.
     */
    val service: AppResourceApi by lazy { PaxApiClient.createService(AppResourceApi::class.java) }

    /**
     * Copy-on-write, so readers iterate a stable snapshot while another thread adds items; nothing
     * in this object writes to it.
     */
    val fontItems = CopyOnWriteArrayList<FontItem>()

    /**
     * A fixed list of 20 entries; queryWallPapers returns the server's list and does not change
     * this one.
     */
    val wallPaperUrls: ArrayList<String> = arrayListOf(
        "https://assets.example/material/wall_paper1.jpg",
        "https://assets.example/material/wall_paper2.jpg",
        "https://assets.example/material/wall_paper3.jpg",
        "https://assets.example/material/wall_paper4.jpg",
        "https://assets.example/material/wall_paper5.jpg",
        "https://assets.example/material/wall_paper6.jpg",
        "https://assets.example/material/wall_paper7.jpg",
        "https://assets.example/material/wall_paper8.jpg",
        "https://assets.example/material/wall_paper9.jpg",
        "https://assets.example/material/wall_paper10.jpg",
        "https://assets.example/material/wall_paper11.jpg",
        "https://assets.example/material/wall_paper12.jpg",
        "https://assets.example/material/wall_paper13.jpg",
        "https://assets.example/material/wall_paper14.jpg",
        "https://assets.example/material/wall_paper15.jpg",
        "https://assets.example/material/wall_paper16.jpg",
        "https://assets.example/material/wall_paper17.jpg",
        "https://assets.example/material/wall_paper18.jpg",
        "https://assets.example/material/wall_paper19.jpg",
        "https://assets.example/material/wall_paper20.jpg"
    )

    /**
     * A font counts as available if a preset font matches its name or family,
     * or if it is one of the generic sans / serif / monospace families.
     */
    fun isFontAvailable(font: String?): Boolean {
        // Lowercasing matters for the generic-family check below; the preset matches already
        // ignore case. For example, "Sans-Serif" becomes "sans-serif" and matches "sans".
        val font_ = font?.lowercase()
        // Substring match on the preset name, so a query of "rob" matches a preset whose font is
        // "Roboto".
        DefaultFontList.presetFonts.forEach { fontItem ->
            if (fontItem.font.contains(font_.toString(), true)) {
                return true
            }
        }
        // A second pass checks the family names, reached only when no preset font name matched.
        DefaultFontList.presetFonts.forEach { fontItem ->
            if (fontItem.fontFamily.contains(font_.toString(), true)) {
                return true
            }
        }
        if (font_ != null && (font_.contains("sans") || font_.contains("serif") || font_.contains("monospace"))) {
            return true
        }
        return false
    }

    fun getFontFilePath(application: PaxApplication, fileName: String): String {
        // Only builds the path string; nothing here creates the fonts directory.
        return application.filesDir.path + File.separator + "fonts" + File.separator + fileName
    }

    private fun isInsideFontsDir(application: PaxApplication, path: String): Boolean {
        // Canonical paths resolve ".." and symlinks, so a file name such as "../x" resolves
        // outside the fonts directory and fails the check.
        val basePath = File(application.filesDir, "fonts").canonicalPath
        val targetPath = File(path).canonicalPath
        // The trailing separator stops a sibling directory such as "fonts2" from passing as inside
        // "fonts".
        return targetPath.startsWith(basePath + File.separator)
    }

    /**
     * Returns immediately; the download runs in a GlobalScope coroutine on the IO dispatcher.
     */
    fun downloadFont(item: FontItem?, onSuccess: ((FontItem) -> Unit)?) {
        if (item != null && item.downloadUrl.isNotBlank()) {
            val application = PaxApplication.getInstance()
            val localPath = getFontFilePath(application, item.getFileName())
            val tempPath = "$localPath.tmp"
            if (!isInsideFontsDir(application, localPath)) {
                return
            }
            if (localPath.isNotBlank()) {
                val file = File(localPath)
                // A file already at localPath counts as downloaded, so the method returns without
                // calling onSuccess.
                if (file.exists() || FileUtils.isFileExists(file.absolutePath)) {
                    return
                }
            }
            // Shown on the caller's thread before the coroutine starts, with a maximum of 100 so
            // it displays a percentage.
            val progressDialog = DialogUtil.showProgressDialog(
                PaxBaseActivity.currentActivity, 100, item.fontFamily
            )
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    // Download into a temporary file first, then move it into place once complete.
                    AppFunctionHelper.downloadFile(item.downloadUrl, tempPath) { progress, total, _ ->
                        Log.e("pitaya", "DownloadFont: ${item.font}: total=$total, progress=$progress")
                        // For example, progress 512 of total 2048 gives (512 * 100) / 2048 = 25.
                        progressDialog.onTextConfirmed(((progress * 100f) / total).toInt().toString())
                    }
                    // The download finishes before the rename, so an incomplete file never sits at
                    // localPath, which the existence check above would treat as finished.
                    File(tempPath).renameTo(File(localPath))
                    item.localPath = localPath
                    UserPreferences.saveLocalPath(item.font, localPath)
                    Log.e("pitaya", "DownloadFont: ${item.font}: download completed.")
                    // Dismissed before the callback, so the dialog is gone when onSuccess runs.
                    DialogUtil.dismissLoading()
                    // Callers receive onSuccess on the main thread, so it can touch views.
                    withContext(Dispatchers.Main) {
                        onSuccess?.invoke(item)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    DialogUtil.dismissLoading()
                }
            }
        }
    }

    /**
     * Check for app updates.
     */
    suspend fun checkAppUpdate(
        showErrorToast: Boolean, onSuccess: ((CheckAppUpdateResponse) -> Unit)?
    ): Result<CheckAppUpdateResponse> {
        // showErrorToast is passed on to safeApiCall; the callback runs only on success.
        return safeApiCall(showErrorToast) { service.getAppUpdateInfo() }.also {
            if (it is Result.Success) onSuccess?.invoke(it.data)
        }
    }

    suspend fun fetchFontList(onSuccess: ((List<FontItem>) -> Unit)?): Result<List<FontItem>> {
        // Requests the "all" font category, with error toasts enabled.
        return safeApiCall(true) { service.getFonts("all") }.also {
            if (it is Result.Success) onSuccess?.invoke(it.data)
        }
    }

    suspend fun queryWallPapers(onSuccess: ((List<String>) -> Unit)?): Result<List<String>> {
        return safeApiCall(true) { service.getWallPapers() }.also {
            if (it is Result.Success) onSuccess?.invoke(it.data)
        }
    }

    /**
     * Fetches a random sentence for a share card; the callback receives it only on success.
     */
    suspend fun fetchShareCardData(onSuccess: ((com.mobile.shannon.pax.entity.resource.ChickenSoupSentence) -> Unit)?): Result<com.mobile.shannon.pax.entity.resource.ChickenSoupSentence> {
        return safeApiCall(true) { service.getRandomChickenSoup() }.also {
            if (it is Result.Success) onSuccess?.invoke(it.data)
        }
    }

}
