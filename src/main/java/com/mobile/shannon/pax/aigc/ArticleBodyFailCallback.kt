package com.mobile.shannon.pax.aigc

/**
 * Fail callback for article body generation
 */
class ArticleBodyFailCallback(
    private val adapter: AIGenerateAdapter,
    private val onFail: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        // Only clears the generating flag, and shown results stay unchanged.
        adapter.isGenerating = false
        onFail?.invoke()
    }
}
