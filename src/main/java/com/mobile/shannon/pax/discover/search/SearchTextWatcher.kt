/*
 * Reacts to each edit of the search field. It cancels the previous lookup, hides the results, and
 * for blank text hides the suggestion list. Otherwise it shows the list at once with a translation
 * row. It then fetches content hints and dictionary predictions concurrently in the activity's
 * coroutine scope. After both finish, it rebuilds the list with up to three dictionary words under
 * one divider, then up to ten content hints under another.
 */
package com.mobile.shannon.pax.discover.search

import kotlinx.android.synthetic.main.activity_discover_search.*
import android.text.Editable
import android.view.View
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.controllers.DiscoverController
import com.mobile.shannon.pax.controllers.WordBookController
import com.mobile.shannon.pax.entity.dictionary.AutoCompleteResponse
import com.mobile.shannon.pax.entity.discover.DiscoverSearchInputSuggestionItem
import com.mobile.shannon.pax.entity.file.DiscoverSearchPrediction
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class SearchTextWatcher(private val activity: DiscoverSearchActivity) : (Editable) -> Unit {

    /**
     * Holds the latest lookup so the next edit can cancel it before its stale results overwrite
     * the list.
     */
    private var searchJob: Job? = null

    override fun invoke(s: Editable) {
        searchJob?.cancel()
        val query = s.trim()

        activity.showResult(false)

        // Whitespace-only input counts as blank, so no request is made.
        if (query.toString().trim().isBlank()) {
            activity.mInputSuggestionList.visibility = View.GONE
        } else {
            activity.mInputSuggestionList.visibility = View.VISIBLE

            searchJob = activity.launch {
                // Both lists are filled by the request callbacks and read only after both awaits
                // return.
                val suggestions = mutableListOf<String>()
                val commonWords = mutableListOf<String>()

                // A DIVIDER row carries its group's title; VIEW_TRANSLATION carries the typed query.
                val newData = mutableListOf<DiscoverSearchInputSuggestionItem>()
                // The first setNewData shows the translation row immediately while the requests
                // run.
                newData.add(DiscoverSearchInputSuggestionItem(DiscoverSearchInputSuggestionItem.VIEW_TRANSLATION, query))
                // The update is skipped silently unless the adapter has the expected type.
                activity.mInputSuggestionList.adapter.let {
                    if (it is DiscoverSearchInputSuggestionAdapter) {
                        it.setNewData(newData)
                    }
                }

                // mapNotNull drops predictions without text, and an empty or null prediction list
                // leaves the content section out.
                val searchHintDeferred = async {
                    DiscoverController.loadSearchHints(query.toString(), { result ->
                        (result as DiscoverSearchPrediction).predictions?.takeIf { it.isNotEmpty() }?.run {
                            commonWords.addAll(this.mapNotNull { it.prediction })
                        }
                    })
                }

                val autoCompleteDeferred = async {
                    WordBookController.fetchWordDetail(query.toString(), { result ->
                        (result as AutoCompleteResponse).predictions?.takeIf { it.isNotEmpty() }?.run {
                            suggestions.addAll(this)
                        }
                    })
                }

                // Awaiting both before building keeps the dictionary section ahead of the content
                // section, whichever request finishes first.
                searchHintDeferred.await()
                autoCompleteDeferred.await()

                if (suggestions.isNotEmpty()) {
                    val sTitle = activity.getString(R.string.dictionary)
                    newData.add(DiscoverSearchInputSuggestionItem(DiscoverSearchInputSuggestionItem.DIVIDER, sTitle))
                    // At most three dictionary words are shown, so five suggestions yield indices
                    // 0 to 2.
                    for (i in 0 until (if (suggestions.size <= 3) suggestions.size else 3)) {
                        newData.add(DiscoverSearchInputSuggestionItem(DiscoverSearchInputSuggestionItem.WORD_SUGGESTION, suggestions[i]))
                    }
                }
                if (commonWords.isNotEmpty()) {
                    val cTitle = activity.getString(R.string.content)
                    newData.add(DiscoverSearchInputSuggestionItem(DiscoverSearchInputSuggestionItem.DIVIDER, cTitle))
                    // At most ten content hints are shown, so four hints are all kept.
                    val maxCount = if (commonWords.size <= 10) commonWords.size else 10
                    for (i in 0 until maxCount) {
                        newData.add(DiscoverSearchInputSuggestionItem(DiscoverSearchInputSuggestionItem.CONTENT_SUGGESTION, commonWords[i]))
                    }
                }

                // For example, five dictionary words and twelve hints give 1 + 1 + 3 + 1 + 10 = 16
                // rows.
                activity.mInputSuggestionList.adapter.let {
                    if (it is DiscoverSearchInputSuggestionAdapter) {
                        it.setNewData(newData)
                    }
                }
            }
        }
    }
}
