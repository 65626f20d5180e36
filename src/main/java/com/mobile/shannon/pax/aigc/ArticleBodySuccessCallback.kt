/*
 * Turns a finished article body response into one block of text and hands it to
 * AIGenerateAdapter.updateResults, passing isReset through. It clears the adapter's isGenerating
 * flag first and calls the caller's onSuccess last.
 */
package com.mobile.shannon.pax.aigc

import com.mobile.shannon.pax.entity.algo.ArticleBodyResponse

/**
 * Success callback for article body generation
 */
class ArticleBodySuccessCallback(
    private val adapter: AIGenerateAdapter,
    private val isReset: Boolean,
    private val onSuccess: ((ArticleBodyResponse) -> Unit)?
) : (ArticleBodyResponse) -> Unit {
    override fun invoke(response: ArticleBodyResponse) {
        adapter.isGenerating = false

        // Format the article body response into readable text
        val resultText = buildString {
            // Add title if present
            response.result?.title?.let {
                if (it.isNotBlank()) {
                    append(it)
                    append("\n\n")
                }
            }

            // Add body content
            response.result?.body?.forEach { bodyItem ->
                append("${bodyItem.section_id}. ${bodyItem.section_title}\n\n")
                // For example, a title "T" and a section with id 1, title "Intro" and paragraphs
                // "a", " " and null build "T\n\n1. Intro\n\na\n\n".
                bodyItem.paragraphs?.forEach { paragraph ->
                    if (!paragraph.isNullOrBlank()) {
                        append(paragraph)
                        append("\n\n")
                    }
                }
            }
        }

        AIGenerateAdapter.updateResults(adapter, mutableListOf(resultText), isReset)
        onSuccess?.invoke(response)
    }
}
