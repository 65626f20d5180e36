/*
 * Forwards the selected item string to an optional callback, ignoring position.
 */
package com.mobile.shannon.pax.study.translationexercise

class ExerciseSelectAction(private val onSelect: ((String) -> Unit)?) : (Int, String) -> Unit
{
    override fun invoke(position: Int, item: String)
    {
        onSelect?.invoke(item)
    }
}
