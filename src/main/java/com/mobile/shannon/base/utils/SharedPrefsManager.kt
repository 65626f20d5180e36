package com.mobile.shannon.base.utils

import android.content.Context
import android.content.SharedPreferences
import com.mobile.shannon.base.BaseLayerDelegate

object SharedPrefsManager {

  /**
   * Holds whichever file the last init call opened; all PrefsAccessor reads and writes go to that
   * file.
   */
  lateinit var sharedPreferences: SharedPreferences
  lateinit var editor: SharedPreferences.Editor

  @JvmField
  var currentPrefsName: String = ""

  fun initBizPrefs() {
    // Calling again for the file already open keeps the current editor.
    if (currentPrefsName != "pax_biz") {
      sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_biz", Context.MODE_PRIVATE)
      editor = sharedPreferences.edit()
      currentPrefsName = "pax_biz"
    }
  }

  fun initCommonPrefs() {
    if (currentPrefsName != "pax_common") {
      sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_common", Context.MODE_PRIVATE)
      editor = sharedPreferences.edit()
      currentPrefsName = "pax_common"
    }
  }

  fun initReadPrefs() {
    if (currentPrefsName != "pax_read") {
      sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_read", Context.MODE_PRIVATE)
      editor = sharedPreferences.edit()
      currentPrefsName = "pax_read"
    }
  }

  fun initUserPrefs() {
    if (currentPrefsName != "pax_user") {
      sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_user", Context.MODE_PRIVATE)
      editor = sharedPreferences.edit()
      currentPrefsName = "pax_user"
    }
  }

  object PrefsAccessor {
    fun getValue(defaultObject: Int, key: String?): Any? {
      val value: Any = defaultObject
      return when (value) {
        is String -> sharedPreferences.getString(key, value)
        else -> sharedPreferences.getInt(key, defaultObject)
      }
    }

    /**
     * A missing key reads as true.
     */
    fun getBoolean(key: String?): Boolean {
      return sharedPreferences.getBoolean(key, true)
    }

    fun getInt(key: String?, defaultInt: Int): Int {
      return sharedPreferences.getInt(key, defaultInt)
    }

    fun getString(key: String?, defaultString: String?): String? {
      return sharedPreferences.getString(key, defaultString)
    }

    /**
     * A null key or value writes nothing; types other than the five below are stored as their
     * toString text.
     */
    fun putAndApply(value: Any?, key: String?) {
      if (key == null || value == null) {
        return
      }
      when (value) {
        is String -> editor.putString(key, value)
        is Int -> editor.putInt(key, value)
        is Boolean -> editor.putBoolean(key, value)
        is Float -> editor.putFloat(key, value)
        is Long -> editor.putLong(key, value)
        else -> editor.putString(key, value.toString())
      }
      // apply saves to disk in the background and returns at once.
      editor.apply()
    }

    fun putAndCommit(value: Any?, key: String?) {
      if (key == null || value == null) {
        return
      }
      when (value) {
        is String -> editor.putString(key, value)
        is Int -> editor.putInt(key, value)
        is Boolean -> editor.putBoolean(key, value)
        is Float -> editor.putFloat(key, value)
        is Long -> editor.putLong(key, value)
        else -> editor.putString(key, value.toString())
      }
      // commit saves on the calling thread and blocks until written.
      editor.commit()
    }
  }
}
