/*
 * Deletes the contents of the listen-cache folder, plain files directly and subfolders together
 * with their contents, then rebuilds the screen.
 */
package com.mobile.shannon.pax.discover.book

import com.blankj.utilcode.util.FileUtils

internal class ClearCacheTask(private val activity: BookListenCacheActivity) : () -> Unit {
    override fun invoke() {
        val fileDir = FileUtils.getFileByPath(activity.cacheDirPath)
        if (fileDir != null && fileDir.exists() && fileDir.isDirectory) {
            val files = fileDir.listFiles()
            if (!files.isNullOrEmpty()) {
                for (file in files) {
                    // Stops at the first entry that fails to delete and leaves the rest in place;
                    // the refresh below still runs.
                    if (if (file.isFile) !file.delete() else file.isDirectory && !FileUtils.delete(file)) {
                        break
                    }
                }
            }
        }
        activity.initViews()
    }
}
