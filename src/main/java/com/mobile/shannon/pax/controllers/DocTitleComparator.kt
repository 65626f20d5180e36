/*
 * Orders docs by metadata title; compareValues places a missing metadata or title before any
 * present title.
 */
package com.mobile.shannon.pax.controllers

import com.mobile.shannon.pax.entity.file.common.PaxDoc
import java.util.Comparator

internal object DocTitleComparator : Comparator<PaxDoc> {
  override fun compare(o1: PaxDoc, o2: PaxDoc): Int {
    return compareValues(o1.metadata?.title(), o2.metadata?.title())
  }
}
