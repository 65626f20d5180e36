/*
 * Request data carrying a single string id, which may be null.
 */
package com.mobile.shannon.pax.entity.doc

data class SaveToCollectionFromBigSearchRequest(val id: String?)
