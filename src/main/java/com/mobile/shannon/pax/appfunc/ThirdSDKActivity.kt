/*
 * Shows a fixed list describing the third-party SDKs the app uses. initViews wires the back
 * button, builds six ThirdSdkInfo entries, adds a header row and binds them through
 * ThirdSDKAdapter, whose convert fills each row's name, description, data type and website.
 * initData is empty because all content is hard-coded.
 */
package com.mobile.shannon.pax.appfunc

import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mobile.shannon.pax.PaxBaseActivity
import com.mobile.shannon.pax.R
import com.mobile.shannon.pax.entity.sys.ThirdSdkInfo
import android.view.LayoutInflater
import kotlinx.android.synthetic.main.activity_third_sdk.*

/**
 * 第三方SDK说明页面
 *
 */
class ThirdSDKActivity : PaxBaseActivity() {

    override fun getPageName() = title

    private val title = "第三方SDK说明页"

    override fun getLayoutId() = R.layout.activity_third_sdk

    override fun initViews() {
        mBackBtn.setOnClickListener {
            finish()
        }

        // Fixed size lets RecyclerView skip relayout of itself when items change.
        mList.setHasFixedSize(true)
        mList.layoutManager = LinearLayoutManager(this)
        // Inflated with a null parent, so the root layout parameters from the header XML are not
        // applied.
        val itemHeaderView = LayoutInflater.from(mList.context).inflate(R.layout.item_third_sdk_header, null)
        // Each entry holds a name, Chinese and English texts for purpose and shared data, and a
        // website; convert shows the text from desc() and dataType().
        val adapter = ThirdSDKAdapter(arrayListOf(
                ThirdSdkInfo("微信开放平台SDK", "支持微信授权登录、微信分享和微信支付", "设备标识信息", "Supports Wechat authorized login, Wechat sharing and Wechat payment", "Device identification information", "https://open.weixin.qq.com/"),
                ThirdSdkInfo("QQ分享SDK", "帮助用户分享内容至QQ", "设备标识信息", "Help users sharing content to QQ", "Device identification information", "https://open.tencent.com/"),
                ThirdSdkInfo("Alipay（支付宝）SDK", "帮助用户在应用内使用支付宝支付", "设备标识信息", "Help users to use Alipay payment in application", "Device identification information", "https://open.alipay.com/"),
                ThirdSdkInfo("MobPush（袤博）SDK", "消息推送", "设备标识信息", "Message push", "Device identification information", "https://www.mob.com/"),
                ThirdSdkInfo("腾讯Bugly SDK", "崩溃监控上报", "未共享数据", "Crash monitoring and reporting", "No sharing data", "https://bugly.qq.com/"),
                ThirdSdkInfo("阿里云语音合成SDK", "语音合成", "未共享数据", "Speech synthesis", "No sharing data", "https://ai.aliyun.com/nls/tts")
        )).apply {
            // The header takes the first adapter position, ahead of the six SDK rows.
            addHeaderView(itemHeaderView)
        }
        mList.adapter = adapter
    }

    override fun initData() {
    }

    inner class ThirdSDKAdapter(list: ArrayList<ThirdSdkInfo>) :
            BaseQuickAdapter<ThirdSdkInfo, BaseViewHolder>(R.layout.item_third_sdk, list) {
        /**
         * Called once per bound row; the website is set as plain text and is not made clickable
         * here.
         */
        override fun convert(helper: BaseViewHolder, info: ThirdSdkInfo) {
            helper.setText(R.id.mNameTv, info.name)
            helper.setText(R.id.mDescTv, info.desc())
            helper.setText(R.id.mDataTv, info.dataType())
            helper.setText(R.id.mWebsiteTv, info.website)
        }
    }
}
