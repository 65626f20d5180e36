/*
 * Request body holding a list of learning target keys, null by default.
 */
package com.mobile.shannon.pax.entity.study

data class SortLearningTargetRequest(val keys: List<String>? = null)
