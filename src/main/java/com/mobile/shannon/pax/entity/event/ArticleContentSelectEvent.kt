/*
 * Wraps one ReadMark so it can be passed around as a single value.
 */
package com.mobile.shannon.pax.entity.event

import com.mobile.shannon.pax.entity.read.ReadMark

data class ArticleContentSelectEvent(val readMark: ReadMark)
