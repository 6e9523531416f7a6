/*
 * Activity that receives WeChat SDK callback intents, lets the SDK parse each one into onReq or
 * onResp, and closes at once. Payment results always go out as payment messages. For other
 * responses, the static wechatRespType decides between a login message carrying the auth code and
 * ThirdPartManager's WeChat handler.
 */
package com.elrivio.textile.nest.xpark.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.base.ui.library.logic.MessageCenter;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.AccountMsgType;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.elrivio.textile.nest.xpark.ui.sns.ThirdPartManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调界面：把登录、分享、支付的结果交给消息中心后关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /** 1 登录，2 分享；发请求前由调用方设置 */
    private static int wechatRespType;

    public static void setWechatRespType(int type) {
        // Static, so the value stays set after the caller is gone; whichever value was set last
        // decides routing for every non-payment response.
        wechatRespType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reaching a running instance is handled the same way as the first.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(intent, this);
        // Finishing right after the hand-off keeps this screen from staying on view.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Checked before wechatRespType, so payment results are routed the same way whatever type
        // was set.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                MessageCenter.getInstance().sendEmptyMesage(SystemMsgType.PAY_WECHAT_CANCEL);
            } else {
                // Any error other than a cancel sends false.
                MessageCenter.getInstance().sendMessage(SystemMsgType.PAY_WECHAT_RESULT, resp.errCode == BaseResp.ErrCode.ERR_OK);
            }
        } else if (wechatRespType == 1) {
            // LoginActivity 用 code 换取 token
            Bundle bundle = new Bundle();
            // success needs both ERR_OK and an auth response. The code is added whenever the
            // response is an auth response, even on failure.
            bundle.putBoolean("success", resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp);
            if (resp instanceof SendAuth.Resp) {
                bundle.putString("code", ((SendAuth.Resp) resp).code);
            }
            MessageCenter.getInstance().sendMessage(AccountMsgType.GET_WECHAT_CODE, bundle);
        } else {
            // Reached for type 2 and for any other value, including the initial 0.
            ThirdPartManager.getWeChatInstants().onResp(resp);
        }
    }
}
