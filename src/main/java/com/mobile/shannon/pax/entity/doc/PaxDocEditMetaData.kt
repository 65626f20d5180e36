/*
 * Wraps one text string as a document's edit metadata.
 */
package com.mobile.shannon.pax.entity.doc

data class PaxDocEditMetaData(val text: String)
