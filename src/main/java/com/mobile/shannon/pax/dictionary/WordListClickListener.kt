/*
 * One click listener serves two modes, picked by which constructor built it. Both constructors
 * store their arguments in the same loosely typed fields, and onClick casts them back. Mode 0
 * reads a selected sentence aloud, either as a clip from the current book's audio or through TTS.
 * It also inserts a type-5 item into the sentence list once. Mode 1 either shows a hint or opens a
 * confirm dialog that hands the views and the home-update callback to WordBookResetAction.
 */
package com.mobile.shannon.pax.dictionary

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.AudioController as PlaybackProgressCache
import com.mobile.shannon.pax.controllers.tts.TtsAudioController
import com.mobile.shannon.pax.dictionary.sentence.SentenceMultiFunctionAdapter
import com.mobile.shannon.pax.dictionary.sentence.SentenceMultiItem
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.word.WordListInfo
import com.mobile.shannon.pax.read.appearance.ReadFontUtils
import com.mobile.shannon.pax.read.bookread.BookReadBaseActivity
import com.mobile.shannon.pax.read.bookread.BookReadUserInfoReceiver
import com.mobile.shannon.pax.study.word.wordrecite.ResetCompletionNoOp
import com.mobile.shannon.pax.study.word.wordrecite.WordBookResetAction
import com.mobile.shannon.pax.util.dialog.DialogUtil
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref

/**
 * Shared click listener.
 * Mode 0: reads the selected sentence aloud (book audio if available, otherwise TTS).
 * Mode 1: asks to remove all completion tags of a word list.
 */
class WordListClickListener : View.OnClickListener {

    /**
     * 0 comes from the reading constructor, and 1 from the word-list constructor. onClick treats
     * every value other than 0 as mode 1.
     */
    val mode: Int
    /**
     * In mode 0 this is a text offset matched against sentence segment starts. In mode 1, a value
     * of 0 or less shows only a hint.
     */
    val playPosition: Int
    val context: Context
    /**
     * This field and the three below hold different types per mode. onClick's casts must match the
     * constructor that set them, or a ClassCastException follows.
     */
    val listOrProgressBar: Any?
    val sentenceOrCountView: Any?
    val readTypeOrInfo: Any?
    val adapterOrCallback: Any?
    val positionOrList: Any?

    constructor(activity: PaxBaseActivity, mListData: CopyOnWriteArrayList<SentenceMultiItem>, sentence: String, mMultiListAdapter: Ref.ObjectRef<SentenceMultiFunctionAdapter?>, readType: String?, position: Int?, playPosition: Int) {
        this.mode = 0
        this.context = activity
        this.listOrProgressBar = mListData
        this.sentenceOrCountView = sentence
        this.adapterOrCallback = mMultiListAdapter
        this.readTypeOrInfo = readType
        this.positionOrList = position
        this.playPosition = playPosition
    }

    constructor(playPosition: Int, context: Context, count: ProgressBar, countView: TextView, bookItem: WordListInfo?, requestHomeUpdate: () -> Unit, books: List<String>) {
        this.mode = 1
        this.playPosition = playPosition
        this.context = context
        this.listOrProgressBar = count
        this.sentenceOrCountView = countView
        this.readTypeOrInfo = bookItem
        this.adapterOrCallback = requestHomeUpdate
        this.positionOrList = books
    }

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val activity = context as PaxBaseActivity
                val sentence = listOrProgressBar as CopyOnWriteArrayList<SentenceMultiItem>
                val text = sentenceOrCountView as String
                val id = adapterOrCallback as Ref.ObjectRef<SentenceMultiFunctionAdapter?>
                val type = readTypeOrInfo as String?
                val position = positionOrList as Int?
                //有声书正在播放时不朗读
                if (activity is BookReadBaseActivity) {
                    // While the book's part player is playing, nothing is read and the sentence
                    // item is not inserted.
                    if (activity.partPlayer.getCurrentMediaPlayer()?.isPlaying == true) {
                        ToastUtil.showToast(activity.getString(R.string.no_reading_in_book_listening), false)
                        return
                    }
                }
                //添加到列表中
                if (sentence.find { it.itemType == 5 } == null) {
                    // The item is inserted only if the list has no type-5 item yet. The list needs
                    // at least two items, or add(2, …) throws.
                    sentence.add(2, SentenceMultiItem(5, text))
                    id.element?.notifyItemInserted(2)
                }
                // Book audio is tried only for BOOK reads whose current book has audio. Every
                // other case goes straight to TTS.
                if (type == PaxFileType.BOOK.requestType && BookReadUserInfoReceiver.currentBook.hasAudio) {
                    try {
                        // A position of 0 or more picks the part directly. Null or negative falls
                        // back to the first part that containsFromStart(playPosition), which
                        // throws when no part matches.
                        val part = if (position != null && position >= 0) {
                            BookReadUserInfoReceiver.currentBook.parts!![position]
                        } else {
                            BookReadUserInfoReceiver.currentBook.parts!!.first { it.containsFromStart(playPosition) }
                        }
                        val playUrl = part.sentencePlayUrl
                        // A part without a sentence audio base URL is read by TTS instead.
                        if (playUrl.isNullOrBlank()) {
                            TtsAudioController.speak(text)
                        } else {
                            // If no segment starts exactly at playPosition, nothing is played, and
                            // TTS is not used either.
                            part.sentenceSegmentation().find { it.start == playPosition }?.let { info ->
                                val index = info.start - part.partStart
                                // The clip index is relative to the part. For example, partStart
                                // 1000 and segment start 1042 give "<sentencePlayUrl>/42.mp3".
                                val url = "${part.sentencePlayUrl}/$index.mp3"
                                // Setting values 0 to 4 map to rates 0.5 to 0.9 in steps of 0.1.
                                // Any other value plays at normal speed.
                                val speed = when (ReadFontUtils.readAloudSpeed) {
                                    0 -> 0.5f
                                    1 -> 0.6f
                                    2 -> 0.7f
                                    3 -> 0.8f
                                    4 -> 0.9f
                                    else -> 1f
                                }
                                PlaybackProgressCache.play(url, speed, "有声书划句朗读")
                            }
                        }
                    } catch (e: Throwable) {
                        // Any failure while picking the part or the clip, such as null parts, no
                        // matching part or an index out of range, falls back to TTS.
                        TtsAudioController.speak(text)
                    }
                } else {
                    TtsAudioController.speak(text)
                }
            }
            else -> {
                val count = listOrProgressBar as ProgressBar
                val countView = sentenceOrCountView as TextView
                val bookItem = readTypeOrInfo as WordListInfo?
                val requestHomeUpdate = adapterOrCallback as () -> Unit
                val books = positionOrList as List<String>
                if (playPosition <= 0) {
                    ToastUtil.showToast(context.getString(R.string.reset_word_groups_tag_hint), true)
                } else {
                    // Confirming runs WordBookResetAction with the progress bar, count view, list
                    // info, callback and list of strings. The other action is a no-op.
                    DialogUtil.showConfirmDialogDefaults(context, context.getString(R.string.remove_all_complete_tags),
                            context.getString(R.string.confirm_remove_complete_tags_hint1),
                            context.getString(R.string.confirm),
                            ResetCompletionNoOp(),
                            WordBookResetAction(context, count, countView, bookItem, requestHomeUpdate, books)
                    )
                }
            }
        }
    }

}
