package com.mobile.shannon.pax.controllers

import com.mobile.shannon.base.service.Result2
import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.algo.AvailableWordCountResponse
import com.mobile.shannon.pax.entity.dictionary.WordInfo
import com.mobile.shannon.pax.entity.event.UserInfoUpdateEvent
import com.mobile.shannon.pax.entity.event.WordLearnTimeUpdateEvent
import com.mobile.shannon.pax.entity.pitayaservice.AddShopOrderResponse
import com.mobile.shannon.pax.entity.user.UserInfo
import com.mobile.shannon.pax.entity.user.UserRegisterInfo
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * A single shared instance, so the cached user state below is shared by every caller in the
 * process.
 */
object UserController : BasePaxRepository() {

    private var token: String? = null

    var userId: String? = null

    private val lazyHelper = lazy(UserServiceLookup)

    var userInfo: UserInfo? = null
    var userRegisterInfo: UserRegisterInfo? = null
    var availableWordCountResponse: AvailableWordCountResponse? = null

    suspend fun fetchLongValue(uid: Long, onUserInfoLoadedCallback: ((UserInfo) -> Unit)? = null): Result2<UserInfo> {
        return safeApiCall(showErrorToast = true) {
            UserInfoFetcher(uid).request()
        }.also {
            if (it is Result2.Success) {
                onUserInfoLoadedCallback?.invoke(it.data)
            }
        }
    }

    suspend fun readNotification(id: Long?, callback: ((BasicResponse) -> Unit)? = null): Result2<BasicResponse> {
        return safeApiCall(showErrorToast = true) {
            ReadNotificationCoroutine(id).request()
        }.also {
            if (it is Result2.Success) {
                callback?.invoke(it.data)
                // Runs detached and is not awaited, so this function returns before it finishes;
                // its result and any failure are not passed back to the caller.
                GlobalScope.launch {
                    ReadNotificationResultCoroutine().request()
                }
            }
        }
    }

    suspend fun syncLearnTime(learnTime: Long, callback: ((Any?) -> Unit)? = null): Result2<Any?> {
        return safeApiCall(showErrorToast = true) {
            RemoveNotificationFetch(learnTime).request()
        }.also {
            if (it is Result2.Success) {
                callback?.invoke(it.data)
            }
        }
    }

    suspend fun uploadLearnRecords(wordCount: Int, learnRecords: ArrayList<Any?>, callback: (() -> Unit)? = null): Result2<Any?> {
        return safeApiCall(showErrorToast = true) {
            UserReplyFeedbackImageContinuation(wordCount, learnRecords).request()
        }.also {
            if (it is Result2.Success) {
                callback?.invoke()
            }
        }
    }

    suspend fun addShopOrder(
        productId: String,
        quantity: Int,
        customTaskId: String,
        callback: ((AddShopOrderResponse) -> Unit)? = null,
        failureCallback: (() -> Unit)? = null
    ): Result2<AddShopOrderResponse> {
        return safeApiCall(showErrorToast = true) {
            ShopOrderAdd(quantity, productId, customTaskId).request()
        }.also {
            if (it is Result2.Success) {
                callback?.invoke(it.data)
            } else {
                failureCallback?.invoke()
            }
        }
    }

    suspend fun sendFeedbackReply(type: Int, message: String, callback: (() -> Unit)? = null): Result2<Any?> {
        return safeApiCall(showErrorToast = true) {
            ReplyFeedbackFetcher(type, message).request()
        }.also {
            if (it is Result2.Success) {
                callback?.invoke()
            }
        }
    }

    suspend fun bindEmail(email: String, code: String, password: String, callback: (() -> Unit)? = null): Result2<BasicResponse> {
        return safeApiCall(showErrorToast = true) {
            EmailBind(email, code, password).request()
        }.also {
            if (it is Result2.Success) {
                // The callback runs before userInfo is patched, so it still sees the old email. If
                // userInfo is null, the patch is skipped but the refresh and event still happen.
                callback?.invoke()
                userInfo?.email = email
                userInfo?.passwordExist = true
                refreshUserInfo()
                EventBus.getDefault().post(UserInfoUpdateEvent())
            }
        }
    }

    suspend fun reportDailyTaskComplete(dailyTaskType: String, customTaskId: Map<String, String>?, callback: ((String) -> Unit)? = null): Result2<String> {
        // The local cache is stamped and the event posted before the request, whether or not the
        // report succeeds. A null or blank word skips the cache step, but the request is still
        // sent.
        if ("word" in dailyTaskType) {
            val word = customTaskId?.get("word")
            if (!word.isNullOrBlank()) {
                // Stamp the word's learn time in the local cache, adding it if it is not cached yet
                var isUpdated = false
                // any() stops at the first match, so only the first cached entry for this word is
                // stamped.
                WordInfoCache.wordInfos.any {
                    if (it.word == word) {
                        isUpdated = true
                        // Stored in whole seconds, not milliseconds: 12_345 ms becomes 12.
                        it.learn_time = System.currentTimeMillis() / 1000
                        true
                    } else {
                        false
                    }
                }
                // A new entry carries only the word and its learn time.
                if (!isUpdated) {
                    WordInfoCache.wordInfos.add(
                        WordInfo(
                            word,
                            learn_time = System.currentTimeMillis() / 1000
                        )
                    )
                }
                EventBus.getDefault().post(WordLearnTimeUpdateEvent(word))
            }
        }
        return safeApiCall(showErrorToast = true) {
            ReportDailyTaskCoroutine(dailyTaskType, customTaskId).request()
        }.also {
            if (it is Result2.Success) {
                callback?.invoke(it.data)
            }
        }
    }

    suspend fun bindGoogle(currentAccount: String): Result2<BasicResponse> {
        return safeApiCall(showErrorToast = true) {
            GoogleBind(currentAccount).request()
        }.also {
            if (it is Result2.Success) {
                userInfo?.googleSubjectExist = true
                refreshUserInfo()
                EventBus.getDefault().post(UserInfoUpdateEvent())
            }
        }
    }

    suspend fun bindPhone(phone: String, code: String): Result2<BasicResponse> {
        val formattedPhone = formatPhoneNumber(phone)
        return safeApiCall(showErrorToast = true) {
            PhoneBind(formattedPhone, code).request()
        }.also {
            if (it is Result2.Success) {
                // Stores the number as the caller entered it, not the formatted form that was
                // sent.
                userInfo?.phone = phone
                refreshUserInfo()
                EventBus.getDefault().post(UserInfoUpdateEvent())
            }
        }
    }
}
