/*
 * Enumerates eleven analysis categories, each carrying a source string spelled exactly like the
 * constant's own name.
 */
package com.mobile.shannon.pax.entity.datareport

enum class AnalysisCategory(val source: String) {
    APPLICATION("APPLICATION"),
    COLLECTION("COLLECTION"),
    READ("READ"),
    DISCOVER("DISCOVER"),
    USER_SETTING("USER_SETTING"),
    TRANSLATE("TRANSLATE"),
    SHARE("SHARE"),
    WORD("WORD"),
    WRITE("WRITE"),
    DEVICE("DEVICE"),
    STUDY("STUDY"),
}
