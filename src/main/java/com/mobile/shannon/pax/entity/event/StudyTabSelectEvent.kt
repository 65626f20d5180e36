/*
 * An event that carries a nullable tag, and unlike ScrollToTopEvent that tag has no default.
 */
package com.mobile.shannon.pax.entity.event

data class StudyTabSelectEvent(val tag: String?)
