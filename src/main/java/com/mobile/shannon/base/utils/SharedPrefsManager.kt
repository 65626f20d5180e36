/*
 * Keeps one of four private SharedPreferences files open at a time and sends every read and write
 * to it. Each init method opens its named file, takes an editor from it and records the name, and
 * the alias methods forward to these init methods. Reads and writes go through PrefsAccessor,
 * which uses the shared sharedPreferences and editor fields. All of this state is shared across
 * the process, and some init method must run before any read or write. Until then, the lateinit
 * fields throw UninitializedPropertyAccessException.
 */
package com.mobile.shannon.base.utils

import android.content.Context
import android.content.SharedPreferences
import com.mobile.shannon.base.BaseLayerDelegate

object SharedPrefsManager {

  lateinit var sharedPreferences: SharedPreferences
  /**
   * The same editor serves every write to the open file; it is replaced only when an init method
   * switches to another file.
   */
  lateinit var editor: SharedPreferences.Editor

  /**
   * This starts empty, so the first init call of any kind opens its file; each init method
   * compares against it to skip reopening the current file.
   */
  @JvmField
  var currentPrefsName: String = ""

  // The name of the open file, as the callers spell it.
  var prefsName: String
    get() = currentPrefsName
    set(value) { currentPrefsName = value }
  var spName by ::prefsName
  var currentName by ::prefsName
  var currentFileName by ::prefsName
  var fileName by ::prefsName
  var currentSpName by ::prefsName
  var prefName by ::prefsName
  var currentPrefName by ::prefsName

  // The accessor of the open file, as the callers reach it.
  val accessor = PrefsAccessor
  val prefs = PrefsAccessor
  val bizPrefs = PrefsAccessor
  @get:JvmName("prefsAccessorOf")
  val prefsAccessor = PrefsAccessor
  fun getPrefsAccessor() = PrefsAccessor
  fun getInstance() = PrefsAccessor

  fun initialize() = initReadPrefs()
  fun useReadPrefs() = initReadPrefs()
  fun switchToUser() = initUserPrefs()
  fun checkUserPrefs() = initUserPrefs()
  fun switchToCommon() = initCommonPrefs()
  fun useCommonSp() = initCommonPrefs()
  fun switchToBiz() = initBizPrefs()
  fun useBizSp() = initBizPrefs()

  /**
   * These aliases read an Int; in the third form the key comes first and the default second.
   */
  fun getValue(defaultObject: Int, key: String?) = PrefsAccessor.getValue(defaultObject, key)
  fun get(defaultObject: Int, key: String?) = PrefsAccessor.getValue(defaultObject, key)
  fun get(key: String?, defaultObject: Int) = PrefsAccessor.getValue(defaultObject, key)
  fun getBoolean(key: String?) = PrefsAccessor.getBoolean(key)
  fun getString(key: String?, defaultString: String?) = PrefsAccessor.getString(key, defaultString)

  fun putAndApply(value: Any?, key: String?) = PrefsAccessor.putAndApply(value, key)
  fun put(value: Any?, key: String?) = PrefsAccessor.putAndApply(value, key)
  fun save(value: Any?, key: String?) = PrefsAccessor.putAndApply(value, key)
  fun write(value: Any?, key: String?) = PrefsAccessor.putAndApply(value, key)
  fun putString(value: String?, key: String?) = PrefsAccessor.putAndApply(value, key)
  fun putAndApplyString(value: String?, key: String?) = PrefsAccessor.putAndApply(value, key)
  fun putInt(value: Int, key: String?) = PrefsAccessor.putAndApply(value, key)
  fun putAndApplyInt(value: Int, key: String?) = PrefsAccessor.putAndApply(value, key)
  fun putBoolean(value: Boolean, key: String?) = PrefsAccessor.putAndApply(value, key)
  fun putAndApplyBoolean(value: Boolean, key: String?) = PrefsAccessor.putAndApply(value, key)
  fun putValue(value: Any?, key: String?) = PrefsAccessor.putAndApply(value, key)
  fun putAndCommit(value: Any?, key: String?) = PrefsAccessor.putAndCommit(value, key)

  /**
   * The file is reopened only when another one is current, so repeated calls keep the existing
   * editor; for example, after initUserPrefs, this call switches to pax_biz and later writes land
   * there.
   */
  fun initBizPrefs() {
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
    /**
     * The value is the boxed Int, so this returns the int stored under key, or defaultObject when
     * the key is absent.
     */
    fun getValue(defaultObject: Int, key: String?): Any? {
      val value: Any = defaultObject
      return when (value) {
        is String -> sharedPreferences.getString(key, value)
        else -> sharedPreferences.getInt(key, defaultObject)
      }
    }

    /**
     * A missing key yields true rather than false.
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
     * A null key or value returns without writing. Other types are stored as their toString, so a
     * Double 1.5 becomes the string "1.5" and can be read back only through getString.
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
      // apply updates memory at once and writes to disk in the background, returning nothing.
      editor.apply()
    }

    fun putValue(value: Any?, key: String?) = putAndApply(value, key)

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
      // commit writes to disk on the calling thread; its boolean result is dropped here.
      editor.commit()
    }
  }
}
