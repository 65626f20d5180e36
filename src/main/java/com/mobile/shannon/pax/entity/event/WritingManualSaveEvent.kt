/*
 * Event carrying an optional callback that takes an H5CallbackResponse.
 */
package com.mobile.shannon.pax.entity.event

import com.mobile.shannon.pax.entity.doc.H5CallbackResponse

class WritingManualSaveEvent(val onSavedCallback: ((H5CallbackResponse) -> Unit)? = null)
