/*
 * Plain class, not data, so instances compare by identity; type and action both default to null.
 */
package com.mobile.shannon.pax.entity.event

class ExamListUpdateEvent(val type: String? = null, val action: String? = null)
