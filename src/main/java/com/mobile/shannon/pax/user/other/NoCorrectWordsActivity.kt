/*
 * Screen for editing a comma-separated list of words. initData fetches the words, puts them into
 * mContentEt and enables the submit button once the text is edited. initViews wires the back and
 * submit buttons to NoCorrectWordsClickListener with types 0 and 1.
 */
package com.mobile.shannon.pax.user.other

import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.entity.dictionary.GetCustomWordsResponse

import kotlinx.android.synthetic.main.activity_no_correct_words.*
import kotlinx.coroutines.launch

import app.ui.view.addTextChangedCallback

class NoCorrectWordsActivity : PaxBaseActivity() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun getPageName() = title

    private val title = "免改词设置页"

    override fun getLayoutId() = R.layout.activity_no_correct_words

    override fun initData() {
        launch {
            WordBookController.fetchNoCorrectWords(Integer.MAX_VALUE) {
                val buffer = StringBuffer("")
                (it as GetCustomWordsResponse).words?.forEach {
                    // Every word gets a trailing comma, so the words a and b become "a,b,".
                    buffer.append("$it,")
                }
                mContentEt.run {
                    setText(buffer.toString())
                    // The listener is attached after setText, so filling in the loaded text does
                    // not enable submit by itself.
                    this.addTextChangedCallback {
                        afterTextChangedListener = { mSubmitBtn.isEnabled = true }
                    }
                }
            }
        }
    }

    override fun initViews() {
        mBackBtn.setOnClickListener(NoCorrectWordsClickListener(this, DEFAULT_INDEX))
        mSubmitBtn.setOnClickListener(NoCorrectWordsClickListener(this, 1))
    }
}
