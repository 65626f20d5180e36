/*
 * Builds a new ReadMarkFragment in bookmark mode. It passes the current book's id, type and title
 * as arguments. These are read from BookReadUserInfoReceiver.currentBook at call time, so
 * currentBook must already be set.
 */
package com.mobile.shannon.pax.read.bookread

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.mobile.shannon.pax.read.readmark.ReadMarkFragment

object BookmarkFragmentFactory : () -> Fragment {
    override fun invoke(): Fragment {
        return ReadMarkFragment().apply {
            arguments = Bundle().apply {
                putString("base_type", "bookmark")
                putString("readId", BookReadUserInfoReceiver.currentBook.bookId)
                putString("readType", BookReadUserInfoReceiver.currentBook.type())
                putString("readTitle", BookReadUserInfoReceiver.currentBook.title())
            }
        }
    }
}
