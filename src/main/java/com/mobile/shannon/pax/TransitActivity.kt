package com.mobile.shannon.pax

import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import com.mobile.shannon.pax.pdf.LocalPDFActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil
import kotlinx.coroutines.launch
import java.io.File

/**
 * Receives a file from another app. A .txt file opened with the app (VIEW) becomes a new work and
 * opens in the editor (importTxt); a file shared to the app (SEND) is kept under its own name in
 * the collection and opens in the reader (importNamedTxt). A PDF opened with the app opens in the
 * PDF reader as a file from outside, which its star keeps in the collection. With no readable file
 * the screen closes.
 */
class TransitActivity : PaxBaseActivity() {

    override fun getPageName() = "TransitActivity"

    override fun getLayoutId() = R.layout.activity_transit

    override fun initViews() {
    }

    override fun initData() {
        val uri = if (intent.action == Intent.ACTION_SEND) {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
        } else {
            intent.data
        }
        val pdf = intent.resolveType(this) == "application/pdf"
        val fileName = uri?.let { queryFileName(it) }
        val file = uri?.let { copyToCache(it, fileName ?: if (pdf) "import.pdf" else "import.txt") }
        if (file == null) {
            finish()
            return
        }
        if (pdf) {
            LocalPDFActivity.start(this, file.absolutePath, fileName, true)
            finish()
            return
        }
        DialogUtil.showLoading(this)
        launch {
            if (intent.action == Intent.ACTION_SEND) {
                importNamedTxt(file.absolutePath, this@TransitActivity, fileName ?: file.name)
            } else {
                importTxt(file.absolutePath, this@TransitActivity)
            }
        }
    }

    private fun queryFileName(uri: Uri): String? {
        if (uri.scheme == "file") {
            return uri.lastPathSegment
        }
        return try {
            contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        } catch (t: Throwable) {
            null
        }
    }

    private fun copyToCache(uri: Uri, fileName: String): File? {
        return try {
            val file = File(cacheDir, File(fileName).name)
            contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
            } ?: return null
            file
        } catch (t: Throwable) {
            null
        }
    }
}
