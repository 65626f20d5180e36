/*
 * Keeps an ordered, capped list of search keywords per logged-in user, oldest first. The list is
 * persisted as one "|"-joined string in the "pax_biz" preferences file, under the user id plus a
 * suffix chosen by the subclass, which also sets the cap. The list loads lazily on first access,
 * and every change rewrites the whole stored string. Each instance registers with the default
 * EventBus when it is constructed, so an account update reloads the list under the new key.
 */
package com.mobile.shannon.pax.common

import android.content.Context
import com.mobile.shannon.base.BaseLayerDelegate
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.entity.event.UserInfoUpdateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.CopyOnWriteArrayList

abstract class SearchHistoryCache {

    /**
     * Read only once, for the first load. onChangeAccount reads the preferences again instead of
     * using this value.
     */
    private val storedValue by lazy {
        usePaxBizPrefs()
        SharedPrefsManager.sharedPreferences.getString(getStorageKey(), "").toString()
    }

    /**
     * Stored strings end in "|", so "a|b|" splits into a, b and an empty entry, which the blank
     * check removes. Removing items inside forEach works because CopyOnWriteArrayList iterates
     * over a snapshot.
     */
    private val historyList by lazy {
        CopyOnWriteArrayList<String>().apply {
            if (storedValue.isNotBlank()) {
                val split = storedValue.split("|")
                this.addAll(split)
                this.forEach {
                    if(it.isBlank()) {
                        this.remove(it)
                    }
                }
            } else {
                this.clear()
            }
        }
    }

    /**
     * Writes an empty string under the key instead of removing the key.
     */
    fun clearHistory() {
        getHistoryList().clear()
        usePaxBizPrefs()
        SharedPrefsManager.putAndApply("", getStorageKey())
    }

    fun containsHistory(keyword: String?): Boolean {
        if (keyword.isNullOrBlank()) return false

        return getHistoryList().contains(keyword)
    }

    /**
     * Rebuilds the stored string with a trailing separator, so [a, b] becomes "a|b|".
     */
    fun removeHistory(keyword: String) {
        if (keyword.isBlank()) return
        getHistoryList().remove(keyword)
        val stringBuffer = StringBuffer()
        for (history in getHistoryList()) {
            stringBuffer.append("$history|")
        }
        usePaxBizPrefs()
        SharedPrefsManager.putAndApply(stringBuffer.toString(), getStorageKey())
    }

    /**
     * A repeated keyword is moved to the end without eviction, while a new keyword at the cap
     * evicts index 0. With a cap of 3 and [a, b, c], adding d gives [b, c, d], and adding b
     * instead gives [a, c, b].
     */
    fun addHistory(keyword: String?) {
        if (keyword.isNullOrBlank()) return
        if (getHistoryList().contains(keyword)) {
            getHistoryList().remove(keyword)
        } else if (getHistoryList().size >= getMaxSize()) {
            getHistoryList().removeAt(0)
        }
        getHistoryList().add(keyword)
        val stringBuffer = StringBuffer()
        for (history in getHistoryList()) {
            stringBuffer.append("$history|")
        }
        usePaxBizPrefs()
        SharedPrefsManager.putAndApply(stringBuffer.toString(), getStorageKey())
    }

    /**
     * Applies the addHistory rule to each keyword in order, so the last one ends up newest, then
     * saves once.
     */
    fun addHistoryList(keywords: List<String>?) {
        if (keywords.isNullOrEmpty()) return
        keywords.forEach {
            if (getHistoryList().contains(it)) {
                getHistoryList().remove(it)
            } else if (getHistoryList().size >= getMaxSize()) {
                getHistoryList().removeAt(0)
            }
            getHistoryList().add(it)
        }
        val stringBuffer = StringBuffer()
        for (history in getHistoryList()) {
            stringBuffer.append("$history|")
        }
        usePaxBizPrefs()
        SharedPrefsManager.putAndApply(stringBuffer.toString(), getStorageKey())
    }

    /**
     * User id 42 with suffix "_s" gives "42_s". When the user is not logged in, or there is no
     * user info, the key is empty.
     */
    fun getStorageKey(): String {

        val userInfo = UserController.userInfo
        return if (UserController.isLoggedIn() && userInfo != null) {
            "${userInfo.id}${getKeySuffix()}"
        } else {
            ""
        }
    }

    /**
     * Returns the live list, so changes made through it are not persisted. Java callers see this
     * method as historyListOf.
     */
    @JvmName("historyListOf")
    fun getHistoryList(): CopyOnWriteArrayList<String> = historyList

    // Switches SharedPrefsManager to the "pax_biz" preferences file when another file is active
    private fun usePaxBizPrefs() {
        // SharedPrefsManager holds one active file for all callers, so every read or write here
        // first reselects "pax_biz".
        if (SharedPrefsManager.currentFileName != "pax_biz") {
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences("pax_biz", Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.currentFileName = "pax_biz"
        }
    }

    abstract fun getKeySuffix(): String

    abstract fun getMaxSize(): Int

    /**
     * When readOnly is true this returns a copy; when false it returns the live list.
     */
    open fun getHistory(readOnly: Boolean = true): List<String> {
        return if (readOnly) {
            getHistoryList().toList()
        } else {
            getHistoryList()
        }
    }

    /**
     * EventBus calls this on a UserInfoUpdateEvent, after which getStorageKey resolves to the new
     * user's key. If this is the first access, the lazy load runs first and clear then discards
     * its result.
     */
    @Subscribe
    fun onChangeAccount(userInfoUpdateEvent: UserInfoUpdateEvent) {
        getHistoryList().clear()
        usePaxBizPrefs()
        val storedValue = SharedPrefsManager.sharedPreferences.getString(getStorageKey(), "").toString()
        if (storedValue.isNotBlank()) {
            val split = storedValue.split("|")
            getHistoryList().addAll(split)
            getHistoryList().forEach {
                if(it.isBlank()) {
                    getHistoryList().remove(it)
                }
            }
        }
    }

    init {
        EventBus.getDefault().register(this)
    }
}
