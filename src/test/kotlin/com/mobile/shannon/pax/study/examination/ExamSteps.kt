package com.mobile.shannon.pax.study.examination

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.exam.ExamInfo
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** Steps the exam tests share: a paper opened as its list opens it, the mistakes the server keeps, and the exam's lists laid out. */
object ExamSteps {

    /** Signs [phone] in and opens the paper of [type] that [pick] takes, with the intent the paper list builds. */
    fun <T : Activity> openPaper(phone: String, type: String, screen: Class<T>, pick: (List<ExamInfo>) -> ExamInfo = { it.single() }): T {
        AccountSteps.signInByPhone(phone)
        var papers: List<ExamInfo> = emptyList()
        runBlocking { StudyController.examList(type, 0, "", null) { papers = it } }
        val host = AccountSteps.open(Activity::class.java)
        ExamListActivity.openExam(host, pick(papers))
        return AccountSteps.open(screen, shadowOf(host).nextStartedActivity)
    }

    /** The papers whose mistakes the server keeps, once it keeps one. */
    fun savedMistakes(): List<ExamInfo> {
        var mistakes: List<ExamInfo> = emptyList()
        AccountSteps.idleUntil("the mistake saved") {
            runBlocking { StudyController.fetchExamCompletedStatus(null) { mistakes = it } }
            mistakes.isNotEmpty()
        }
        return mistakes
    }

    /** Row [i] of the exam's list, scrolled to. */
    fun row(list: RecyclerView, i: Int): View {
        list.scrollToPosition(i)
        list.forceLayout()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** A question's choices, laid out as tall as they are. */
    fun choiceRows(list: RecyclerView): List<View> {
        list.forceLayout()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The rows of a list laid out 4000 pixels tall. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }
}
