/*
 * Builds a new ReadMarkFragment in thought mode with the current book's id, type and title as
 * arguments. It matches BookmarkFragmentFactory except for base_type.
 */
package com.mobile.shannon.pax.read.bookread

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.mobile.shannon.pax.read.readmark.ReadMarkFragment

object ThoughtFragmentFactory : () -> Fragment {
    override fun invoke(): Fragment {
        return ReadMarkFragment().apply {
            arguments = Bundle().apply {
                putString("base_type", "thought")
                putString("readId", BookReadUserInfoReceiver.currentBook.bookId)
                putString("readType", BookReadUserInfoReceiver.currentBook.type())
                putString("readTitle", BookReadUserInfoReceiver.currentBook.title())
            }
        }
    }
}
