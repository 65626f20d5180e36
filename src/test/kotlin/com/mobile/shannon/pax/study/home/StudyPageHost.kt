package com.mobile.shannon.pax.study.home

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.mobile.pitaya.appwriter.AccountSteps
import com.mobile.shannon.pax.R

/**
 * StudyMainFragment, whose pager holds the study pages, is hosted by no screen of this app version:
 * a plain screen holds one page as that pager would.
 */
class StudyPageHost : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = CONTAINER })
    }

    companion object {
        private const val CONTAINER = 0x7f0f0715

        fun <T : Fragment> show(page: T): T {
            AccountSteps.open(StudyPageHost::class.java).supportFragmentManager.beginTransaction().add(CONTAINER, page).commitNow()
            return page
        }

        /** The list's rows as laid out on a phone screen. */
        fun rows(list: RecyclerView): List<View> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            return (0 until list.childCount).map { list.getChildAt(it) }
        }

        /** The text of each row's view [id], for the rows that have one. */
        fun texts(list: RecyclerView, id: Int): List<String> =
            rows(list).mapNotNull { it.findViewById<TextView>(id)?.text?.toString() }
    }
}
