/*
 * Opens whatever a read mark points to, chosen by its discover type: exams open the exam screen,
 * English listening opens the audio player, and anything else is loaded as a book into the reader.
 * Each path dismisses the loading dialog in its request callback before navigating.
 */
package com.mobile.shannon.pax.read.readmark

import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.file.common.Audio
import com.mobile.shannon.pax.entity.file.infoflow.DiscoverItem
import com.mobile.shannon.pax.entity.read.ReadMarkDetail
import com.mobile.shannon.pax.media.audioplay.ListeningResourcePlayActivity
import com.mobile.shannon.pax.read.openReadFile
import com.mobile.shannon.pax.study.examination.ExamListActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil

suspend fun ReadMarkDetailAdapter.loadDiscoverContent(item: ReadMarkDetail) {
    if (item.discover?.type == "exam") {
        StudyController.queryExamResult(item.discover?.id, item.discover?.type) {
            DialogUtil.dismissLoading()
            ExamListActivity.openExam(adapterContext, it)
        }
    } else if (item.discover?.type == "english_listen") {
        // Listening material comes from the same exam query; the result's id, title and play URL
        // become the Audio handed to the player.
        StudyController.queryExamResult(item.discover?.id, item.discover?.type) {
            DialogUtil.dismissLoading()
            val audio = Audio(
                id = it.id,
                title = it.title,
                playUrl = it.playUrl
            )
            ListeningResourcePlayActivity.ListeningResourceLauncher.start(
                adapterContext, audio,
                it
            )
        }
    } else {
        // A null discover gives empty id and type here, and the dialog is dismissed in both
        // callbacks.
        DiscoverController.loadBookInfoByName(item.discover?.id.orEmpty(), item.discover?.type.orEmpty(), { DialogUtil.dismissLoading() }, {
            DialogUtil.dismissLoading()
            adapterContext.openReadFile((it as? DiscoverItem)?.metadata)
        })
    }
}
