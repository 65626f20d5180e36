/*
 * Passes the chosen item, not its position, to a nullable callback.
 */
package com.mobile.shannon.pax.study.translationexercise

class ExerciseSelectCallback(private val onSelect: ((String) -> Unit)?) : (Int, String) -> Unit
{
    override fun invoke(position: Int, item: String)
    {
        onSelect?.invoke(item)
    }
}
