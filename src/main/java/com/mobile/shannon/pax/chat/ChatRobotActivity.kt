/*
 * Hosts one ChatRobotFragment per tutor in a ViewPager2 that cannot be swiped, plus an overlay
 * list of tutors whose clicks select the matching page. The tutor list and the fragment list share
 * indexes, so a page position also picks a tutor. The page callback then stores that tutor's chat
 * id in currentLanguage and UserPreferences and refreshes the title and flag. Back presses first
 * close open fragment command panels, then the overlay, and only then leave the activity. An
 * optional init_question extra is handed to the stored tutor's fragment.
 */
package com.mobile.shannon.pax.chat

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2

import app.ui.view.setVisible
import app.ui.view.setVisibleOrInvisible

import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DeviceHelper
import com.mobile.shannon.pax.controllers.UserPreferences

import kotlinx.android.synthetic.main.activity_chat_robot.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatRobotActivity : PaxBaseActivity() {

    override fun getPageName() = pageName
    private val pageName = "ChatRobotActivity"

    /**
     * Read lazily so the intent is available; null when the extra is absent.
     */
    private val initQuestion by lazy {
        intent.getStringExtra("init_question")
    }

    /**
     * The one tutor offered; both languages and fragments are built from it.
     */
    private val defaultLanguage: ChatTutor by lazy {
        ChatTutor(
                R.mipmap.ic_chat_ai_headicon1,
                "",
                R.mipmap.ic_chat_ai_headicon1,
                getString(R.string.chinese),
                getString(R.string.ai_intelligent_chat),
                getString(R.string.ai_intelligent_chat)
        )
    }

    /**
     * Order must match fragments: the page callback and list clicks index both lists with the same
     * position.
     */
    private val languages: List<ChatTutor> by lazy {
        PaxApplication.instance().httpHelper()
        val languages = listOf(defaultLanguage)
        languages
    }

    val fragments: List<ChatRobotFragment> by lazy {
        PaxApplication.instance().httpHelper()
        PaxApplication.instance().preferenceHelper()
        val fragments = listOf(ChatRobotFragment(defaultLanguage))
        fragments
    }

    /**
     * Starts from the stored preference and then follows page changes and setCurrentLanguage.
     */
    private var currentLanguage = UserPreferences.getChatLanguage()

    override fun onBackPressed() {
        // Every fragment collapses its open command panel; any such collapse consumes the back press.
        var handled = false
        fragments.forEach { frag ->
            val consumed = runCatching {
                val commandContainer = frag.requireView().findViewById<ConstraintLayout>(R.id.mCommandContainer)
                if (commandContainer.visibility == View.VISIBLE) {
                    commandContainer.setVisible(false)
                    frag.requireView().findViewById<LinearLayoutCompat>(R.id.mCommandBannerLayout).setVisible(true)
                    true
                } else {
                    false
                }
            }.getOrDefault(false)
            if (consumed) {
                handled = true
            }
        }

        if (handled) {
            return
        }

        // Only when no panel was open does the overlay close, and only when it is hidden too does
        // the activity handle back normally.
        if (findViewById<FrameLayout>(R.id.mLanguageContainer).visibility == View.VISIBLE) {
            findViewById<FrameLayout>(R.id.mLanguageContainer).setVisible(false)
        } else {
            super.onBackPressed()
        }
    }

    override fun getLayoutId() = R.layout.activity_chat_robot

    override fun initData() {
        // Only a non-blank question is passed on; the matching fragment's arguments are replaced
        // with a Bundle holding just that question, and nothing happens if no tutor matches
        // currentLanguage.
        if (initQuestion.isNullOrBlank().not()) {
            launch(Dispatchers.Main) {
                fragments.find { frag -> frag.tutor.chatId == currentLanguage }?.apply {
                    arguments = Bundle().apply {
                        putString("init_question", this@ChatRobotActivity.initQuestion)
                    }
                }
            }
        }
    }

    override fun initViews() {
        mBackBtn.setOnClickListener {
            onBackPressed()
        }

        // Shadows the property; null when the stored chat id matches no tutor, which leaves image
        // resource 0 and a null title.
        val defaultLanguage = languages.find { item -> item.chatId == UserPreferences.getChatLanguage() }
        mLanguageBtn.apply {
            PaxApplication.instance().httpHelper()
            setVisibleOrInvisible(false)
            setImageResource(defaultLanguage?.flag ?: 0)
            setOnClickListener {
                mLanguageContainer.setVisible(true)
            }
        }

        mTitleTv.text = defaultLanguage?.tutorName

        mLanguageCloseBtn.setOnClickListener {
            mLanguageContainer.setVisible(false)
        }

        mLanguageContainer.apply {
            setBackgroundColor(Color.parseColor(if (DeviceHelper.isDarkMode()) "#B8130F0D" else "#B8ECF0F2"))
            // Returning true consumes every touch on the overlay, so none reaches the pager
            // beneath it.
            setOnTouchListener { _, _ -> true }
        }

        mLanguageRv.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@ChatRobotActivity)
            val adapter = ChatLanguageAdapter(languages)
            adapter.setOnItemClickListener { _, _, position ->
                mViewPager.setCurrentItem(position, false)
            }
            setAdapter(adapter)
        }

        mViewPager.apply {
            // With swiping off, pages change only through list clicks or setCurrentItem.
            isUserInputEnabled = false
            adapter = ChatRobotFragmentAdapter(this@ChatRobotActivity, fragments)
            // indexOfFirst gives -1 when no fragment's chat id equals currentLanguage.
            setCurrentItem(fragments.indexOfFirst { item -> item.tutor.chatId == currentLanguage }, false)
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Keeps the field, the stored preference, the title and the flag in step with
                    // the shown page.
                    currentLanguage = languages[position].chatId
                    UserPreferences.setChatLanguage(languages[position].chatId)
                    mTitleTv.text = languages[position].tutorName
                    mLanguageBtn.setImageResource(languages[position].flag)
                }
            })
        }
    }

    /** The tutor chosen in the language list; the pager change that follows stores it. */
    fun setCurrentLanguage(chatId: String?) {
        currentLanguage = chatId
    }
}
