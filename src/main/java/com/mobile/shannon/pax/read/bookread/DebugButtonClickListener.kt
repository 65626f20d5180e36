/*
 * Debug click handler whose behaviour is chosen by the action code. Code 0 writes the current book
 * into the output TextView and code 1 clears it. Any other code reads a part number from the edit
 * field and shows that part of the current book.
 */
package com.mobile.shannon.pax.read.bookread

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.widget.PowerfulEditText

class DebugButtonClickListener(
    private val fragment: DebugInfoFragment,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                fragment.findViewCached<TextView>(R.id.mTv0).text = "当前书籍：\n${BookReadUserInfoReceiver.currentBook}"
            }
            1 -> {
                fragment.findViewCached<TextView>(R.id.mTv0).text = ""
            }
            else -> {
                KeyboardUtils.hideSoftInput(fragment.findViewCached<PowerfulEditText>(R.id.mEt0))
                val partIndexString = fragment.findViewCached<PowerfulEditText>(R.id.mEt0).text.toString()
                // Empty or non-numeric input becomes -1, which the range check below then rejects.
                val partIndex: Int = kotlin.runCatching { partIndexString.toInt() }.getOrDefault(-1)
                // A null parts list maps to -1, which keeps it apart from an empty list of size 0.
                val partListSize = BookReadUserInfoReceiver.currentBook.parts?.size ?: -1
                if (partListSize < 0) {
                    ToastUtil.showToast("当前书籍part数据为空", false)
                    return
                }
                // Valid indices run from 0 to size-1. For example, with 3 parts an input of 3 or
                // -1 shows a toast and returns. An empty list rejects every index.
                if (partIndex !in 0 until (partListSize)) {
                    ToastUtil.showToast("输入part号在当前书籍中不存在", false)
                    return
                }
                fragment.findViewCached<TextView>(R.id.mTv0).text = "Part $partIndex" + "\n${BookReadUserInfoReceiver.currentBook.parts?.get(partIndex)}"
            }
        }
    }
}
