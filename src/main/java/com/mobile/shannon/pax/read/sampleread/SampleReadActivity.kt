/*
 * Shows one sample essay for reading and lets the user collect it or apply it as a new writing
 * document. The sample's id, type and title arrive as intent extras. initData loads the content
 * from the server and fills the title, body, header and footer views. initViews wires the three
 * buttons to SampleReadClickListener, using action codes, and makes every text view respond to
 * word taps. The listener reads readId, readType, readTitle and folderId back from this activity,
 * and it writes folderId.
 */
package com.mobile.shannon.pax.read.sampleread

import android.os.Bundle
import android.text.Html
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.ReadController
import com.mobile.shannon.pax.dictionary.WordTranslationDialogHelper
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.util.dialog.DialogUtil
import app.ui.view.setVisible
import kotlinx.android.synthetic.main.activity_sample_read.*
import kotlinx.coroutines.launch

class SampleReadActivity : PaxBaseActivity() {
    private val pageTitle: String = "范文阅读页"

    override fun getPageName(): String = pageTitle

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * A missing extra becomes an empty string, so the later checks use isBlank instead of null
     * checks.
     */
    val readType: String by lazy {
        intent.getStringExtra("READ_TYPE") ?: ""
    }
    val readId: String by lazy {
        intent.getStringExtra("READ_ID") ?: ""
    }
    val readTitle: String by lazy {
        intent.getStringExtra("READ_TITLE") ?: ""
    }
    /**
     * Starts as the WORK folder, and SampleReadClickListener overwrites it with the node reported
     * when applying the sample.
     */
    var folderId: Long = PaxFolderType.WORK.id

    override fun getLayoutId(): Int = R.layout.activity_sample_read

    override fun initData() {
        // The loading dialog is only dismissed inside the success callback.
        DialogUtil.showLoading(this)
        launch {
            ReadController.pcRead(currentReadId(), readType, null) {
                DialogUtil.dismissLoading()
                // A non-zero parent means the sample is already collected, so the filled icon is
                // shown up front.
                if (it.parent != 0) {
                    mCollectBtn.setImageResource(R.drawable.ic_collect_fill)
                }
                if (!it.getTitle().isNullOrBlank()) {
                    mTitleTv.setText(it.getTitle())
                }
                // The body, header and footer are HTML strings, and blank parts are skipped.
                if (!it.content.isNullOrBlank()) {
                    mContentTv.setText(Html.fromHtml(it.content))
                }
                // The header and footer views are only made visible when that part has content.
                if (!it.header.isNullOrBlank()) {
                    mHeaderTv.setVisible(true)
                    mHeaderTv.setText(Html.fromHtml(it.header))
                }
                if (!it.footer.isNullOrBlank()) {
                    mFooterTv.setVisible(true)
                    mFooterTv.setText(Html.fromHtml(it.footer))
                }
            }
        }
    }

    /**
     * Action codes: DEFAULT_FLAG (0) closes the screen, 1 collects the sample, and 2 or any other
     * value applies it.
     */
    override fun initViews() {
        mBackBtn.setOnClickListener(SampleReadClickListener(this, DEFAULT_FLAG))
        mCollectBtn.setOnClickListener(SampleReadClickListener(this, 1))
        mApplySampleBtn.setOnClickListener(
            SampleReadClickListener(
                this,
                2
            )
        )
        // Each text view gets its own Bundle that identifies this sample to the word-translation
        // dialog.
        WordTranslationDialogHelper.setupWordClickListeners(
            mTitleTv,
            this,
            0,
            buildReadBundle()
        )
        // Only the title gets the bold variant, and the other three views use the regular font.
        ReadFontUtils.applyFontToView(mTitleTv, true)
        WordTranslationDialogHelper.setupWordClickListeners(
            mContentTv,
            this,
            0,
            buildReadBundle()
        )
        ReadFontUtils.applyRegularFont(mContentTv)
        WordTranslationDialogHelper.setupWordClickListeners(
            mHeaderTv,
            this,
            0,
            buildReadBundle()
        )
        ReadFontUtils.applyRegularFont(mHeaderTv)
        WordTranslationDialogHelper.setupWordClickListeners(
            mFooterTv,
            this,
            0,
            buildReadBundle()
        )
        ReadFontUtils.applyRegularFont(mFooterTv)
    }

    /**
     * The load, the collect request, the apply request and the word bundles all read the id
     * through this method.
     */
    fun currentReadId(): String = readId

    fun buildReadBundle(): Bundle = Bundle().apply {
        putString("readId", currentReadId())
        putString("readTitle", readTitle)
        putString("readType", readType)
    }
}
