/*
 * Declares the app's backend HTTP calls as one Retrofit interface. The calls cover sign-in and
 * accounts, notices, daily tasks, follows, paid services and feedback. Retrofit builds the
 * implementation at runtime, resolves each relative path against the base URL it was built with,
 * and converts each reply into the declared type through its converters. Every method except
 * refreshToken is a suspend function, so callers run them from coroutines and non-2xx replies
 * surface as thrown exceptions. refreshToken instead returns a Call that the caller must execute
 * or enqueue. No state is held here.
 */
package app.api

import com.mobile.shannon.pax.entity.BasicResponse
import com.mobile.shannon.pax.entity.GetTimestampResponse
import com.mobile.shannon.pax.entity.notification.NotificationNumInfo
import com.mobile.shannon.pax.entity.notification.PopActResponse
import com.mobile.shannon.pax.entity.notification.SystemNotification
import com.mobile.shannon.pax.entity.pay.PaxPayInfo
import com.mobile.shannon.pax.entity.pitayaservice.AddShopOrderResponse
import com.mobile.shannon.pax.entity.pitayaservice.ExpertReviewPriceResponse
import com.mobile.shannon.pax.entity.pitayaservice.ExpertReviewSpec
import com.mobile.shannon.pax.entity.pitayaservice.ExpertReviewType
import com.mobile.shannon.pax.entity.pitayaservice.MyServiceOrderResponse
import com.mobile.shannon.pax.entity.pitayaservice.PaperCheckResultResponse
import com.mobile.shannon.pax.entity.pitayaservice.PurchaseRecord
import com.mobile.shannon.pax.entity.pitayaservice.RecommendProduct
import com.mobile.shannon.pax.entity.pitayaservice.ResourceCheckInfo
import com.mobile.shannon.pax.entity.pitayaservice.SubmitDuplicateCheckingRequest
import com.mobile.shannon.pax.entity.pitayaservice.SubmitDuplicateCheckingResponse
import com.mobile.shannon.pax.entity.pitayaservice.UploadDocumentWithResourceCheckResponse
import com.mobile.shannon.pax.entity.pitayaservice.UploadPaxDocPaperCheckRequest
import com.mobile.shannon.pax.entity.sys.CheckNewNotificationResponse
import com.mobile.shannon.pax.entity.sys.HeadNotificationResponse
import com.mobile.shannon.pax.entity.sys.NotificationResponse
import com.mobile.shannon.pax.entity.user.BindEmailRequest
import com.mobile.shannon.pax.entity.user.BindPhoneRequest
import com.mobile.shannon.pax.entity.user.DailyTaskInfo
import com.mobile.shannon.pax.entity.user.FeedbackDetail
import com.mobile.shannon.pax.entity.user.FeedbackHistory
import com.mobile.shannon.pax.entity.user.GoogleLoginRequest
import com.mobile.shannon.pax.entity.user.IDCheckRequest
import com.mobile.shannon.pax.entity.user.IDCheckResponse
import com.mobile.shannon.pax.entity.user.LoginRequest
import com.mobile.shannon.pax.entity.user.LoginResponse
import com.mobile.shannon.pax.entity.user.PasswordLoginRequest
import com.mobile.shannon.pax.entity.user.QQLoginRequest
import com.mobile.shannon.pax.entity.user.RefreshTokenRequest
import com.mobile.shannon.pax.entity.user.RefreshTokenResponse
import com.mobile.shannon.pax.entity.user.RegisterDaysResponse
import com.mobile.shannon.pax.entity.user.ReportDailyTaskRequest
import com.mobile.shannon.pax.entity.user.SendEmailRequest
import com.mobile.shannon.pax.entity.user.SendSmsRequest
import com.mobile.shannon.pax.entity.user.SendSmsResponse
import com.mobile.shannon.pax.entity.user.SetAvatarResponse
import com.mobile.shannon.pax.entity.user.SetPasswordRequest
import com.mobile.shannon.pax.entity.user.SignInResponse
import com.mobile.shannon.pax.entity.user.SimpleUserItem
import com.mobile.shannon.pax.entity.user.ThirdPartyBindAccountRequest
import com.mobile.shannon.pax.entity.user.ThirdPartyBindAccountResponse
import com.mobile.shannon.pax.entity.user.ThirdPartyLoginRequest
import com.mobile.shannon.pax.entity.user.ThirdPartyLoginResponse
import com.mobile.shannon.pax.entity.user.ThirdPartyVerifyCodeRequest
import com.mobile.shannon.pax.entity.user.ThirdPartyVerifyCodeResponse
import com.mobile.shannon.pax.entity.user.UnbindRequest
import com.mobile.shannon.pax.entity.user.UploadUserQuestionnaireRequest
import com.mobile.shannon.pax.entity.user.UserInfo
import com.mobile.shannon.pax.entity.user.UserRegisterInfo
import com.mobile.shannon.pax.entity.user.VerifySmsCodeRequest
import com.mobile.shannon.pax.entity.user.WechatLoginRequest
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call

/**
 * Each method maps to one endpoint. The annotations give the HTTP verb and path, and each
 * parameter annotation says whether its argument goes in the query string, the JSON body, a form
 * body or a multipart part.
 */
interface ApiService {
    @GET("ts")
    suspend fun getTimestamp(): GetTimestampResponse

    @GET("serverkey")
    suspend fun getServerKey(): String

    /**
     * The request object is serialized into the JSON body by the installed converter, and the
     * reply is the generic BasicResponse shared by most write calls here.
     */
    @POST("email/verifycode/v2")
    suspend fun sendEmailVerifyCode(@Body request: SendEmailRequest): BasicResponse

    @POST("id_check")
    suspend fun checkId(@Body request: IDCheckRequest): IDCheckResponse

    @GET("is_id_check")
    suspend fun getIdCheck(): IDCheckResponse

    /**
     * Unlike sendEmailVerifyCode, the reply has its own type, SendSmsResponse, rather than
     * BasicResponse.
     */
    @POST("sendSMS/v2")
    suspend fun sendSms(@Body request: SendSmsRequest): SendSmsResponse

    /**
     * The username travels in the query string, not a body, so Retrofit URL-encodes it and the PUT
     * carries no body.
     */
    @PUT("set/username")
    suspend fun setUsername(@Query("username") username: String): BasicResponse

    @POST("email/bind")
    suspend fun bindEmail(@Body request: BindEmailRequest): BasicResponse

    @PUT("bind/phone")
    suspend fun bindPhone(@Body request: BindPhoneRequest): BasicResponse

    /**
     * The account is sent as a query parameter, so it appears in the request URL rather than in a
     * body.
     */
    @GET("login/is_registered")
    suspend fun checkRegistered(@Query("account") account: String): UserRegisterInfo

    /**
     * Shares the login/v4 path with login below, so the server can tell the two apart only from
     * the fields in the serialized body.
     */
    @POST("login/v4")
    suspend fun loginWithPassword(@Body request: PasswordLoginRequest): LoginResponse

    @POST("login/v4")
    suspend fun login(@Body request: LoginRequest): LoginResponse

    /**
     * Not a suspend function, so nothing is sent until the returned Call is run with execute() on
     * the current thread or with enqueue() for a callback. Each Call can be run only once; a
     * second attempt needs a clone.
     */
    @POST("refresh")
    fun refreshToken(@Body request: RefreshTokenRequest): Call<RefreshTokenResponse>

    @POST("user/upload_questionnaire_record")
    suspend fun uploadQuestionnaireRecord(@Body request: UploadUserQuestionnaireRequest): BasicResponse

    @PUT("set/forgetpswd")
    suspend fun resetPassword(@Body request: SetPasswordRequest): BasicResponse

    /**
     * Unlike the other verification calls, this one replies with a LoginResponse rather than a
     * BasicResponse.
     */
    @POST("set/verify")
    suspend fun verifySmsCode(@Body request: VerifySmsCodeRequest): LoginResponse

    /**
     * The body is form-encoded, so each map entry becomes one name=value field, and the keys must
     * match the field names the server reads. The reply is parsed as PaxPayInfo.
     */
    @FormUrlEncoded
    @POST("algorithm_service/purchase")
    suspend fun purchaseAlgorithm(@FieldMap params: Map<String, String>): PaxPayInfo

    /**
     * All three arguments are always sent as query values: type filters the reports, while start
     * and limit page them.
     */
    @GET("duplicate_checking/paper_report_list")
    suspend fun getPaperReportList(
        @Query("type") type: String,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): PaperCheckResultResponse

    @GET("check-in-data")
    suspend fun getCheckInData(): SignInResponse

    @PUT("daily-check-in")
    suspend fun dailyCheckIn(): SignInResponse

    /**
     * Multipart upload with a single part. The caller builds the MultipartBody.Part, so its form
     * name, file name and media type are chosen there.
     */
    @Multipart
    @PUT("set/figure")
    suspend fun setAvatar(
        @Part file: MultipartBody.Part
    ): SetAvatarResponse

    @GET("userInfo")
    suspend fun getUserInfo(): UserInfo

    /**
     * The reply body is converted straight to an Int rather than to an entity.
     */
    @GET("discover/help/pcoin_num")
    suspend fun getPcoinNum(): Int

    @GET("registerDays")
    suspend fun getRegisterDays(): RegisterDaysResponse

    @GET("head_notice")
    suspend fun getHeadNotice(): HeadNotificationResponse

    @PUT("close_head_notice")
    suspend fun closeHeadNotice(@Query("id") id: String): BasicResponse

    /**
     * When id is null, Retrofit leaves it out of the query string, so the request then carries
     * only action.
     */
    @PUT("active/report")
    suspend fun reportActivity(
        @Query("id") id: Int?,
        @Query("action") action: String
    ): BasicResponse

    @GET("active/detail")
    suspend fun getActiveDetail(): PopActResponse

    /**
     * All four query values are always sent: scopeType and messageType select the notices, while
     * start and limit page them.
     */
    @GET("notice/list/v2")
    suspend fun getNoticeList(
        @Query("scope_type") scopeType: Int,
        @Query("message_type") messageType: String,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): List<SystemNotification>

    /**
     * When id is null, Retrofit omits the id parameter entirely rather than sending an empty
     * value.
     */
    @PUT("notice/readv2")
    suspend fun markNoticeRead(@Query("id") id: Long?): BasicResponse

    /**
     * Unlike the other write calls here, the reply is parsed as NotificationResponse rather than
     * BasicResponse.
     */
    @DELETE("notice/remove")
    suspend fun removeNotice(@Query("id") id: Long): NotificationResponse

    @GET("notice/total")
    suspend fun getNoticeTotal(): NotificationNumInfo

    @GET("notice/unread")
    suspend fun getUnreadNotice(): CheckNewNotificationResponse

    @GET("vip/recommend")
    suspend fun getVipRecommend(): String

    /**
     * Takes a JSON body describing the document, while uploadWordResourceCheck below sends the
     * file itself as multipart. Both share the same reply type.
     */
    @POST("document_upload_resource_check")
    suspend fun uploadDocumentResourceCheck(@Body request: UploadPaxDocPaperCheckRequest): UploadDocumentWithResourceCheckResponse

    @Multipart
    @POST("word_upload_resource_check")
    suspend fun uploadWordResourceCheck(
        @Part file: MultipartBody.Part,
        @PartMap  params:Map<String,@JvmSuppressWildcards RequestBody>
    ): UploadDocumentWithResourceCheckResponse

    /**
     * The product type is passed as a query value, and the reply is parsed as a list of
     * ResourceCheckInfo.
     */
    @GET("products/resource_check")
    suspend fun getResourceCheck(@Query("product_type") productType: String): List<ResourceCheckInfo>

    /**
     * id may be null, in which case Retrofit drops it and only original_doc_id and type go in the
     * query.
     */
    @DELETE("duplicate_checking/paper_report_delete")
    suspend fun deletePaperReport(
        @Query("original_doc_id") originalDocId: String,
        @Query("type") type: String,
        @Query("id") id: Int?
    ): BasicResponse

    @POST("duplicate_checking/submit")
    suspend fun submitDuplicateChecking(@Body request: SubmitDuplicateCheckingRequest): SubmitDuplicateCheckingResponse

    @GET("products_recommendation")
    suspend fun getRecommendProducts(@Query("product_type") productType: String): List<RecommendProduct>

    /**
     * Has the same query shape as getFans: uid picks whose list is read, and start and limit page
     * it.
     */
    @GET("user/follows")
    suspend fun getFollows(
        @Query("uid") uid: Long,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): List<SimpleUserItem>

    @GET("userInfoByUID")
    suspend fun getUserInfoByUid(@Query("uid") uid: Long): UserInfo

    @GET("notice/new_fans_list")
    suspend fun getNewFansList(
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): List<SimpleUserItem>

    @GET("user/fans")
    suspend fun getFans(
        @Query("uid") uid: Long,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): List<SimpleUserItem>

    /**
     * status is sent as a plain Int, and the reply body is converted directly to String rather
     * than to an entity.
     */
    @PUT("user/follow")
    suspend fun setFollowStatus(
        @Query("uid") uid: Long,
        @Query("status") status: Int
    ): String

    @GET("daily_task")
    suspend fun getDailyTasks(): List<DailyTaskInfo>

    /**
     * The request goes out as a JSON body, but the reply is read as a raw String, like
     * setFollowStatus.
     */
    @POST("daily_task/complete")
    suspend fun completeDailyTask(@Body request: ReportDailyTaskRequest): String

    @GET("daily_task/share")
    suspend fun getDailyTaskShare(): String

    /**
     * The task name selects which duration is returned, and the reply body is read as a single
     * Long.
     */
    @GET("daily_task/duration")
    suspend fun getDailyTaskDuration(@Query("task") task: String): Long

    /**
     * The three third-party calls each pair their own request and response types, unlike the bind
     * calls further down, which reply with BasicResponse.
     */
    @POST("third_party/login")
    suspend fun thirdPartyLogin(@Body request: ThirdPartyLoginRequest): ThirdPartyLoginResponse

    @POST("third_party/bind_account")
    suspend fun thirdPartyBindAccount(@Body request: ThirdPartyBindAccountRequest): ThirdPartyBindAccountResponse

    @POST("third_party/verify_code/v2")
    suspend fun sendThirdPartyVerifyCode(@Body request: ThirdPartyVerifyCodeRequest): ThirdPartyVerifyCodeResponse

    /**
     * type filters the orders and start and limit page them, all as query values, and the reply is
     * parsed as MyServiceOrderResponse.
     */
    @GET("user/service_order")
    suspend fun getServiceOrders(
        @Query("type") type: String,
        @Query("start") start: Int,
        @Query("limit") limit: Int
    ): MyServiceOrderResponse

    @GET("user/expert_review/types")
    suspend fun getExpertReviewTypes(): List<ExpertReviewType>

    @GET("user/expert_review/specs")
    suspend fun getExpertReviewSpecs(): List<ExpertReviewSpec>

    /**
     * The price of a review of this type, turnaround and word limit, as the order would be
     * created with them.
     */
    @GET("user/expert_review/price")
    suspend fun getExpertReviewPrice(
        @Query("article_type") type: String,
        @Query("need_time") needTime: String,
        @Query("specification") specification: String
    ): ExpertReviewPriceResponse

    /**
     * Same form-encoded shape as purchaseAlgorithm: each map entry becomes one form field.
     */
    @FormUrlEncoded
    @POST("shop/order/add")
    suspend fun addShopOrder(@FieldMap params: Map<String, String>): AddShopOrderResponse

    @GET("invoice/orders")
    suspend fun getInvoiceOrders(): List<PurchaseRecord>

    /**
     * Sends any number of file parts plus text parts keyed by the map. An empty files list
     * contributes no parts, so only the map entries are sent.
     */
    @Multipart
    @POST("feedback/support")
    suspend fun submitFeedback(
        @Part files: List<MultipartBody.Part>,
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>
    ): BasicResponse

    /**
     * A DELETE with no parameters and no body, so the request itself names no account.
     */
    @DELETE("user_account")
    suspend fun deleteUserAccount(): BasicResponse

    @GET("feedback/support")
    suspend fun getFeedbackSupport(@Query("support_id") supportId: Int): FeedbackDetail

    @GET("feedback/supports")
    suspend fun getFeedbackSupports(): List<FeedbackHistory>

    @POST("mobileBind/qq")
    suspend fun bindQq(@Body request: QQLoginRequest): BasicResponse

    @POST("mobileBind/wechat")
    suspend fun bindWechat(@Body request: WechatLoginRequest): BasicResponse

    @POST("google/bind")
    suspend fun bindGoogle(@Body request: GoogleLoginRequest): BasicResponse

    /**
     * One unbind call serves all linked account kinds, which are distinguished only by the
     * UnbindRequest body.
     */
    @POST("deBind")
    suspend fun unbindAccount(@Body request: UnbindRequest): BasicResponse

    /**
     * Reads one config value by key, and the reply body is converted directly to String.
     */
    @GET("userConfig")
    suspend fun getUserConfig(@Query("key") key: String): String

    /**
     * Both key and value go in the query string of a PUT, so both are URL-encoded and no body is
     * sent.
     */
    @PUT("userConfig")
    suspend fun setUserConfig(@Query("key") key: String, @Query("value") value: String): BasicResponse

    /** A word studied on a word-recite screen: the study type, and the word book ("tag") and word in the body. */
    @POST("learning/word_study/report")
    suspend fun reportWordStudy(@Query("type") type: String, @Body body: Map<String, @JvmSuppressWildcards Any?>): BasicResponse
}
