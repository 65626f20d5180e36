/*
 * A scroll-to-top event whose optional tag defaults to null when it is left out.
 */
package com.mobile.shannon.pax.entity.event

data class ScrollToTopEvent(val tag: String? = null)
