/*
 * Immutable value holder with three nullable strings, each defaulting to null.
 */
package com.mobile.shannon.pax.entity.event

data class ExerciseListChangeEvent(
        val type: String? = null,
        val tag: String? = null,
        val action: String? = null
)
