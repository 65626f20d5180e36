/*
 * Maps a fixed option number to a single filter field on BooksActivity, then refreshes that
 * group's highlight and reloads the list. Options 0 to 1 set bookType, 2 to 5 set difficulty to 0
 * to 3, and 6 to 9 set length to 0 to 3. Any other number falls to length 3.
 */
package com.mobile.shannon.pax.discover.book

import android.view.View
import kotlin.jvm.internal.Ref

class FilterOptionClickListener(
    private val activity: BooksActivity,
    private val updater: Ref.ObjectRef<() -> Unit>,
    private val option: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (option) {
            0 -> {
                // The string "null", not a Kotlin null, is the value for the All audio button,
                // matching that button's tag.
                activity.bookType = "null"
                updater.element.invoke()
                activity.reloadContent()
            }
            1 -> {
                activity.bookType = "audio_book"
                // The field is set before the updater runs, so the highlight reflects the new
                // choice and the reload uses it.
                updater.element.invoke()
                activity.reloadContent()
            }
            2 -> {
                activity.difficulty = 0
                updater.element.invoke()
                activity.reloadContent()
            }
            3 -> {
                activity.difficulty = 1
                updater.element.invoke()
                activity.reloadContent()
            }
            4 -> {
                activity.difficulty = 2
                updater.element.invoke()
                activity.reloadContent()
            }
            5 -> {
                activity.difficulty = 3
                updater.element.invoke()
                activity.reloadContent()
            }
            6 -> {
                activity.length = 0
                updater.element.invoke()
                activity.reloadContent()
            }
            7 -> {
                activity.length = 1
                updater.element.invoke()
                activity.reloadContent()
            }
            8 -> {
                activity.length = 2
                updater.element.invoke()
                activity.reloadContent()
            }
            else -> {
                activity.length = 3
                updater.element.invoke()
                activity.reloadContent()
            }
        }
    }
}
