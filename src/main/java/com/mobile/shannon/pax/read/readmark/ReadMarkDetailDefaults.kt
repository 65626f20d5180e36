package com.mobile.shannon.pax.read.readmark

/**
 * The rows a read mark detail list starts with, before the mark itself. None: the mark has to be
 * the first row, where the reply sender and the adapter look for it.
 */
object ReadMarkDetailDefaults {
    val initialItems: List<MultiItemWrapper> = emptyList()
}
