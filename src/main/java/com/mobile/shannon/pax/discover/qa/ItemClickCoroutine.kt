/*
 * Opens the resource behind a clicked QALike item, choosing the route from its readType. Exam and
 * listening items first fetch an exam result by readId and readType. Every other type, null
 * included, loads book info by name instead. Each success callback dismisses loading before
 * navigating, and the book path also dismisses it on failure.
 */
package com.mobile.shannon.pax.discover.qa

import android.widget.TextView
import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.file.common.Audio
import com.mobile.shannon.pax.entity.file.common.PaxDoc
import com.mobile.shannon.pax.entity.read.QALike
import com.mobile.shannon.pax.media.audioplay.ListeningResourcePlayActivity
import com.mobile.shannon.pax.read.openReadFile
import com.mobile.shannon.pax.study.examination.ExamListActivity
import com.mobile.shannon.pax.util.dialog.DialogUtil

class ItemClickCoroutine(private val item: QALike, private val adapter: QAListAdapter, private val view: TextView) {
    suspend fun run() {
        if (item.readType() == "exam") {
            StudyController.queryExamResult(item.readId(), item.readType()) { examResult ->
                DialogUtil.dismissLoading()
                ExamListActivity.openExam(adapter.getAdapterContext(), examResult)
            }
        } else if (item.readType() == "english_listen") {
            StudyController.queryExamResult(item.readId(), item.readType()) { examResult ->
                DialogUtil.dismissLoading()
                // Builds the Audio from the fetched result's id, playUrl and title, and starts the
                // player from the TextView's context rather than the adapter's.
                ListeningResourcePlayActivity.ListeningResourceLauncher.start(view.context, Audio(examResult.id, examResult.playUrl, examResult.title), examResult)
            }
        } else {
            DiscoverController.loadBookInfoByName(item.readId().orEmpty(), item.readType().orEmpty(), onFailure = { DialogUtil.dismissLoading() }) { item ->
                DialogUtil.dismissLoading()
                openReadFile(adapter.getAdapterContext(), (item as PaxDoc).metadata)
            }
        }
    }
}
