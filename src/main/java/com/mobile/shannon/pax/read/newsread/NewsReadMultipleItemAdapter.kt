/*
 * Binds the parsed nodes of an article into a multi-type list, where each node's type picks a
 * layout in init and a binding branch in convert. Text rows wire word-tap lookup, highlight words
 * from the chosen categories, apply the read marks whose list position matches the row, and use
 * the current reading font and size. Image rows load pictures, and video rows reuse a player
 * cached by URL so that a rebind does not create a new player. The public fields lookupBundle,
 * highlightWords, readMarkClauses and videoPlayers are shared state that callers can change before
 * the rows are rebound. exitFullScreen handles back presses for the cached players, and the
 * companion functions take the adapter as an argument so click listeners can call them statically.
 */
package com.mobile.shannon.pax.read.newsread

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import app.ui.view.loadImageWithGlide
import app.ui.view.setGone
import app.ui.view.setVisible
import app.ui.view.showAndLoadImage
import app.util.VideoProgressManager
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videoplayer.player.AbstractPlayer
import xyz.doikki.videoplayer.player.BaseVideoView as VideoView
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.aigc.SwitchClickListener
import com.mobile.shannon.pax.aigc.TaggedClickListener
import com.mobile.shannon.pax.controllers.WordListFileController
import com.mobile.shannon.pax.dictionary.WordTranslationDialogHelper
import com.mobile.shannon.pax.discover.DiscoverCustomContentActivity
import com.mobile.shannon.pax.discover.recommend.DiscoverTagAdapter as LabelTagAdapter
import com.mobile.shannon.pax.entity.file.common.Blog
import com.mobile.shannon.pax.entity.file.common.PaxFileMetadata
import com.mobile.shannon.pax.entity.read.ReadMarkClause
import com.mobile.shannon.pax.entity.read.ReadResponse
import com.mobile.shannon.pax.home.writer.ItemClickDispatcher
import com.mobile.shannon.pax.media.videoplay.component.PaxVideoController
import com.mobile.shannon.pax.media.videoplay.component.PaxVideoView
import com.mobile.shannon.pax.media.videoplay.component.PaxVodControlView
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.read.openReadFile
import com.mobile.shannon.pax.util.isEnglish
import com.mobile.shannon.pax.web.WebViewActivity
import com.mobile.shannon.pax.widget.getwordtextview.GetWordTextView
import com.zhy.view.flowlayout.TagFlowLayout
import kotlin.Pair as ValuePair
import com.mobile.shannon.base.imageload.ImageLoader
import com.mobile.shannon.pax.read.ReadDialogs

/**
 * The node list may be null and is handed straight to the base adapter, which decides the item
 * type of each node for the mapping in init.
 */
class NewsReadMultipleItemAdapter(data: MutableList<ReadResponse.ReadNode>?) :
    BaseMultiItemQuickAdapter<ReadResponse.ReadNode, BaseViewHolder>(data) {
    /**
     * Passed unchanged to every setupWordClickListeners call, so replacing or filling it changes
     * the lookup context of every row bound afterwards.
     */
    var lookupBundle: Bundle = Bundle()

    /**
     * Read once at construction from ReadDialogs; if the selected categories change later, this
     * must be reassigned and the rows rebound for the highlights to update.
     */
    var highlightWords: List<String> = ReadDialogs.selectedWordCategories()

    /**
     * Each clause is matched to a row by comparing its listPosition with the holder's adapter
     * position in applyReadMarks, so clauses whose position matches no row are never drawn.
     */
    val readMarkClauses = ArrayList<ReadMarkClause>()

    // video players cached by url
    val videoPlayers = HashMap<String, ValuePair<VideoView<AbstractPlayer>, PaxVideoController>>()

    /**
     * Each ReadNode type constant gets its own layout; convert switches on the same constants, so
     * a new node type needs both a mapping here and a branch there.
     */
    init {
        addItemType(ReadResponse.ReadNode.UNKNOWN, R.layout.item_unknown)
        addItemType(ReadResponse.ReadNode.TITLE, R.layout.item_news_read_title)
        addItemType(ReadResponse.ReadNode.IMG, R.layout.item_news_read_img)
        addItemType(ReadResponse.ReadNode.ENGLISH_CLICK_TEXT, R.layout.item_news_read_eng_click_text)
        addItemType(ReadResponse.ReadNode.INFO_VIEW, R.layout.item_news_read_info_view)
        addItemType(ReadResponse.ReadNode.SIMPLE_TEXT, R.layout.item_news_simple_text)
        addItemType(ReadResponse.ReadNode.SUB_TITLE_LEVEL_0, R.layout.item_news_read_sub_title_0)
        addItemType(ReadResponse.ReadNode.FOOT_NOTE, R.layout.item_news_read_foot_note)
        addItemType(ReadResponse.ReadNode.HEAD_ICON, R.layout.item_news_read_head_icon)
        addItemType(ReadResponse.ReadNode.ENGLISH_IM_CLICK_TEXT, R.layout.item_news_read_eng_im_click_text)
        addItemType(ReadResponse.ReadNode.TRANSCRIPT_ENGLISH_CLICK_FOOTNOTE, R.layout.item_news_read_transcript_eng_footnote)
        addItemType(ReadResponse.ReadNode.GOOD_SENTENCE, R.layout.item_news_read_good_sentence)
        addItemType(ReadResponse.ReadNode.RELATED_RECOMMEND, R.layout.item_news_read_related_recommend)
        addItemType(ReadResponse.ReadNode.SUBTITLE, R.layout.item_news_read_subtitle)
        addItemType(ReadResponse.ReadNode.URL_LINK, R.layout.item_news_read_url_link)
        addItemType(ReadResponse.ReadNode.VIDEO, R.layout.item_news_read_video)
    }

    /**
     * A null item skips binding entirely. Every text branch that calls setupWordClickListeners
     * casts mContext to PaxBaseActivity with a hard cast, which throws ClassCastException under
     * any other host.
     */
    override fun convert(helper: BaseViewHolder, item: ReadResponse.ReadNode?) {
        item?.let { it ->
            when (helper.itemViewType) {
                ReadResponse.ReadNode.UNKNOWN -> {}
                ReadResponse.ReadNode.TITLE -> {
                    WordTranslationDialogHelper.setupWordClickListeners(helper.getView<GetWordTextView>(R.id.mTitleTv), mContext as PaxBaseActivity, helper.adapterPosition, lookupBundle, it.wordSegmentation, it.sentenceSegmentation, it.phraseSegmentation)
                    // applyReadMarks clears marks first, so a recycled title view does not keep
                    // marks from the row it showed before.
                    applyReadMarks(helper, helper.getView(R.id.mTitleTv))
                    val titleTv = helper.getView<GetWordTextView>(R.id.mTitleTv)
                    titleTv.setHighlightCategoryWords(
                        WordListFileController.buildCategoryLabels(highlightWords)
                    )
                    // Uses the reading font's typeface but not its size. Fake bold is set on the
                    // paint so the title draws bold even when that typeface has no bold face.
                    titleTv.setTypeface(ReadFontUtils.createTypeface(null))
                    titleTv.paint.isFakeBoldText = true
                    titleTv.text = it.content
                }

                ReadResponse.ReadNode.INFO_VIEW -> {
                    val authorTv = helper.getView<TextView>(R.id.mAuthorTv)
                    // The text is assigned even when the view is hidden; only visibility depends
                    // on whether author or content is blank.
                    authorTv.isGone = it.author.isNullOrBlank()
                    authorTv.text = it.author
                    authorTv.setTypeface(ReadFontUtils.createTypeface(null))
                    val contentTv = helper.getView<TextView>(R.id.mContentTv)
                    contentTv.isGone = it.content.isNullOrBlank()
                    contentTv.text = it.content
                    contentTv.setTypeface(ReadFontUtils.createTypeface(null))
                }

                ReadResponse.ReadNode.ENGLISH_CLICK_TEXT -> {
                    val textTv = helper.getView<GetWordTextView>(R.id.mTextTv)
                    WordTranslationDialogHelper.setupWordClickListeners(textTv, mContext as PaxBaseActivity, helper.adapterPosition, lookupBundle, it.wordSegmentation, it.sentenceSegmentation, it.phraseSegmentation)
                    applyReadMarks(helper, textTv)
                    textTv.setHighlightCategoryWords(
                        WordListFileController.buildCategoryLabels(highlightWords)
                    )
                    // Unlike the title branch, applyTextStyle also applies the reading font size
                    // from ReadFontUtils.
                    applyTextStyle(textTv)
                    textTv.text = it.content
                }

                ReadResponse.ReadNode.IMG -> {
                    val imgIv = helper.getView<ImageView>(R.id.mImgIv)
                    // A null showType makes toInt() yield null, which falls to the else branch.
                    // For example, showType 0 stretches the image with FIT_XY, while 1 or null
                    // keeps its aspect ratio with FIT_CENTER.
                    when (it.showType?.toInt()) {
                        0 -> {
                            // show max content
                            imgIv.scaleType = ImageView.ScaleType.FIT_XY
                            // Passes the screen width as the target width, so the stretched image
                            // is loaded for a full-width row.
                            ImageLoader.load(
                                imgIv.context,
                                ScreenUtils.getScreenWidth(),
                                it.url,
                                imgIv,
                                R.drawable.ic_image_placeholder,
                            )
                        }

                        else -> {
                            // show full content
                            imgIv.scaleType = ImageView.ScaleType.FIT_CENTER
                            showAndLoadImage(imgIv, R.drawable.ic_image_placeholder, it.url)
                        }
                    }
                    val descriptionTv = helper.getView<TextView>(R.id.mImgDescription)
                    // The caption shows only when content has non-blank text; otherwise it is
                    // removed from layout with GONE rather than left empty.
                    if (!it.content.isNullOrBlank()) {
                        descriptionTv.visibility = View.VISIBLE
                        descriptionTv.text = it.content
                    } else {
                        descriptionTv.visibility = View.GONE
                    }
                }

                // Plain text with the reading style, but no word-tap lookup, highlights or read
                // marks.
                ReadResponse.ReadNode.SIMPLE_TEXT -> {
                    helper.setText(R.id.mTextTv, it.content)
                    applyTextStyle(helper.getView<TextView>(R.id.mTextTv))
                }

                ReadResponse.ReadNode.SUB_TITLE_LEVEL_0 -> {
                    WordTranslationDialogHelper.setupWordClickListeners(helper.getView<GetWordTextView>(R.id.mTitleTv), mContext as PaxBaseActivity, helper.adapterPosition, lookupBundle, it.wordSegmentation, it.sentenceSegmentation, it.phraseSegmentation)
                    applyReadMarks(helper, helper.getView(R.id.mTitleTv))
                    val titleTv = helper.getView<GetWordTextView>(R.id.mTitleTv)
                    titleTv.setHighlightCategoryWords(
                        WordListFileController.buildCategoryLabels(highlightWords)
                    )
                    titleTv.setTypeface(ReadFontUtils.createTypeface(null))
                    titleTv.paint.isFakeBoldText = true
                    titleTv.text = it.content
                }

                ReadResponse.ReadNode.FOOT_NOTE -> {
                    helper.setText(R.id.mTextTv, it.content)
                    // setTypeface(null, ITALIC) gives the default family in italic, not the
                    // reading font chosen in ReadFontUtils.
                    helper.getView<TextView>(R.id.mTextTv).setTypeface(null, Typeface.ITALIC)
                }

                ReadResponse.ReadNode.HEAD_ICON -> {
                    val iconIv = helper.getView<ImageView>(R.id.mImgIv)
                    // The default head icon is used while the image loads.
                    iconIv.loadImageWithGlide(R.drawable.ic_default_head_icon, it.url)
                    helper.setText(R.id.mNameTv, it.name)
                }

                ReadResponse.ReadNode.ENGLISH_IM_CLICK_TEXT -> {
                    helper.getView<ViewGroup>(R.id.mContentContainer).let { contentContainer ->
                        val textView = helper.getView<GetWordTextView>(R.id.mTextTv)
                        WordTranslationDialogHelper.setupWordClickListeners(textView, mContext as PaxBaseActivity, helper.adapterPosition, lookupBundle, it.wordSegmentation, it.sentenceSegmentation, it.phraseSegmentation)
                        applyReadMarks(helper, textView)
                        // Values are given in dp and converted to pixels. The 64dp left inset
                        // indents this block well past the other text rows.
                        contentContainer.setPadding(
                            SizeUtils.dp2px(64.0f),
                            SizeUtils.dp2px(5.0f),
                            SizeUtils.dp2px(20.0f),
                            SizeUtils.dp2px(20.0f)
                        )
                        applyTextStyle(textView)
                        textView.setHighlightCategoryWords(
                            WordListFileController.buildCategoryLabels(highlightWords)
                        )
                        textView.setPadding(
                            SizeUtils.dp2px(20.0f),
                            SizeUtils.dp2px(15.0f),
                            SizeUtils.dp2px(23.0f),
                            SizeUtils.dp2px(18.0f)
                        )
                        textView.text = it.content
                    }
                }

                // Here read marks are applied after the text and italic typeface are set, whereas
                // the title and click-text branches apply them before setting text.
                ReadResponse.ReadNode.TRANSCRIPT_ENGLISH_CLICK_FOOTNOTE -> {
                    val textView = helper.getView<GetWordTextView>(R.id.mTextTv)
                    WordTranslationDialogHelper.setupWordClickListeners(textView, mContext as PaxBaseActivity, helper.adapterPosition, lookupBundle, it.wordSegmentation, it.sentenceSegmentation, it.phraseSegmentation)
                    textView.setHighlightCategoryWords(
                        WordListFileController.buildCategoryLabels(highlightWords)
                    )
                    textView.text = it.content
                    textView.setTypeface(
                        ReadFontUtils.createTypeface(null),
                        Typeface.ITALIC
                    )
                    applyReadMarks(helper, textView)
                }

                ReadResponse.ReadNode.GOOD_SENTENCE -> {
                    val sentenceTv = helper.getView<GetWordTextView>(R.id.mSentenceTv)
                    // The content is wrapped in a SpannableString and passed through
                    // helper.setText below, rather than being assigned directly as in the other
                    // text branches.
                    val sb = SpannableString(it.content)
                    WordTranslationDialogHelper.setupWordClickListeners(sentenceTv, mContext as PaxBaseActivity, helper.adapterPosition, lookupBundle, it.wordSegmentation, it.sentenceSegmentation, it.phraseSegmentation)
                    sentenceTv.setHighlightCategoryWords(
                        WordListFileController.buildCategoryLabels(highlightWords)
                    )
                    applyTextStyle(sentenceTv)
                    helper.setText(R.id.mSentenceTv, sb)
                    applyReadMarks(helper, sentenceTv)
                }

                ReadResponse.ReadNode.RELATED_RECOMMEND -> {
                    // Metadata that is null or not a Blog goes to the else branch, which clears
                    // every field so a recycled row keeps nothing from a previous recommendation.
                    val recommend = it.relatedRecommend
                    when (val meta = recommend?.metadata) {
                        is Blog -> {
                            // The whole card is clickable. The listener carries code 28 and the
                            // Blog metadata back to this adapter.
                            helper.getView<ViewGroup>(R.id.mContainer).setOnClickListener(
                                SwitchClickListener(28, this@NewsReadMultipleItemAdapter, meta)
                            )
                            val titleTv = helper.getView<TextView>(R.id.mTitleTv)
                            titleTv.text = meta.title
                            ReadFontUtils.applyFontToView(titleTv, true)
                            val descriptionTv = helper.getView<TextView>(R.id.mDescriptionTv)
                            descriptionTv.text = meta.content
                            ReadFontUtils.applyRegularFont(descriptionTv)
                            val labelListTv = helper.getView<TagFlowLayout>(R.id.mLabelList)
                            // Labels come from one comma-separated string. For example,
                            // "news,tech" gives two tags. An empty string splits to one empty
                            // element, which is not an empty list, so one blank tag is shown.
                            val labels = meta.label?.split(",")
                            if (!labels.isNullOrEmpty() && labelListTv != null) {
                                labelListTv.adapter = LabelTagAdapter(
                                    labels,
                                    mContext,
                                    labelListTv
                                )
                                // The tag listener gets code 15 and the same label list, so a
                                // tap's position indexes into these labels.
                                labelListTv.setOnTagClickListener(
                                    ItemClickDispatcher(
                                        15,
                                        this@NewsReadMultipleItemAdapter,
                                        labels
                                    )
                                )
                            } else if (labelListTv != null) {
                                // Installing an empty adapter and clearing the listener removes
                                // any tags left on a recycled view.
                                labelListTv.adapter = LabelTagAdapter(
                                    emptyList<String>(),
                                    mContext,
                                    labelListTv
                                )
                                labelListTv.setOnTagClickListener(null)
                            }
                            // The read_time string resource is filled with readTimeCost through
                            // String.format, and then the regular reading font is applied.
                            helper.getView<TextView>(R.id.mReadTimeCostTv).let { view ->
                                view.text =
                                    String.format(
                                        PaxApplication.getApp().getString(R.string.read_time),
                                        meta.readTimeCost
                                    )
                                ReadFontUtils.applyRegularFont(view)
                            }
                            helper.setText(
                                R.id.mReadTimeCostTv,
                                String.format(
                                    PaxApplication.getApp().getString(R.string.read_time),
                                    meta.readTimeCost
                                )
                            )
                            // The container is hidden when there is no thumbnail URL, but the load
                            // below still runs with the placeholder.
                            helper.getView<ViewGroup>(R.id.mThumbnailContainer)
                                .isGone = meta.thumbnailUrl.isNullOrBlank()
                            showAndLoadImage(
                                helper.getView(R.id.mThumbnailIv),
                                R.drawable.ic_image_placeholder,
                                meta.thumbnailUrl
                            )
                        }

                        else -> {
                            helper.getView<ViewGroup>(R.id.mContainer).setOnClickListener(null)
                            helper.setText(R.id.mTitleTv, "")
                            helper.setText(R.id.mDescriptionTv, "")
                            helper.setText(R.id.mReadTimeCostTv, "")
                            helper.getView<ViewGroup>(R.id.mThumbnailContainer).isGone = true
                            helper.getView<TagFlowLayout>(R.id.mLabelList)?.let { tags ->
                                tags.adapter = LabelTagAdapter(emptyList<String>(), mContext, tags)
                                tags.setOnTagClickListener(null)
                            }
                        }
                    }
                }

                ReadResponse.ReadNode.SUBTITLE -> {
                    val titleTv = helper.getView<TextView>(R.id.mTitleTv)
                    // The field is chosen by the app language. Calling toString on a null name
                    // turns it into the text "null".
                    titleTv.text = (if (isEnglish()) it.name else it.nameZh).toString()
                    ReadFontUtils.applyFontToView(titleTv, true)
                }

                ReadResponse.ReadNode.URL_LINK -> {
                    val mTextTv = helper.getView<TextView>(R.id.mTextTv)
                    mTextTv.text = it.content
                    applyTextStyle(mTextTv)
                    // The fixed link color is set after applyTextStyle, so it overrides any color
                    // the style would give.
                    mTextTv.setTextColor(Color.parseColor("#eb3471"))
                    // The listener carries code 27 and the node itself back to this adapter.
                    mTextTv.setOnClickListener(SwitchClickListener(27, this@NewsReadMultipleItemAdapter, it))
                }

                ReadResponse.ReadNode.VIDEO -> {
                    // A null url becomes the string "null", so every video node without a URL
                    // shares one cache entry.
                    val url = it.url.toString()
                    val videoCover = it.content
                    val videoContainer = helper.getView<ViewGroup>(R.id.mVideoContainer)
                    // Clearing the container first removes the player a recycled row held before,
                    // so the row shows only the player for this URL.
                    videoContainer.removeAllViews()
                    if (videoPlayers.containsKey(url)) {
                        val vp = videoPlayers[url]
                        // A View can have only one parent, and addView throws
                        // IllegalStateException otherwise. The cached player is detached from the
                        // row it was last shown in before it moves here.
                        vp?.first?.let { player ->
                            if (player.parent != null) {
                                (player.parent as? ViewGroup)?.removeView(player)
                            }
                            videoContainer.addView(player)
                        }
                    } else {
                        // Falls back to the application context when mContext is null. The
                        // controller gets its components before it is attached to the new view.
                        val controller = PaxVideoController(mContext ?: PaxApplication.getApp())
                        // PauseOtherVideosAction, built with this adapter and the URL, is
                        // registered as the callback for when this player starts.
                        controller.setOnStartPlayCallback(PauseOtherVideosAction(this, url))
                        controller.lockIcon.setImageResource(R.drawable.selector_lock_button)
                        controller.setEnableOrientation(false)
                        controller.addControlComponent(CompleteView(mContext))
                        controller.addControlComponent(ErrorView(mContext))
                        controller.addControlComponent(PaxVodControlView(mContext))
                        controller.addControlComponent(GestureView(mContext))
                        controller.setEnableInNormal(true)
                        val videoPlayer = PaxVideoView(mContext)
                        videoPlayer.setVideoController(controller)
                        videoPlayer.setProgressManager(VideoProgressManager())
                        videoPlayer.setUrl(url)
                        // The player is cached before it is attached, so any later bind of the
                        // same URL takes the reuse branch above.
                        videoPlayers[url] = ValuePair(videoPlayer, controller)
                        videoContainer.addView(videoPlayer)
                    }

                    showAndLoadImage(helper.getView(R.id.mVideoCoverIv), null, videoCover)

                    val videoCoverView = helper.getView<View>(R.id.mVideoCover)
                    // The cover is shown only when the cached player reports STATE_IDLE; any other
                    // state hides it, so a rebind during playback does not cover the video.
                    val isVideoReady =
                        videoPlayers.containsKey(url) && videoPlayers[url]?.first?.currentPlayState == VideoView.STATE_IDLE
                    if (isVideoReady) {
                        videoCoverView.setVisible(true)
                    } else {
                        videoCoverView.setGone(true)
                    }
                    // The cover tap sends code 28 with the URL and this holder back to the
                    // adapter.
                    videoCoverView.setOnClickListener(
                        TaggedClickListener(
                            this@NewsReadMultipleItemAdapter,
                            url,
                            helper,
                            28
                        )
                    )
                }

                else -> {}
            }
        }
    }

    /**
     * Draws only the clauses whose listPosition equals this row's adapter position. For example, a
     * clause at position 3 appears only on the row bound at position 3. If the holder reports -1,
     * no clause matches, and only the clearing step takes effect.
     */
    fun applyReadMarks(helper: BaseViewHolder, textView: GetWordTextView) {
        val filteredClauses = readMarkClauses.filter { it.listPosition == helper.adapterPosition }
        textView.clearReadMarks()
        if (filteredClauses.isNotEmpty()) {
            textView.setReadMarkClauses(filteredClauses)
        }
    }

    /**
     * Gives text rows the current reading font size and typeface, so changes in ReadFontUtils take
     * effect on the next bind.
     */
    fun applyTextStyle(textView: TextView) {
        textView.textSize = ReadFontUtils.readFontSize.toFloat()
        textView.typeface = ReadFontUtils.createTypeface(null)
    }

    /**
     * Checks every cached player, not only the visible one. A locked controller shows the unlock
     * hint and blocks the back action. An unlocked full-screen player leaves full screen and calls
     * onPreCreate on the host activity. Returns true if any player blocked or handled the action.
     * Several locked players each show the hint.
     */
    fun exitFullScreen(): Boolean {
        var isIntercepted = false
        videoPlayers.forEach { (_, v) ->
            if (v.second.isLocked) {
                ToastUtil.showToast(PaxApplication.getApp().getString(R.string.please_unlock_hint), false)
                isIntercepted = true
            } else {
                if (v.first.isFullScreen) {
                    v.first.stopFullScreen()
                    (mContext as? PaxBaseActivity)?.onPreCreate()
                    isIntercepted = true
                }
            }
        }
        return isIntercepted
    }

    companion object {
        /**
         * The tag at pos is opened with the "by_tag" search mode. pos must be a valid index into
         * tags, or the list access throws IndexOutOfBoundsException.
         */
        @JvmStatic
        fun openTagSearch(
            adapter: NewsReadMultipleItemAdapter,
            tags: List<String>,
            pos: Int
        ) {
            DiscoverCustomContentActivity.start(adapter.mContext, "by_tag", tags[pos])
        }

        @JvmStatic
        fun openNodeUrl(adapter: NewsReadMultipleItemAdapter, node: ReadResponse.ReadNode) {
            // The node URL goes through toString, so a null URL is opened as the text "null"; the
            // empty string is passed as the third argument.
            WebViewActivity.start(adapter.mContext, node.url.toString(), "")
        }

        @JvmStatic
        fun openMetadataAndFinish(adapter: NewsReadMultipleItemAdapter, meta: PaxFileMetadata) {
            // The file is opened from the adapter's context first. The current screen is then
            // finished, but only when that context is an AppCompatActivity.
            openReadFile(adapter.mContext, meta)
            (adapter.mContext as? AppCompatActivity)?.finish()
        }
    }

}
