/*
 * Receives WeChat SDK callbacks for this app and turns a successful share or a successful login
 * into EventBus events, then closes itself. Both onCreate and onNewIntent pass the delivering
 * intent to the shared API object, which calls back onReq or onResp on this activity.
 */
package com.mobile.pitaya.appwriter.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.mobile.pitaya.appwriter.WeChatApiHolder
import com.mobile.shannon.pax.entity.event.ShareToWechatSuccessEvent
import com.mobile.shannon.pax.entity.event.WechatAuthSuccessEvent
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.greenrobot.eventbus.EventBus

class WXEntryActivity : Activity(), IWXAPIEventHandler {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // handleIntent reads the SDK data in the intent and dispatches it to onReq or onResp on this
    // handler.
    WeChatApiHolder.wxApi.handleIntent(intent, this)
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    WeChatApiHolder.wxApi.handleIntent(intent, this)
  }

  override fun onReq(baseReq: BaseReq) {
    // Requests coming from WeChat are not handled; the screen just closes.
    finish()
  }

  override fun onResp(baseResp: BaseResp) {
    // Only an ERR_OK result posts an event, so a failed or cancelled share or login ends with no
    // event.
    if (baseResp.type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
      EventBus.getDefault().post(ShareToWechatSuccessEvent())
    } else if (baseResp.type == ConstantsAPI.COMMAND_SENDAUTH && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
      // The cast lets the following lines read the login code from the response.
      baseResp as SendAuth.Resp
      Log.i("pitaya", "WXEntryActivity:COMMAND_SENDAUTH code=${baseResp.code}")
      EventBus.getDefault().post(
          WechatAuthSuccessEvent(
              baseResp.code
          )
      )
    }
    // Every response closes the screen, whatever its type or result.
    finish()
  }
}
