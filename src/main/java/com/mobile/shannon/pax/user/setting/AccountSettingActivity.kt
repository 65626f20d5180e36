/*
 * Shows and edits the signed-in user's account in one of three sections, chosen once in initViews
 * from the "type" extra and read again by initData and the privacy code. Each clickable row gets
 * an AccountSettingClickListener holding its index, and the nested action classes are what the
 * dialogs it opens call back into. Most work runs as coroutines launched on the activity. The
 * avatar comes from the gallery, behind a storage permission, or from the camera. WeChat and QQ
 * links complete through EventBus auth events, and a successful link ends in refreshAccountInfo,
 * which fetches the user and redraws.
 */
package com.mobile.shannon.pax.user.setting

import android.view.View
import android.widget.TextView
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.mobile.shannon.base.service.Result
import com.mobile.shannon.base.utils.ToastUtil
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.appfunc.AppFunctionHelper
import com.mobile.shannon.pax.controllers.UserController
import com.mobile.shannon.pax.discover.DiscoverHelper
import com.mobile.shannon.pax.entity.event.QQAuthSuccessEvent
import com.mobile.shannon.pax.entity.event.WechatAuthSuccessEvent
import app.ui.view.loadImageWithGlide
import app.ui.view.setVisible
import kotlinx.android.synthetic.main.activity_account_setting.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pub.devrel.easypermissions.EasyPermissions

/**
 * Account settings: personal info (avatar, user name), account security (phone, email, linked
 * accounts, real name, cancel account) and privacy. The "type" extra picks the section shown:
 * "personal_info", "account_security" or "privacy".
 */
class AccountSettingActivity : PaxBaseActivity(), EasyPermissions.PermissionCallbacks {

    private var type: String? = null

    override fun getLayoutId(): Int = R.layout.activity_account_setting

    override fun getPageName(): String = "AccountSettingActivity"

    override fun initViews() {
        // A missing extra or any unknown value falls through to the personal info section, both
        // for the title and for the containers below.
        type = intent.getStringExtra("type")
        mTitleTv.text = getString(
            when (type) {
                "privacy" -> R.string.privacy_setting
                "account_security" -> R.string.account_security
                else -> R.string.personal_info
            }
        )
        // These three rules mirror the title's when, so exactly one container is visible for any
        // type, null included.
        mPersonalInfoContainer.setVisible(type != "privacy" && type != "account_security")
        mAccountSecurityContainer.setVisible(type == "account_security")
        mPrivacyContainer.setVisible(type == "privacy")

        // The numbers are the actions of AccountSettingClickListener.
        val rows = arrayOf<View>(
            mBackBtn, mAccountSecurityCheckLayout, mHideReadDataLayout, mHideThoughtsLayout,
            mHideStudyDataLayout, mHideFollowLayout, mCancelAccountLayout, mUserIconLayout, mUserIconIv,
            mUserNameLayout, mPhoneLayout, mEmailLayout, mWechatLayout, mQQLayout, mGoogleLayout,
            mHuaweiLayout, mAuthenticateLayout
        )
        // The array index is the action number, so inserting or reordering rows changes the action
        // of every later row.
        rows.forEachIndexed { action, view -> view.setOnClickListener(AccountSettingClickListener(this, action)) }
    }

    override fun initData() {
        // Without a cached user nothing is filled in and the privacy settings are not fetched
        // either.
        val user = UserController.userInfo ?: return
        mUserIconIv.loadImageWithGlide(R.drawable.ic_default_head_icon, user.figureUrl)
        // The name falls back from username to nickName to an empty text.
        mCurrentUserName.text = user.username ?: user.nickName ?: ""
        mCurrentPhone.text = user.phone ?: ""
        mCurrentEmail.text = user.email ?: ""
        // A linked-account row shows its name only while its exists flag is set; otherwise it is
        // blank, whatever the name field holds.
        mCurrentWechatAccount.text = if (user.wechatUnionIdExist) user.wechatName ?: "" else ""
        mCurrentQQ.text = if (user.qqUnionIdExist) user.qqName ?: "" else ""
        // The Google row shows the account's email, as there is no separate Google name here.
        mCurrentGoogle.text = if (user.googleSubjectExist) user.email ?: "" else ""
        mCurrentHuawei.text = user.huaweiName ?: ""
        // Unlike the other linked accounts, the Huawei row is hidden entirely unless its openid
        // exists.
        mHuaweiLayout.setVisible(user.huaweiOpenidExist)
        // Only the privacy section loads privacy values, so other sections never wait on that
        // request.
        if (type == "privacy") {
            launch { updatePrivacySettings(this@AccountSettingActivity) }
        }
    }

    /** Offers public or private for one privacy key, saves the choice and shows it again. */
    fun togglePrivacySetting(key: String) {
        DiscoverHelper.showTypeChooser(
            this,
            getString(R.string.privacy_setting),
            listOf(getString(R.string.public_thought), getString(R.string.private_thought))
        ) { position, _ ->
            launch {
                // Save and redraw run one after the other in the same coroutine, so the redraw
                // starts only after savePrivacySetting returns; the chooser position is passed on
                // unchanged.
                savePrivacySetting(key, this@AccountSettingActivity, position)
                updatePrivacySettings(this@AccountSettingActivity)
            }
        }
    }

    /** Option 0 is public, option 1 private: the values UserInfo's is...PrivateToMe read ("all" is seen by everyone). */
    fun privacyValueAt(which: Int): String = if (which == 1) "self" else "all"

    fun updatePrivacyText(view: TextView, value: String?) {
        // Any value other than "all", null included, is shown as private.
        view.text = getString(if (value == "all") R.string.public_thought else R.string.private_thought)
    }

    /** Picks one image from the gallery (cropped) and uploads it as the avatar. */
    fun pickImage() {
        AppFunctionHelper.pickSingleImage(this) { photos ->
            val paths = photos.filterNotNull()
            if (paths.isNotEmpty()) {
                launch { uploadAvatarFromPicture(paths, this@AccountSettingActivity) }
            }
        }
    }

    /** Takes a photo with the camera and uploads it as the avatar. */
    fun startCamera() {
        val onPath = CameraPathListener(this)
        PictureSelector.create(this)
            .openCamera(SelectMimeType.ofImage())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia?>?) {
                    // Only the first result's path is used; an empty or null result hands null to
                    // CameraPathListener.
                    onPath(result?.firstOrNull()?.realPath)
                }

                // Cancelling the camera leaves the avatar unchanged and shows nothing.
                override fun onCancel() {
                }
            })
    }

    /** The link that the WeChat row started; signed out, the event is the sign-in screen's. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wechatAuthSuccess(event: WechatAuthSuccessEvent) {
        if (!UserController.isLoggedIn()) return
        // The screen refreshes only on Result.Success; a failed link leaves it as it was, without
        // a message here.
        launch { if (UserController.bindWechat(event.code) is Result.Success) onBindSuccess(this@AccountSettingActivity) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun qqAuthSuccess(event: QQAuthSuccessEvent) {
        if (!UserController.isLoggedIn()) return
        launch { if (UserController.bindQQ(event.accessToken, event.openID) is Result.Success) onBindSuccess(this@AccountSettingActivity) }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        // Only this request code opens the gallery; grants for any other code do nothing.
        if (requestCode == 77789) {
            pickImage()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Any denial, for any request code, shows the same hint.
        ToastUtil.show(getString(R.string.ensure_permission_hint), false)
    }

    class SecurityCheckPassedAction(private val activity: AccountSettingActivity) : () -> Unit {
        /**
         * A passed check and one that needs verifying first both end in BindLoginAction, so the
         * two give the same result.
         */
        override fun invoke() = BindLoginAction(activity).invoke()
    }

    class SecurityCheckVerifyAction(private val activity: AccountSettingActivity) : () -> Unit {
        override fun invoke() = BindLoginAction(activity).invoke()
    }

    /** Too many verification codes asked for today: no more are sent. */
    class SecurityCheckLimitAction(private val activity: AccountSettingActivity) : () -> Unit {
        override fun invoke() {
            ToastUtil.show(activity.getString(R.string.sms_verify_limit_hint), false)
        }
    }

    class CancellationConfirmAction(private val activity: AccountSettingActivity) : () -> Unit {
        override fun invoke() = CancelAccountLauncher(activity).invoke()
    }

    /** Position 0 is the gallery, 1 the camera, in the order AccountSettingClickListener lists them. */
    class AvatarSourceSelectedAction(private val activity: AccountSettingActivity) : (Int, String) -> Unit {
        override fun invoke(position: Int, title: String) {
            // Any position other than 0 opens the camera directly; the gallery goes through
            // StoragePermissionRequest first.
            if (position == 0) {
                StoragePermissionRequest(activity).invoke()
            } else {
                activity.startCamera()
            }
        }
    }

    class UserNameRenamedAction(private val activity: AccountSettingActivity) : (String) -> Boolean {
        override fun invoke(newName: String): Boolean {
            // A blank name is rejected with false and nothing is sent; true only means the update
            // was started, not that the server accepted it.
            if (newName.isBlank()) return false
            activity.launch { updateUsername(newName, activity) }
            return true
        }
    }

    class UnbindWechatAction(private val activity: AccountSettingActivity) : () -> Unit {
        override fun invoke() {
            // The unbind runs in the activity's scope, like the other unbind actions below.
            activity.launch { WechatUnbindCoroutine(activity).invoke() }
        }
    }

    class UnbindQqAction(private val activity: AccountSettingActivity) : () -> Unit {
        override fun invoke() {
            activity.launch { QqUnbindCoroutine(activity).invoke() }
        }
    }

    class UnbindGoogleAction(private val activity: AccountSettingActivity) : () -> Unit {
        override fun invoke() {
            activity.launch { activity.unlinkGoogle() }
        }
    }

    class UnbindHuaweiAction(private val activity: AccountSettingActivity) : () -> Unit {
        override fun invoke() {
            activity.launch { activity.unlinkHuawei() }
        }
    }

    companion object {
        /** Fetches the user again and redraws the screen. */
        fun refreshAccountInfo(activity: AccountSettingActivity) {
            // The fetch and redraw happen asynchronously, so this returns before the screen
            // changes.
            activity.launch { updateUserInfo(activity) }
        }

        fun onBindSuccess(activity: AccountSettingActivity) {
            // A successful link does nothing beyond refreshing the account info.
            refreshAccountInfo(activity)
        }
    }
}
