/*
 * UpdateTextBooksJob asks StudyController for the exercise collection and passes
 * UpdateTextBooksCoroutine as the callback. The callback keeps each added study board item with
 * module 4 and looks up the textbook whose id equals that item's tag. It then switches between the
 * empty placeholder and the list, appends an add-frame entry and installs a new adapter with its
 * click handlers.
 */
package com.mobile.shannon.pax.study.home

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.ui.view.setGone
import app.ui.view.setVisible
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.StudyController
import com.mobile.shannon.pax.entity.exam.ExerciseCollection
import com.mobile.shannon.pax.entity.file.common.Book
import kotlinx.coroutines.CoroutineScope

class UpdateTextBooksJob(private val fragment: TextBookFragment) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        StudyController.queryExerciseCollection(false, UpdateTextBooksCoroutine(fragment))
    }
}

class UpdateTextBooksCoroutine(private val fragment: TextBookFragment) : (ExerciseCollection) -> Unit {
    override fun invoke(collections: ExerciseCollection) {
        // Filter the added study board items
        val bookList = StudyController.addedStudyBoardItems?.filter { it.module == 4 }?.mapNotNull { item ->
            val tag = item.tag
            // Items whose tag matches no textbook id are dropped by mapNotNull. For example, three
            // module-4 items with one unmatched tag give two books. A null addedStudyBoardItems
            // gives an empty list.
            collections.textbooks.find { it.id() == tag }
        }?.toCollection(ArrayList<Book>()) ?: ArrayList<Book>()

        // requireView throws if the callback arrives after the fragment's view is gone.
        val addTextBookLayout = fragment.requireView().findViewById<CardView>(R.id.mAddTextBookLayout)
        val textBookListRv = fragment.requireView().findViewById<RecyclerView>(R.id.mTextBookListRv)

        // Show or hide the "add text book" layout based on whether the list is empty
        if (bookList.isEmpty()) {
            // The empty check runs before the add-frame entry is appended, so it counts only real
            // books. The adapter always gets at least that one entry.
            addTextBookLayout.setVisible(true)
            textBookListRv.setGone(true)
        } else {
            addTextBookLayout.setGone(true)
            textBookListRv.setVisible(true)
        }

        // Add the "add frame" item to the end of the list
        bookList += Book("add_frame")

        // Set up the RecyclerView adapter
        val adapter = TextBookHorizontalAdapter(bookList)
        // The adapter is rebuilt on every update, so each refresh also gets fresh listeners.
        adapter.onBookClickListener = TextBookBookSelectLambda(fragment)
        adapter.setOnItemClickListener(TextBookItemClickListener(adapter, fragment))
        adapter.setOnItemLongClickListener(TextBookItemClickListener(fragment, adapter, 2))
        textBookListRv.adapter = adapter
    }
}
