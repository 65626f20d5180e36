/*
 * Holds one non-null boolean, hasWord, so the answer is always true or false.
 */
package com.mobile.shannon.pax.entity.dictionary

data class GetWordExistenceResponse(val hasWord: Boolean)
