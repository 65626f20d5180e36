/*
 * Lets the user create a custom word book or edit one whose positive id arrives in the launching
 * intent. For an edit, initData fetches the book through StudyController, fills the name,
 * description and word fields, and seeds parsedWords. Edits to the name and word fields go to
 * listener objects, and the buttons share one click listener class told apart by an integer code.
 * A plain-text file can be picked, and its non-blank lines go into the word field. validateInput
 * gates the form, and saveWordbook updates or creates the book on the server, then stores the word
 * list through WordListFileController.
 */
package com.mobile.shannon.pax.study.word.wordbook

import android.Manifest
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import app.ui.view.addTextChangedListener
import app.ui.view.setGone
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.base.utils.getTextLength
import app.util.getAttrColor as getThemeColor
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.controllers.WordListFileController
import com.mobile.shannon.pax.entity.word.WordListInfo
import com.mobile.shannon.pax.util.DocumentPathResolver
import com.mobile.shannon.pax.util.getPathFromUri
import com.mobile.shannon.pax.util.highlight
import com.mobile.shannon.pax.util.dialog.DialogUtil
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import kotlinx.android.synthetic.main.activity_add_custom_wordbook.*
import kotlinx.coroutines.launch
import pub.devrel.easypermissions.EasyPermissions

class AddCustomWordbookActivity : PaxBaseActivity(), EasyPermissions.PermissionCallbacks
{
    companion object
    {
        const val DEFAULT_WORDBOOK_ID = 0

        /** Opens the editor on [info]'s custom word book, or on a new one when it is null. */
        fun openActivity(context: Context, info: WordListInfo?)
        {
            // A null info puts -1 in the intent, which the activity treats as creating a new book
            // because only ids above zero count as editing.
            context.startActivity(Intent(context, AddCustomWordbookActivity::class.java).putExtra("id", info?.id ?: -1))
        }
    }

    // Stays null until an existing book is loaded or words are parsed; updateConfirmButton and
    // validateInput read it, and saveWordbook requires it to be non-null.
    var parsedWords: Set<String>? = null
    val pageTitle = "添加自定义单词书页"
    // Read from the intent on first access; -1 when the extra is missing.
    val wordbookId: Int by lazy { intent.getIntExtra("id", -1) }

    override fun getLayoutId() = R.layout.activity_add_custom_wordbook

    override fun initData()
    {
        // Only a positive id loads an existing book, so both 0 and -1 leave the form empty.
        if (wordbookId > 0)
        {
            DialogUtil.showLoading(activity = this)
            launch {
                // Both callbacks dismiss the loading dialog opened above; the second one receives
                // the fetched book.
                StudyController.syncCustomWordBook(wordbookId, {
                    DialogUtil.dismissLoading()
                })
                { book ->
                    mNameEt.setText(book.name)
                    mDescEt.setText(book.desc.orEmpty())

                    // Every word is followed by ", ", so the text keeps a trailing separator, e.g.
                    // words [cat, dog] become "cat, dog, ".
                    mWordEt.setText(
                        StringBuffer("").apply {
                            book.words?.forEach { append("$it, ") }
                        }.toString()
                    )

                    // LinkedHashSet drops duplicate words but keeps their first-seen order; a book
                    // with null words leaves parsedWords null.
                    parsedWords = book.words?.let { LinkedHashSet(it) }

                    DialogUtil.dismissLoading()
                }
            }
        }
    }

    override fun getPageName() = pageTitle

    override fun initViews()
    {
        // Every button gets the same listener class, and the integer code (0 to 3) picks the
        // action.
        mCancelBtn.setOnClickListener(AddCustomWordbookClickListener(this, 0))

        if (wordbookId > 0)
        {
            mConfirmBtn.text = getString(R.string.modify)
        }

        mImportHintTv.highlight(
            patterns = arrayOf("导入", "import"),
            underline = true,
            styles = arrayListOf("underline"),
            onClickText = { openFilePicker(this) }
        )
        mImportHintTv.setOnClickListener(AddCustomWordbookClickListener(this, 1))
        mNameEt.addTextChangedListener { afterTextChangedListener = AddCustomWordbookInputListener(this@AddCustomWordbookActivity) }
        mWordEt.addTextChangedListener { afterTextChangedListener = AddCustomWordbookWordsParser(this@AddCustomWordbookActivity) }
        mPreviewBtn.setOnClickListener(AddCustomWordbookClickListener(this, 2))
        mConfirmBtn.setOnClickListener(AddCustomWordbookClickListener(this, 3))
    }

    // Runs the checks without toasts, colours the confirm button pink when they pass and in the
    // theme's light text colour otherwise, and hides preview when no words are parsed.
    fun updateConfirmButton()
    {
        mConfirmBtn.setTextColor(
            if (validateInput(showToast = false))
            {
                ContextCompat.getColor(this, R.color.pitaya_pink)
            } else
            {
                getThemeColor(R.attr.mainTextColorLight)
            }
        )
        mPreviewBtn.setGone(parsedWords.isNullOrEmpty())
    }

    // The checks run in order and the first failure returns false, with a toast only when
    // showToast is true. Name and description lengths use getTextLength against 200, and at least
    // 30 distinct parsed words are required, so 29 unique words fail the last check.
    fun validateInput(showToast: Boolean): Boolean
    {
        when
        {
            mNameEt.text.toString().isBlank() ->
            {
                if (showToast)
                {
                    ToastUtil.showToast(getString(R.string.name_required_hint), false)
                }
                return false
            }

            mNameEt.text.toString().getTextLength() > 200 ->
            {
                if (showToast)
                {
                    ToastUtil.showToast(getString(R.string.name_too_long_hint), false)
                }
                return false
            }

            mDescEt.text.toString().getTextLength() > 200 ->
            {
                if (showToast)
                {
                    ToastUtil.showToast(getString(R.string.desc_too_long_hint), false)
                }
                return false
            }

            parsedWords.isNullOrEmpty() ->
            {
                if (showToast)
                {
                    ToastUtil.showToast(getString(R.string.parse_word_empty_hint), false)
                }
                return false
            }
            // The previous branch has already returned for null or empty, so parsedWords is
            // non-null here; being a set, repeated words count once.
            parsedWords!!.count() < 30 ->
            {
                if (showToast)
                {
                    ToastUtil.showToast(getString(R.string.parse_word_not_enough_hint), false)
                }
                return false
            }
            else -> return true
        }
    }


    fun openFilePicker(activity: AddCustomWordbookActivity?)
    {
        // Below Android 13 the storage read permission is requested first under request code 7789,
        // and the picker is not opened on that call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE))
        {
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.import_custom_wordbook_permission_hint),
                7789, Manifest.permission.READ_EXTERNAL_STORAGE
            )
        } else
        {
            // The picker is limited to text/plain, and its result returns to onActivityResult with
            // request code 198.
            AppFunctionHelper.openFilePicker(
                activity = activity as PaxBaseActivity,
                mimeType = arrayOf("text/plain"), requestCode = 198
            )
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>)
    {
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode)
        {
            // Only a successful pick with request code 198 is handled; other codes and cancelled
            // picks do nothing here.
            198 ->
            {
                if (resultCode == RESULT_OK)
                {
                    data?.data?.also { uri ->
                        val path: String = try
                        {
                            // Any throwable from resolving the content URI falls back to
                            // getPathFromUri.
                            DocumentPathResolver.resolve(this, uri)
                        } catch (e: Throwable)
                        {
                            uri.getPathFromUri()
                        }

                        if (path.isBlank())
                        {
                            ToastUtil.showToast(getString(R.string.failed_to_get_file_path), false)
                        } else if (!path.endsWith(".txt"))
                        {
                            ToastUtil.showToast(getString(R.string.invalid_file_type), false)
                        } else
                        {
                            var words: String? = null
                            if (!path.isBlank())
                            {
                                val buffer = StringBuffer("")
                                try
                                {
                                    // Blank lines are skipped and each kept line gets a newline,
                                    // e.g. "apple\n\nbanana" becomes "apple\nbanana\n". A read
                                    // error is printed, and the lines read so far are kept.
                                    BufferedReader(InputStreamReader(FileInputStream(File(path)))).use { reader ->
                                        var line: String?
                                        while (reader.readLine().also { line = it } != null)
                                        {
                                            if (!line.isNullOrBlank())
                                            {
                                                buffer.append("$line\n")
                                            }
                                        }
                                    }
                                } catch (e: Exception)
                                {
                                    e.printStackTrace()
                                }
                                words = buffer.toString()
                            }

                            if (words.isNullOrBlank())
                            {
                                ToastUtil.showToast(getString(R.string.parse_word_empty_hint), false)
                            } else
                            {
                                // Setting the text triggers the word field's text listener
                                // registered in initViews.
                                mWordEt.setText(words)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>)
    {
    }

    // Requires parsedWords to be non-null, so callers are expected to validate first; the set is
    // copied to a list in its iteration order.
    suspend fun saveWordbook()
    {
        val newWords = parsedWords!!.toMutableList()

        if (wordbookId > 0)
        {
            // An existing book is updated with a null completion date; on success it toasts,
            // closes the loading dialog and saves the word list under the returned id.
            StudyController.addWordsToBook(
                wordBookId = wordbookId, name = mNameEt.text.toString(), desc = mDescEt.text.toString(), words = newWords, completionDate = null)
            { response ->
                ToastUtil.showToast(getString(R.string.modify_success), false)
                DialogUtil.dismissLoading()
                WordListFileController.saveCustomWordList(response.id, newWords, UpdateWordBookLambda(response, activity = this))
            }
        } else
        {
            // A new book is created with a null autoApply, then its word list is saved under the
            // id from the response.
            StudyController.addCustomWordBook(
                name = mNameEt.text.toString(), desc = mDescEt.text.toString(), words = newWords, autoApply = null)
            { response ->
                WordListFileController.saveCustomWordList(response.id, newWords, AddWordBookLambda(response, activity = this))
            }
        }
    }
}
