/*
 * Function object that, when given a book, passes it with the held fragment to
 * TextBookFragment.showBookOptions.
 */
package com.mobile.shannon.pax.study.home

import com.mobile.shannon.pax.entity.file.common.Book

class TextBookBookSelectLambda(private val fragment: TextBookFragment) : (Book) -> Unit {
    override fun invoke(book: Book) {
        TextBookFragment.showBookOptions(fragment, book)
    }
}
