/*
 * Shows the outcome of a WeChat payment as a toast and closes once a pay response arrives. Intents
 * reach the shared API object from onCreate and onNewIntent, and the SDK then calls back onReq or
 * onResp on this activity. Only responses whose type is the pay command are acted on; any other
 * response leaves the screen open.
 */
package com.mobile.pitaya.appwriter.wxapi

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.mobile.pitaya.appwriter.WeChatApiHolder
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

  private val api: IWXAPI = WeChatApiHolder.wxApi

  override fun onCreate(bundle: Bundle?) {
    super.onCreate(bundle)
    api.handleIntent(intent, this)
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // Replaces the stored intent so later reads of getIntent see this newest intent, not the one
    // that first started the activity.
    setIntent(intent)
    api.handleIntent(intent, this)
  }

  /**
   * Requests are ignored and do not close the screen.
   */
  override fun onReq(baseReq: BaseReq) {}

  override fun onResp(baseResp: BaseResp) {
    Log.d("WXPayEntryActivity", "onPayFinish, errCode = ${baseResp.errCode}")

    // Any response whose type is not the pay command skips the toast and the finish.
    if (baseResp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
      // The toasts mean user cancelled, payment error and payment succeeded, and the first two
      // append the numeric code, e.g. -2 for cancel. Any other error code matches no branch, so no
      // toast appears, but the screen still closes.
      when (baseResp.errCode) {
        BaseResp.ErrCode.ERR_USER_CANCEL  -> {
          Log.d("WXPayEntryActivity", "onResp: resp.errCode = -2  用户取消")
          Toast.makeText(
              this, "用户取消" + baseResp.errCode, Toast.LENGTH_SHORT
          ).show()
        }
        BaseResp.ErrCode.ERR_COMM         -> {
          Toast.makeText(
              this, "支付错误" + baseResp.errCode, Toast.LENGTH_SHORT
          ).show()
          Log.d("WXPayEntryActivity", "onResp: resp.errCode = -1  支付错误")
        }
        BaseResp.ErrCode.ERR_OK           -> {
          Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show()
          Log.d("WXPayEntryActivity", "onResp: resp.errCode = 0   支付成功")
        }
      }
      finish()
    }
  }
}
