/*
 * Reads and writes user settings and small saved state in SharedPreferences through
 * SharedPrefsManager, whose current preferences file is shared global state. Most accessors first
 * call switchPrefs to select the file they need ("pax_user", "pax_biz", "pax_common" or a per-user
 * "pax_user_<id>" file), then read or write one key. The switch has to come right before each
 * access because an earlier call may have left another file current. A few fields are read only
 * once, when the object is first initialised, through SharedPrefsManager's own switch methods.
 * Daily counters are kept as "date|count" strings: incrementDailyCount writes them, getTodayCount
 * reads them and dispatchBySmsVerifyTimes uses the count to pick an action.
 */
package com.mobile.shannon.pax.controllers

import android.content.Context
import com.google.gson.Gson
import com.mobile.shannon.base.utils.SharedPrefsManager
import com.mobile.shannon.pax.PaxApplication
import com.mobile.shannon.pax.appfunc.EnvConfig
import com.mobile.shannon.pax.entity.exam.ExamInputData
import com.mobile.shannon.pax.entity.word.WordReciteProgressInfo
import com.mobile.shannon.base.BaseLayerDelegate
import app.talmenia.ShuffledWordTable
import java.text.SimpleDateFormat
import java.util.Date

object UserPreferences {

    /**
     * The value is read once, when the object is first initialised. Assigning the field later
     * changes only the in-memory value, because nothing in this object writes it back to
     * preferences.
     */
    @JvmField
    var policyAgreed: Boolean = run {
        SharedPrefsManager.switchToUser()
        SharedPrefsManager.sharedPreferences.getBoolean("PITAYA_POLICY_AGREE", false)
    }

    // Points SharedPrefsManager at the named preferences file unless it is already the current one.
    private fun switchPrefs(name: String) {
        // When the name already matches, the existing editor is kept. A switch replaces both the
        // preferences handle and its editor, so later put calls write to the same file that reads
        // come from.
        if (SharedPrefsManager.currentName != name) {
            val sharedPreferences = BaseLayerDelegate.sApplication.getSharedPreferences(name, Context.MODE_PRIVATE)
            SharedPrefsManager.sharedPreferences = sharedPreferences
            SharedPrefsManager.editor = sharedPreferences.edit()
            SharedPrefsManager.currentName = name
        }
    }

    /**
     * Any stored value other than "AMERICAN_ENGLISH" reads as false, including a missing key,
     * which defaults to "BRITISH_ENGLISH".
     */
    fun isAmericanPronunciation(): Boolean {
        switchPrefs("pax_user")
        return SharedPrefsManager.sharedPreferences.getString("PRONUNCIATION_PREF", "BRITISH_ENGLISH") == "AMERICAN_ENGLISH"
    }

    fun setAmericanPronunciation() {
        switchPrefs("pax_user")
        // SharedPrefsManager's put calls take the value first and the key second, here and in
        // every other setter.
        SharedPrefsManager.putAndCommit("AMERICAN_ENGLISH", "PRONUNCIATION_PREF")
    }

    /**
     * A missing key counts as British, so with nothing stored this returns true and
     * isAmericanPronunciation returns false. An unrecognised stored string makes both return
     * false.
     */
    fun isBritishPronunciation(): Boolean {
        switchPrefs("pax_user")
        return SharedPrefsManager.sharedPreferences.getString("PRONUNCIATION_PREF", "BRITISH_ENGLISH") == "BRITISH_ENGLISH"
    }

    fun setBritishPronunciation() {
        switchPrefs("pax_user")
        SharedPrefsManager.putAndCommit("BRITISH_ENGLISH", "PRONUNCIATION_PREF")
    }

    fun isAutoPronounce(): Boolean {
        switchPrefs("pax_user")
        return SharedPrefsManager.sharedPreferences.getBoolean("AUTO_PRONOUNCE_PREF", true)
    }

    fun isPublicThoughtEnabled(): Boolean {
        switchPrefs("pax_user")
        return SharedPrefsManager.sharedPreferences.getBoolean("PUBLIC_THOUGHT_PREF", true)
    }

    fun setPublicThoughtEnabled(value: Boolean) {
        switchPrefs("pax_user")
        SharedPrefsManager.putAndApplyBoolean(value, "PUBLIC_THOUGHT_PREF")
    }

    /**
     * A missing CORRECTION_PREF key reads as British. No setter for this key appears in this
     * object.
     */
    fun isCorrectionBritish(): Boolean {
        switchPrefs("pax_user")
        return SharedPrefsManager.sharedPreferences.getString("CORRECTION_PREF", "BRITISH_ENGLISH") == "BRITISH_ENGLISH"
    }

    /**
     * Nothing is stored unless every argument is non-null and neither string is blank. The key
     * uses only the list type and level, so listType "A" with levelIndex 3 is saved under
     * "WordReciteProgress_A_3". The list id and name live only inside the JSON, so two lists with
     * the same type and level share one slot.
     */
    fun saveWordReciteProgress(listType: String?, levelIndex: Int?, wordIndex: Int?, totalCount: Int?, listId: Int?, listName: String?) {
        if (listType.isNullOrBlank() || levelIndex == null || wordIndex == null || listId == null || totalCount == null || listName.isNullOrBlank()) {
            return
        }

        val progress = Gson().toJson(WordReciteProgressInfo(levelIndex, wordIndex, totalCount, listId, listName))
        switchPrefs("pax_user")
        SharedPrefsManager.putAndApplyString(progress, buildWordReciteProgressKey(levelIndex, listType))
    }

    fun clearWordReciteProgress(level: Int?, listType: String?) {
        switchPrefs("pax_user")
        // The key is set to an empty string rather than removed. A null argument appears in the
        // key as the text "null".
        SharedPrefsManager.putAndApplyString("", buildWordReciteProgressKey(level, listType))
    }

    /**
     * String templates print null as "null", so (null, "A") gives "WordReciteProgress_A_null".
     */
    fun buildWordReciteProgressKey(levelIndex: Int?, listType: String?): String {
        return "WordReciteProgress_${listType}_$levelIndex"
    }

    fun saveLocalPath(storageKey: String?, localPath: String?) {
        if (storageKey.isNullOrBlank() || localPath.isNullOrBlank()) {
            return
        }
        switchPrefs("pax_user")
        // The path is stored under "<storageKey>_local_path", for example "k_local_path" for
        // storageKey "k".
        SharedPrefsManager.putAndApplyString(localPath, "${storageKey}_local_path")
    }

    fun getExamInputData(examType: String?, storageKey: String?): ExamInputData? {
        // The file name includes the current user id, so each signed-in user keeps separate exam
        // input.
        switchPrefs("pax_user_" + UserController.getUserId())
        val json = SharedPrefsManager.sharedPreferences.getString("${examType}_${storageKey}", "")
        // A missing key yields "", which Gson parses to null. Malformed JSON throws and is caught
        // here, so the caller receives null in both cases.
        return try {
            Gson().fromJson<ExamInputData>(json, ExamInputData::class.java)
        } catch (e: Throwable) {
            null
        }
    }

    fun saveExamInputData(examType: String?, storageKey: String?, inputData: ExamInputData?) {
        if (examType.isNullOrBlank() || storageKey.isNullOrBlank()) {
            return
        }
        switchPrefs("pax_user_" + UserController.getUserId())
        // A null inputData is serialised as "null", which getExamInputData later reads back as
        // null.
        SharedPrefsManager.putAndApplyString(Gson().toJson(inputData), "${examType}_${storageKey}")
    }

    fun getWordReciteSort(levelIndex: Int): Int {
        val shuffledWordTable = ShuffledWordTable
        // If ShuffledWordTable holds a history entry for this level, that entry becomes a stored
        // sort of 2 and is then removed, so the conversion runs once per level. The stored value
        // is read after this, and it is 0 when absent.
        if (shuffledWordTable.containsHistory("$levelIndex")) {
            setWordReciteSort(levelIndex, 2)
            shuffledWordTable.removeHistory("$levelIndex")
        }
        switchPrefs("pax_user")
        return SharedPrefsManager.sharedPreferences.getInt("WORD_RECITE_SORT_$levelIndex", 0)
    }

    fun setWordReciteSort(levelIndex: Int, sort: Int) {
        switchPrefs("pax_user")
        SharedPrefsManager.putAndApplyInt(sort, "WORD_RECITE_SORT_$levelIndex")
    }

    fun getFloatWindowSize(): String? {
        switchPrefs("pax_user")
        // Returns an empty string when no size has been stored.
        return SharedPrefsManager.sharedPreferences.getString("FLOAT_WINDOW_SIZE", "")
    }

    @JvmField
    var wordListSort: String? = run {
        // Read once when the object is first initialised. Nothing in this object writes the key.
        SharedPrefsManager.switchToUser()
        SharedPrefsManager.sharedPreferences.getString("WordListSort", "time_desc")
    }

    @JvmField
    var wordListShowTranslation: Boolean = run {
        // Read once at initialisation. After that, setWordListShowTranslation keeps this field and
        // the "pax_biz" file in step.
        SharedPrefsManager.switchToBiz()
        SharedPrefsManager.sharedPreferences.getBoolean("WORD_LIST_SHOW_TRANSLATION", true)
    }

    fun setWordListShowTranslation(showTranslation: Boolean) {
        // The cached field is updated before the value is persisted, so isWordListShowTranslation
        // reflects the change immediately.
        wordListShowTranslation = showTranslation
        switchPrefs("pax_biz")
        SharedPrefsManager.putAndApplyBoolean(showTranslation, "WORD_LIST_SHOW_TRANSLATION")
    }

    fun getLaunchTimes(): Int {
        switchPrefs("pax_user")
        return SharedPrefsManager.sharedPreferences.getInt("LAUNCH_TIMES", 0)
    }

    var emailLastLoginWith: String?
        get() {
            switchPrefs("pax_user")
            // Defaults to "verify_code" when nothing has been recorded.
            return SharedPrefsManager.sharedPreferences.getString("EmailLastLoginWith", "verify_code")
        }
        set(value) {
        switchPrefs("pax_user")
        SharedPrefsManager.putAndApplyString(value, "EmailLastLoginWith")
    }

    fun setPhoneLastLoginWith(value: String?) {
        switchPrefs("pax_user")
        SharedPrefsManager.putAndApplyString(value, "PHONE_LAST_LOGIN_WITH")
    }

    fun setLatestUpdateIgnoreVersionCode(value: Int) {
        switchPrefs("pax_user")
        SharedPrefsManager.putAndApplyInt(value, "LatestUpdateIgnoreVersionCode")
    }

    fun setChatLanguage(value: String?) {
        switchPrefs("pax_user")
        SharedPrefsManager.putAndCommit(value, "ChatLanguage")
    }

    fun getChatLanguage(): String? {
        switchPrefs("pax_user")
        PaxApplication.getInstance().refreshState()
        // Returns an empty string when no chat language has been set.
        return SharedPrefsManager.sharedPreferences.getString("ChatLanguage", "")
    }

    fun getAigcOutputLanguage(levelName: String?): String? {
        switchPrefs("pax_user")
        // Each level name gets its own key, and the default is "AUTO". A null levelName produces
        // the key suffix "null".
        return SharedPrefsManager.sharedPreferences.getString("AIGCOutputLanguage_$levelName", "AUTO")
    }

    fun getAigcInputLanguage(levelName: String?): String? {
        switchPrefs("pax_user")
        return SharedPrefsManager.sharedPreferences.getString("AIGCInputLanguage_$levelName", "AUTO")
    }

    fun setAigcOutputLanguage(levelName: String?, language: String?) {
        switchPrefs("pax_user")
        SharedPrefsManager.putAndApplyString(language, "AIGCOutputLanguage_$levelName")
    }

    fun setAigcInputLanguage(levelName: String?, language: String?) {
        switchPrefs("pax_user")
        SharedPrefsManager.putAndApplyString(language, "AIGCInputLanguage_$levelName")
    }

    var examListOrderBy: String
        set(value) {
        switchPrefs("pax_user")
        SharedPrefsManager.putAndApplyString(value, "EXAM_LIST_ORDER_BY")
    }

        get() {
        switchPrefs("pax_user")
        // The elvis fallback keeps the property non-null even if getString returns null.
        return SharedPrefsManager.sharedPreferences.getString("EXAM_LIST_ORDER_BY", "time_desc") ?: "time_desc"
    }

    fun setInternationalLoginType(value: String?) {
        switchPrefs("pax_user")
        SharedPrefsManager.putAndApplyString(value, "INTERNATIONAL_LOGIN_TYPE")
    }

    fun getInternationalLoginType(): String? {
        switchPrefs("pax_user")
        // Defaults to "register" when nothing has been stored.
        return SharedPrefsManager.sharedPreferences.getString("INTERNATIONAL_LOGIN_TYPE", "register")
    }

    fun setMyWordGroupSize(groupSize: Int) {
        switchPrefs("pax_user")
        SharedPrefsManager.putAndApplyInt(groupSize, "MY_WORD_GROUP_SIZE")
    }

    fun isBookReadBilingual(): Boolean {
        switchPrefs("pax_user")
        return SharedPrefsManager.sharedPreferences.getBoolean("BookReadBilingual", false)
    }

    fun setBookPageTurningOrientation(value: Int) {
        switchPrefs("pax_user")
        SharedPrefsManager.putAndApplyInt(value, "BOOK_PAGE_TURNING_ORIENTATION")
    }

    fun getBookPageTurningOrientation(): Int {
        switchPrefs("pax_user")
        // Defaults to 1 when no orientation has been stored.
        return SharedPrefsManager.sharedPreferences.getInt("BOOK_PAGE_TURNING_ORIENTATION", 1)
    }

    fun isShowChatAi(): Boolean {
        switchPrefs("pax_common")
        // Returns true only when the stored flag in "pax_common" is on and the build is
        // debuggable. Because && short-circuits, isDebuggable is not called when the flag is off.
        return SharedPrefsManager.sharedPreferences.getBoolean("SHOW_CHAT_AI", false) && EnvConfig.isDebuggable()
    }

    fun isShowWordMasteredHint(): Boolean {
        switchPrefs("pax_user")
        return SharedPrefsManager.sharedPreferences.getBoolean("ShowWordMasteredHint", true)
    }

    fun setShowWordMasteredHint(value: Boolean) {
        switchPrefs("pax_user")
        SharedPrefsManager.putAndApplyBoolean(value, "ShowWordMasteredHint")
    }

    fun setBannerVersion(value: Int) {
        switchPrefs("pax_user")
        SharedPrefsManager.putAndApplyInt(value, "BANNER_VERSION")
    }

    fun getBannerVersion(): Int {
        switchPrefs("pax_user")
        // Returns -1 when no banner version has been stored.
        return SharedPrefsManager.sharedPreferences.getInt("BANNER_VERSION", -1)
    }

    fun isHighlightPhrase(): Boolean {
        switchPrefs("pax_user")
        return SharedPrefsManager.sharedPreferences.getBoolean("HIGHLIGHT_PHRASE", true)
    }

    fun getArticleQuality(): String? {
        switchPrefs("pax_user")
        // Defaults to "premium" when unset.
        return SharedPrefsManager.sharedPreferences.getString("article_quality", "premium")
    }

    fun setWritingExerciseTag(tag: String?) {
        switchPrefs("pax_user")
        SharedPrefsManager.putAndApplyString(tag, "WRITING_EXERCISE_TAG")
    }

    var translationExerciseLanguage: String?
        set(language) {
        switchPrefs("pax_user")
        SharedPrefsManager.putAndApplyString(language, "TRANSLATION_EXERCISE_LANGUAGE")
    }

        get() {
        switchPrefs("pax_user")
        // Defaults to "zh" when unset. Declaring the setter before the getter has no effect on
        // behaviour.
        return SharedPrefsManager.sharedPreferences.getString("TRANSLATION_EXERCISE_LANGUAGE", "zh")
    }

    var translationExerciseTag: String?
        get() {
            switchPrefs("pax_user")
            // The null default means callers must handle the case where no tag has been set.
            return SharedPrefsManager.sharedPreferences.getString("TRANSLATION_EXERCISE_TAG", null)
        }
        set(tag) {
        switchPrefs("pax_user")
        SharedPrefsManager.putAndApplyString(tag, "TRANSLATION_EXERCISE_TAG")
    }

    fun getWordBookLastSelectedTab(): Int {
        switchPrefs("pax_user")
        return SharedPrefsManager.sharedPreferences.getInt("WordBookLastSelectedTab", 0)
    }

    fun incrementDailyCount(keyName: String) {
        // SimpleDateFormat uses the device's default time zone, so "today", and with it every
        // daily count, rolls over at local midnight.
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        SharedPrefsManager.switchToCommon()
        val saved = SharedPrefsManager.getString(keyName, "")
        // With today written as D, a stored "D|4" becomes "D|5". A different date, an empty or
        // missing entry, or a count that fails to parse restarts the value at "D|1".
        if (!saved.isNullOrBlank() && saved.contains("|")) {
            try {
                // Kotlin's split treats "|" as a literal delimiter, not a regex. The contains
                // check guarantees at least two parts, so only a non-numeric count can throw here.
                val parts = saved.split("|")
                val savedDate = parts[0]
                val savedCount = parts[1].toInt()
                if (savedDate == today) {
                    SharedPrefsManager.switchToCommon()
                    SharedPrefsManager.putAndApplyString("$today|${savedCount + 1}", keyName)
                } else {
                    SharedPrefsManager.switchToCommon()
                    SharedPrefsManager.putAndApplyString("$today|1", keyName)
                }
            } catch (e: Throwable) {
                switchPrefs("pax_common")
                SharedPrefsManager.putAndApplyString("$today|1", keyName)
            }
        } else {
            SharedPrefsManager.switchToCommon()
            SharedPrefsManager.putAndApplyString("$today|1", keyName)
        }
    }

    /**
     * Returns 0 when the entry is missing or blank, was written on an earlier day, or cannot be
     * parsed.
     */
    fun getTodayCount(keyName: String): Int {
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        var todayCount = 0
        switchPrefs("pax_common")
        val saved = SharedPrefsManager.sharedPreferences.getString(keyName, "")
        if (!saved.isNullOrBlank() && saved.contains("|")) {
            try {
                val parts = saved.split("|")
                val savedDate = parts[0]
                val savedCount = parts[1].toInt()
                if (savedDate == today) {
                    todayCount = savedCount
                }
            } catch (e: Throwable) {
                // A malformed entry counts as zero.
            }
        }
        return todayCount
    }

    fun dispatchBySmsVerifyTimes(thenAction: () -> Unit, elseAction: () -> Unit, exceedLimitAction: () -> Unit) {
        // Counts 0 to 5 run thenAction, 6 to 20 run elseAction, and anything else runs
        // exceedLimitAction. For example, a count of 6 runs elseAction. This only reads the
        // counter; nothing here increments "TodayReqSmsVerifyTimes".
        when (getTodayCount("TodayReqSmsVerifyTimes")) {
            in 0..5 -> thenAction()
            in 6..20 -> elseAction()
            else -> exceedLimitAction()
        }
    }

    /**
     * Keeps the way of the sign-in that just succeeded ("password", "verify_code" ...), for the
     * phone and the email sign-in screens to offer first next time.
     */
    fun onLoginSuccess(loginWith: String?) {
        setPhoneLastLoginWith(loginWith)
        // Both keys receive the same value, so a success on either screen changes what both
        // screens offer next.
        emailLastLoginWith = loginWith
    }

    /**
     * Registration records its sign-in method exactly as a successful login does.
     */
    fun onRegisterSuccess(loginWith: String?) = onLoginSuccess(loginWith)

    // Property forms of the accessors above, for the callers that read and assign them as fields.
    var internationalLoginType: String?
        @JvmName("internationalLoginTypeValue") get() = getInternationalLoginType()
        /**
         * Both accessors carry JVM names because a plain getter and setter would be
         * getInternationalLoginType() and setInternationalLoginType(String). Those signatures
         * would clash with the functions above.
         */
        @JvmName("internationalLoginTypeUpdate") set(value) = setInternationalLoginType(value)

    /**
     * As with internationalLoginType, the renamed accessors avoid duplicating the signatures of
     * getBookPageTurningOrientation and setBookPageTurningOrientation.
     */
    var bookPageTurningOrientation: Int
        @JvmName("bookPageTurningOrientationValue") get() = getBookPageTurningOrientation()
        @JvmName("bookPageTurningOrientationUpdate") set(value) = setBookPageTurningOrientation(value)

    var writingExerciseTag: String?
        get() {
            switchPrefs("pax_user")
            // Defaults to "ALL" when unset. The getter keeps its default JVM name because no
            // getWritingExerciseTag function exists, while the setter is renamed to avoid
            // setWritingExerciseTag.
            return SharedPrefsManager.sharedPreferences.getString("WRITING_EXERCISE_TAG", "ALL")
        }
        @JvmName("writingExerciseTagUpdate") set(value) = setWritingExerciseTag(value)

    var phoneLastLoginWith: String?
        get() {
            switchPrefs("pax_user")
            // Defaults to "verify_code", the same default as emailLastLoginWith.
            return SharedPrefsManager.sharedPreferences.getString("PHONE_LAST_LOGIN_WITH", "verify_code")
        }
        @JvmName("phoneLastLoginWithUpdate") set(value) = setPhoneLastLoginWith(value)

    val isWordListShowTranslation: Boolean
        get() = wordListShowTranslation

    val articleQuality: String?
        @JvmName("articleQualityValue") get() = getArticleQuality()

    /**
     * Returns false when the bilingual flag has never been set.
     */
    fun isBilingual(): Boolean = isBookReadBilingual()

    // The phonetic switch shows American pronunciation when on, British when off.
    fun isPhoneticSwitchOn(): Boolean = isAmericanPronunciation()

    /**
     * Turning the switch on stores "AMERICAN_ENGLISH", and switchPhoneticOff stores
     * "BRITISH_ENGLISH".
     */
    fun switchPhoneticOn() = setAmericanPronunciation()

    fun switchPhoneticOff() = setBritishPronunciation()

    val isAmericanPronunciation: Boolean
        /**
         * A property named isAmericanPronunciation would get the JVM getter
         * isAmericanPronunciation(), which clashes with the function of the same name, hence the
         * rename.
         */
        @JvmName("americanPronunciationValue") get() = isAmericanPronunciation()
}
