/*
 * Handles a tap on one entry of a document's action sheet, with the integer `action` fixed at
 * construction choosing what happens. The choices are share, move to another collection folder,
 * delete, or rename. Sharing picks a route from the runtime type of `doc.metadata`. Local file
 * types share the whole doc, while media types share a link. Short-text types open a common share
 * card, and poems, blogs, transcripts and books open article or book share cards. The sheet is
 * held in a `Ref`, so the listener can be built before the sheet exists. Share and move close the
 * sheet here, while delete and rename pass the `Ref` on to the objects that run after the user
 * answers.
 */
package com.mobile.shannon.pax.collection

import android.os.Bundle
import android.util.Log
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.doc.PaxFolderType
import com.mobile.shannon.pax.entity.file.PaxFileType
import com.mobile.shannon.pax.entity.file.common.Audio
import com.mobile.shannon.pax.entity.file.common.Blog
import com.mobile.shannon.pax.entity.file.common.Book
import com.mobile.shannon.pax.entity.file.common.Brief
import com.mobile.shannon.pax.entity.file.common.GoodReads
import com.mobile.shannon.pax.entity.file.common.HtmlFile
import com.mobile.shannon.pax.entity.file.common.ImageFile
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.file.common.PdfFile
import com.mobile.shannon.pax.entity.file.common.Poem
import com.mobile.shannon.pax.entity.file.common.Sample
import com.mobile.shannon.pax.entity.file.common.Transcript
import com.mobile.shannon.pax.entity.file.common.TxtFile
import com.mobile.shannon.pax.entity.file.common.Video
import com.mobile.shannon.pax.entity.study.TranslationExerciseRecord
import com.mobile.shannon.pax.share.ArticleShareCardActivity
import com.mobile.shannon.pax.share.BookShareCardActivity
import com.mobile.shannon.pax.share.CommonShareCardActivity
import com.mobile.shannon.pax.share.shareDocument
import com.mobile.shannon.pax.share.shareLink
import com.mobile.shannon.pax.util.dialog.DialogUtil
import app.util.CommonUtils
import kotlin.jvm.internal.Ref

/**
 * 数字 | 含义
 * ----|----
 * 0   | 分享
 * 1   | 移动到
 * 2   | 删除
 * else| 重命名
 */
class DocActionClickListener(private val activity: PaxBaseActivity, private val doc: PaxDoc, private val dialog: Ref.ObjectRef<BottomSheetDialog?>, private val action: Int) :
        View.OnClickListener {
    /**
     * The clicked view `v` is ignored; the result depends only on the constructor values `action`
     * and `doc`.
     */
    override fun onClick(v: View?) {
        // Any value other than 0, 1 or 2 (for example 3 or -1) falls through to the rename input
        // dialog. That dialog is prefilled with the current title, or "" if there is no metadata,
        // and is checked by `RenameCollectionDocValidator`.
        when (action) {
            0 -> {
                // Branches are tested in order, so metadata matching more than one listed type
                // takes the first branch that matches.
                when (val metadata = doc.metadata) {
                    // With no metadata nothing is shared, but control still reaches the dismiss
                    // below, so the sheet closes anyway.
                    null -> {
                    }
                    is PdfFile -> {
                        // PDF, image, HTML and TXT metadata share the whole `doc` rather than a
                        // link built from the metadata.
                        shareDocument(activity, doc)
                    }
                    is ImageFile -> {
                        shareDocument(activity, doc)
                    }
                    is HtmlFile -> {
                        shareDocument(activity, doc)
                    }
                    is Video -> {
                        // Video, `Sample` and `Audio` share the metadata's `shareUrl` and title
                        // with the same fixed subtitle. The request type and id identify the item.
                        shareLink(
                                activity,
                                metadata.shareUrl,
                                metadata.title(),
                                "Read Faster, Write Smarter",
                                PaxFileType.VIDEO.requestType,
                                metadata.id()
                        )
                    }
                    is Sample -> {
                        shareLink(
                                activity,
                                metadata.shareUrl,
                                metadata.title(),
                                "Read Faster, Write Smarter",
                                PaxFileType.SAMPLE.requestType,
                                metadata.id()
                        )
                    }
                    is Audio -> {
                        shareLink(
                                activity,
                                metadata.shareUrl,
                                metadata.title(),
                                "Read Faster, Write Smarter",
                                PaxFileType.AUDIO.requestType,
                                metadata.id()
                        )
                    }

                    is GoodReads -> {
                        // `GoodReads` and `Brief` have no link. The card shows content and author,
                        // with null turned into "", plus an empty third argument and 0. The item
                        // id and request type go into the extras under the keys `readId` and
                        // `readType`.
                        CommonShareCardActivity.start(
                                activity,
                                metadata.content ?: "",
                                metadata.author ?: "",
                                "",
                                0,
                                extras = Bundle().apply {
                                    putString("readId", metadata.id())
                                    putString("readType", PaxFileType.GOODREADS.requestType)
                                }
                        )
                    }

                    is Brief -> {
                        CommonShareCardActivity.start(
                                activity,
                                metadata.content ?: "",
                                metadata.author ?: "",
                                "",
                                0,
                                extras = Bundle().apply {
                                    putString("readId", metadata.id())
                                    putString("readType", PaxFileType.BRIEF.requestType)
                                }
                        )
                    }

                    is TranslationExerciseRecord -> {

                    }
                    is Poem -> {
                        // The poem cover falls back from `imageUrl` to `thumbnailUrl` to "", and
                        // the title is also passed as the summary.
                        ArticleShareCardActivity.start(
                                activity,
                                metadata.title(),
                                shareUrl = metadata.shareUrl,
                                coverUrl = metadata.imageUrl ?: metadata.thumbnailUrl ?: "",
                                summary = metadata.title(),
                                type = PaxFileType.POEM.requestType,
                                id = metadata.id()
                        )
                    }
                    is Transcript -> {
                        // A transcript passes an empty author and takes its cover from
                        // `metadata.image()`.
                        BookShareCardActivity.ShareLauncher.start(
                                activity,
                                metadata.title(),
                                "",
                                metadata.image(),
                                metadata.shareUrl,
                                PaxFileType.TRANSCRIPT.requestType,
                                metadata.id(),
                        )
                    }

                    is Book -> {
                        // A book takes its type from `metadata.type()` instead of a fixed
                        // `PaxFileType` constant, and uses `appImgUrl` or "" as its cover.
                        BookShareCardActivity.ShareLauncher.start(
                                activity,
                                metadata.title(),
                                metadata.author ?: "",
                                metadata.appImgUrl ?: "",
                                metadata.shareUrl,
                                metadata.type(),
                                metadata.id(),
                        )
                    }

                    is TxtFile -> {
                        shareDocument(activity, doc)
                    }

                    is Blog -> {
                        // The blog cover tries three fields in order. For example, with `imageUrl`
                        // null and `coverUrl` "c", the cover becomes "c".
                        ArticleShareCardActivity.start(
                                activity,
                                metadata.title(),
                                shareUrl = metadata.shareUrl,
                                coverUrl = metadata.imageUrl ?: metadata.coverUrl ?: metadata.thumbnailUrl ?: "",
                                summary = metadata.title(),
                                type = PaxFileType.BLOG.requestType,
                                id = metadata.id()
                        )
                    }

                    else -> Log.e("pitaya", PaxApplication.sApplication.getString(R.string.type_not_supported) + "：${metadata?.javaClass?.simpleName}")

                }
                (dialog.element as BottomSheetDialog).dismiss()
            }
            // Opens the folder chooser for the collection folder type only. The sheet is dismissed
            // as soon as the chooser opens, without waiting for a choice.
            1 -> {
                MyCollectionDialogHelper.showCollectionChooseFolderDialog(activity, PaxFolderType.COLLECTION.id, doc)
                (dialog.element as BottomSheetDialog).dismiss()
            }
            // Delete only shows a confirmation, and the sheet is not dismissed here. Its `Ref` is
            // handed to `DeleteMyCollectionDocAction`, which is passed as the confirm action.
            2 -> {
                DialogUtil.showConfirmDialogDefaults(activity, PaxApplication.sApplication.getString(R.string.delete), PaxApplication.sApplication.getString(R.string.delete_doc_hint) + '「' + (doc.metadata?.title()) + '」',
                        PaxApplication.sApplication.getString(R.string.delete), actionFunc = DeleteMyCollectionDocAction(activity, doc, dialog))
            }
            else -> DialogUtil.showInputDialog(
                    activity,
                    PaxApplication.sApplication.getString(R.string.rename),
                    doc.metadata?.title() ?: "",
                    PaxApplication.sApplication.getString(R.string.rename_input_hint),
                    RenameCollectionDocValidator(activity, doc, dialog)
            )
        }
    }
}
