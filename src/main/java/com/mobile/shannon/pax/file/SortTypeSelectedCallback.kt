/*
 * Handles a sort choice by showing the chosen label, mapping the list index to a sort key set on
 * the fragment, and then reloading the fragment's data. For the collection and work roots, the key
 * is also saved under a per-root preference name. Keys for other roots are not saved here.
 */
package com.mobile.shannon.pax.file

import android.content.Context
import android.widget.TextView
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.entity.doc.PaxFolderType

class SortTypeSelectedCallback(
    private val tv: TextView,
    private val fragment: PaxFileListBaseFragment
) : (Int, String) -> Unit {
    override fun invoke(index: Int, type: String) {
        tv.text = type
        fragment.setSortKey(
            when (index) {
                0 -> "folder_first"
                1 -> "time_desc"
                2 -> "create_time_desc"
                3 -> "name"
                else -> "folder_first"
            }
        )
        when (fragment.getRootId()) {
            PaxFolderType.COLLECTION.id -> {
                // Switch the preferences store to "pax_common" before writing
                if (SharedPrefsManager.spName != "pax_common") {
                    val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_common", Context.MODE_PRIVATE)
                    SharedPrefsManager.sharedPreferences = sharedPreferences
                    SharedPrefsManager.editor = sharedPreferences.edit()
                    SharedPrefsManager.spName = "pax_common"
                }
                SharedPrefsManager.put(fragment.getSortKey(), "MY_COLLECTION_SORT_TYPE")
            }
            PaxFolderType.WORK.id -> {
                // Switch the preferences store to "pax_common" before writing
                if (SharedPrefsManager.spName != "pax_common") {
                    val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_common", Context.MODE_PRIVATE)
                    SharedPrefsManager.sharedPreferences = sharedPreferences
                    SharedPrefsManager.editor = sharedPreferences.edit()
                    SharedPrefsManager.spName = "pax_common"
                }
                SharedPrefsManager.put(fragment.getSortKey(), "MY_WORK_SORT_TYPE")
            }
        }
        fragment.refreshData(false)
    }
}
