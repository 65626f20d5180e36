/*
 * Shows a translucent text-entry screen for one AI function, chosen by the "type" extra that
 * Starter.start puts on the intent. That one type sets the header icon, the title and the key
 * passed on to the writing page. Text can be typed or imported: ImportTypeSelectedCallback opens a
 * picker with request code 99, and onActivityResult checks the returned path before passing it to
 * importFile. The next button saves the text as a new document in the WORK folder, opens it in
 * WritingWebActivity and closes this screen.
 */
package com.mobile.shannon.pax.home.writer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.ui.view.addTextChangedListener
import com.blankj.utilcode.util.TimeUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.pitaya.appwriter.SlideMenuClickListener
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.aigc.SwitchClickListener
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.chat.ChatRobotTouchListener
import com.mobile.shannon.pax.collection.MyCollectionFragment
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.PaxDocController
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.util.DocumentPathResolver
import com.mobile.shannon.pax.util.TextHighlighter
import com.mobile.shannon.pax.util.dialog.DialogUtil
import com.mobile.shannon.pax.write.WritingWebActivity
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.android.synthetic.main.activity_text_input.*
import kotlinx.coroutines.launch

class TextInputActivity : PaxBaseActivity() {
    override fun getPageName(): String = "TextInputActivity"

    override fun getLayoutId(): Int {
        return R.layout.activity_text_input
    }

    /**
     * The theme follows the device dark-mode setting, picking the dark or light translucent
     * variant.
     */
    override fun getAppTheme(): Int {
        return if (DeviceHelper.isDarkMode())
            R.style.HalfTranslucentActivityThemeDark
        else
            R.style.HalfTranslucentActivityThemeLight
    }

    override fun initData() {

    }

    /**
     * The extra is read on first access, after the activity's intent has been set, and then
     * cached. A missing extra yields null, which falls to the else branches below.
     */
    private val typeLazy = lazy { intent.getStringExtra("type") }

    // Key of the selected AI function, handed on to the writing page
    fun aiFunctionKey(): String {
        // For example, "强力改写" becomes "strong_rewrite" even though its title uses
        // R.string.max_rewrite. A null or unknown type gives an empty key.
        return when (typeLazy.value) {
            "续写" -> "autowrite"
            "翻译" -> "translate"
            "基础改写" -> "basic_rewrite"
            "学术改写" -> "academic_rewrite"
            "强力改写" -> "strong_rewrite"
            "纠错校对" -> "correct"
            else -> ""
        }
    }

    override fun initViews() {
        mRootView.setOnTouchListener(ChatRobotTouchListener(3, this))
        mCloseBtn.setOnClickListener(TextInputClickListener(this, 0))
        mContentContainer.setOnClickListener(SlideMenuClickListener(13))
        // Sets ImportButtonVisibilityListener as the after-text-changed callback, so it runs after
        // every edit of the input.
        mEt.addTextChangedListener {
            afterTextChangedListener = ImportButtonVisibilityListener(this@TextInputActivity)
        }
        // Holds the import dialog so that its option callback can dismiss it
        val dialog = Ref.ObjectRef<BottomSheetDialog?>()
        mImportBtn.setOnClickListener(SwitchClickListener(dialog, this, 17))
        mNextBtn.setOnClickListener {
            // Shows the loading dialog before the request. Both callbacks below dismiss it, so it
            // never stays up after createDoc finishes.
            launch {
                DialogUtil.showLoading(this@TextInputActivity)
                // The title is the header text plus "_" and the current time in yyyy-MM-dd
                // HH:mm:ss form, which keeps repeated saves from the same screen apart.
                PaxDocController.createDoc(
                    PaxFolderType.WORK.id,
                    "${mTitleTv.text}_${TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")}",
                    mEt.text.toString(),
                    {
                        DialogUtil.dismissLoading()
                        // The new document's pax_id, the WORK folder and the function key go to
                        // the writing page. This screen then finishes with the fade transition
                        // from finish().
                        WritingWebActivity.launchWritingPage(
                            this@TextInputActivity,
                            it.pax_id,
                            PaxFolderType.WORK.id,
                            aiFunctionKey()
                        )
                        finish()
                    },
                    {
                        // On failure only the loading dialog is closed, so the user keeps the
                        // typed text and can press next again.
                        DialogUtil.dismissLoading()
                    }
                )
            }
        }
        // An unknown or missing type falls back to ic_proofread, which no named key uses.
        mIv.setImageResource(
            when (typeLazy.value) {
                "续写" -> R.drawable.ic_xuxie
                "翻译" -> R.drawable.ic_translate1
                "基础改写" -> R.drawable.ic_gaixie
                "强力改写" -> R.drawable.ic_gaixie
                "学术改写" -> R.drawable.ic_xueshugaixie
                "纠错校对" -> R.drawable.ic_yes_bold_green
                else -> R.drawable.ic_proofread
            }
        )
        mTitleTv.text = when (typeLazy.value) {
            "续写" -> getString(R.string.autowrite)
            "翻译" -> getString(R.string.translate)
            "基础改写" -> getString(R.string.basic_rewrite)
            "强力改写" -> getString(R.string.max_rewrite)
            "学术改写" -> getString(R.string.academic_rewrite)
            "纠错校对" -> getString(R.string.proofread)
            else -> ""
        }
    }

    /**
     * Every close, including the one after a successful save, replaces the default exit animation
     * with a fade.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After adding to the collection for code 98, control falls through to the code-99 check
        // below and returns there.
        if (requestCode == 98 && resultCode == RESULT_OK) {
            MyCollectionFragment.addFileToCollection(this, data?.data, PaxFolderType.COLLECTION.id)
        }
        // 99: a document was picked to import its text
        if (requestCode != 99 || resultCode != RESULT_OK) {
            return
        }
        val uri = data?.data ?: return
        // Any Throwable from DocumentPathResolver sends the uri to TextHighlighter.getFilePath
        // instead. An empty result from either one is rejected just below.
        val docFilePath = try {
            DocumentPathResolver.getPath(this, uri)
        } catch (th: Throwable) {
            TextHighlighter.getFilePath(uri)
        }
        if (docFilePath.isBlank()) {
            ToastUtil.showToast(getString(R.string.failed_to_get_file_path), false)
            return
        }
        // Since blank paths already returned, this only rejects paths with an unsupported suffix.
        // The suffix runs from the last dot and is lowercased: "/a/notes.TXT" gives ".txt" and
        // passes, "/a/report.pdf" gives ".pdf" and "/a/readme" gives "", and both of those show
        // the invalid-file toast.
        if (!(docFilePath.isBlank() || run {
                val lastDotIndex = docFilePath.lastIndexOf(".")
                val suffix = if (lastDotIndex >= 0) {
                    try {
                        docFilePath.substring(lastDotIndex, docFilePath.length).lowercase()
                    } catch (th: Throwable) {
                        ""
                    }
                } else {
                    ""
                }
                when (suffix) {
                    ".md", ".doc", ".txt", ".docx" -> true
                    else -> false
                }
            })
        ) {
            // The toast uses the application context rather than the activity.
            PaxApplication.getInstance().let { application ->
                Toast.makeText(
                    application,
                    application.getString(R.string.choose_file_invalid_hint),
                    Toast.LENGTH_LONG
                ).show()
            }
            return
        }

        // Only a path that passed both checks reaches importFile, which runs in a coroutine.
        launch { importFile(docFilePath) }

    }

    /**
     * Handles the option chosen in the import dialog: 0 picks a Word document,
     * 1 picks any file. The dialog is dismissed afterwards.
     */
    class ImportTypeSelectedCallback(
        private val activity: TextInputActivity,
        private val dialog: Ref.ObjectRef<BottomSheetDialog?>
    ) : (Int, String) -> Unit {
        /**
         * Both options use request code 99, so the result reaches the import branch of
         * onActivityResult. Option 0 limits the picker to the .docx and .doc MIME types. Option 1
         * passes null, and those picks are still filtered by suffix afterwards.
         */
        override fun invoke(index: Int, title: String) {
            when (index) {
                0 -> AppFunctionHelper.openFilePicker(
                    activity,
                    arrayOf(
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                        "application/msword"
                    ),
                    99
                )
                1 -> AppFunctionHelper.openFilePicker(activity, null, 99)
            }
            // The dialog is dismissed for any index, even one that opened no picker. The safe call
            // does nothing while the element is still null.
            dialog.element?.dismiss()
        }
    }

    companion object Starter {
        /**
         * The text typed so far, handed to the writing page with an imported file.
         */
        fun getInputText(activity: TextInputActivity): String = activity.mEt.text.toString()

        /**
         * A null context starts nothing. A null type adds no extra, so the screen opens with an
         * empty title and key.
         */
        fun start(context: Context?, type: String?) {
            if (context != null) {
                val param: Pair<String, Any?> = "type" to type
                val intent = Intent(context, TextInputActivity::class.java)
                val value = param.second
                if (value != null) {
                    when (value) {
                        is String -> intent.putExtra(param.first, value)
                        is Int -> intent.putExtra(param.first, value)
                        is Long -> intent.putExtra(param.first, value)
                        is Float -> intent.putExtra(param.first, value)
                        is Double -> intent.putExtra(param.first, value)
                        is Serializable -> intent.putExtra(param.first, value)
                        is IntArray -> intent.putExtra(param.first, value)
                        is LongArray -> intent.putExtra(param.first, value)
                        else -> throw IllegalArgumentException("startActivity<reified T : Activity> error: params contains non-defined type, please use context.startActivity.")
                    }
                }
                context.startActivity(intent)
            }
            (context as? Activity)?.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }
}
