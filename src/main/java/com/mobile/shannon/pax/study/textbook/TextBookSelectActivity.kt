/*
 * Shows the textbooks from StudyController's exercise collection as a list, and tapping a row
 * opens that book for reading and closes this screen.
 */
package com.mobile.shannon.pax.study.textbook

import androidx.recyclerview.widget.LinearLayoutManager
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import kotlinx.android.synthetic.main.activity_textbook_select.*
import com.mobile.shannon.pax.read.openReadFile

class TextBookSelectActivity : PaxBaseActivity() {

    private val mPageName = "教材选择页"

    /* ---------------------------------------------------------------------------------------------------------------
     * bind layout
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_textbook_select
    }

    /* ---------------------------------------------------------------------------------------------------------------
     * init data
     */
    override fun initData() {
        // ignore
    }

    /* ---------------------------------------------------------------------------------------------------------------
     * init views
     */
    override fun initViews() {
        mBackBtn.setOnClickListener { finish() }

        mList.setHasFixedSize(true)
        mList.layoutManager = LinearLayoutManager(this)
        // When exerciseCollection is null, the adapter gets an empty list and the screen shows no
        // rows instead of failing.
        val books = StudyController.exerciseCollection?.textbooks ?: emptyList()
        val adapter = TextBookSelectAdapter(books)
        // A position with no item is ignored.
        adapter.setOnItemClickListener { _, _, position ->
            val book = adapter.getItem(position) ?: return@setOnItemClickListener
            // Divider rows only group the list and cannot be opened
            if (book.id() == "divider") return@setOnItemClickListener
            openReadFile(this, book)
            // Finishing right after opening removes this picker from the back stack, so leaving
            // the reader does not return here.
            finish()
        }
        mList.adapter = adapter
    }

    /* ---------------------------------------------------------------------------------------------------------------
     * page name
     */
    override fun getPageName(): String {
        return mPageName
    }

}
