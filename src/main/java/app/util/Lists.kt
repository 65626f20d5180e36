package app.util

/** The items as the ArrayList that the trackers and pick callbacks take. */
fun <T> toArrayList(vararg items: T): ArrayList<T> = arrayListOf(*items)
