package com.mobile.shannon.pax

import android.content.pm.PackageManager

/**
 * The pages that the app opens on its web hosts, each with its test-environment twin, and the
 * texts of the policy dialogs. The environment page may point the H5 ones elsewhere for a run.
 */
object AppUrls {

    var writingBaseUrl = "https://writing.service.example/#/"
    var writingWxMiniUrl = "https://writing-test.service.example/#/"
    // The editor bundled in the app's assets, used when online writing is off.
    var writingEditorUrl = "file:///android_asset/dist/index.html#/"

    var wechatPayUrl = "https://h5.service.example/pages/pay/wechat"
    var mallUrl = "https://h5.service.example/pages/mall"
    var mallTestUrl = "https://h5-test.service.example/pages/mall"
    var vipUrl = "https://h5.service.example/pages/vip"
    var vipTestUrl = "https://h5-test.service.example/pages/vip"
    var freeVipInviteUrl = "https://h5.service.example/pages/invite/freeVip"
    var freeVipInviteTestUrl = "https://h5-test.service.example/pages/invite/freeVip"

    const val wordsExplosionUrl = "https://h5.service.example/pages/wordsExplosion"
    const val licenseAgreementUrl = "https://www.service.example/agreement/license"
    const val privacyPolicyUrl = "https://www.service.example/agreement/privacy"
    const val policyHtmlUrl = "https://www.service.example/agreement/aigc"
    const val helpUrl = "https://www.service.example/help"
    const val manualUrl = "https://www.service.example/manual"
    const val aigcUserGuideUrl = "https://www.service.example/help/aigc"

    /** The authority of the app's file provider, as the manifest's meta-data names it. */
    val fileProviderAuthority: String by lazy {
        val app = PaxApplication.getInstance()
        try {
            app.packageManager.getApplicationInfo(app.packageName, PackageManager.GET_META_DATA)
                .metaData?.getString("PaxFileProviderAuthorities")
        } catch (e: Throwable) {
            null
        } ?: (app.packageName + ".fileprovider")
    }

    val policyTitle: String
        get() = "用户协议与隐私政策"

    val policyContent: String
        get() = "欢迎使用${PaxApplication.pitayaApp.getAppName()}！在使用前，请仔细阅读《用户协议》、《隐私政策》" +
                "及《${PaxApplication.pitayaApp.getAppName()}权限申请与使用情况说明》。我们只在你使用相应功能时申请所需的权限，" +
                "并按照上述文件处理你的个人信息。点击“同意”即表示你已阅读并同意上述内容。"

    val permissionListTitle: String
        get() = "${PaxApplication.pitayaApp.getAppName()}权限申请与使用情况说明"

    val permissionListText: String
        get() = "存储：导入、导出文档和保存图片时读写文件。\n" +
                "相机：拍照识别文字或上传图片时使用。\n" +
                "网络：同步文档、查询词典和使用AI写作功能。\n" +
                "悬浮窗：开启悬浮写作球时在其他应用上方显示。\n" +
                "麦克风：配音和语音功能录音时使用。"
}
