/*
 * Receives callbacks from the com.igexin push SDK and mostly logs them. Each transmitted message
 * is acknowledged to the SDK with a feedback call. When a message carries a payload, the app is
 * notified through MessageCenter and MessageCenterActivity is started, but the payload text itself
 * is only logged. Command results are routed by action code to setTagResult or feedbackResult,
 * which log a readable outcome.
 */
package com.elrivio.textile.nest.xpark.service;

import android.content.Context;

import com.base.ui.library.logic.MessageCenter;
import com.base.ui.library.ui.view.ActivityManager;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.FeedbackCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.elrivio.textile.nest.xpark.ui.activity.system.MessageCenterActivity;

public class GeTPushIntentService extends GTIntentService {
    public GeTPushIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Logger.i("onReceiveServicePid -> " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();
        // 第三方回执调用接口
        PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        Logger.i("收到个推返回数据：appid = " + appid + "\n taskid = " + taskid + "\n messageid = " + messageid
                + "\n pkg = " + pkg + "\n cid = " + cid );

        if (payload == null) {
            Logger.i("receiver payload = null");
        } else {
            // Decoded with the platform default charset.
            String data = new String(payload);
            Logger.i("receiver payload = " + data);
            // 推送消息到达
            MessageCenter.getInstance().sendEmptyMesage(SystemMsgType.RECEIVE_GETUI_PUSH_MESSAGE);

            // Started with null extras for every message that has a payload.
            ActivityManager.getInstance().startChildActivity(context,MessageCenterActivity.class,null);
        }
        Logger.i("----------------------------------------------------------------------------------------------");
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // The client id is only logged; it is not stored or sent anywhere here.
        Logger.i("收到个推clientid = " + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Logger.i("个推服务在线状态： " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Logger.i("个推服务 onReceiveCommandResult -> " + cmdMessage);

        int action = cmdMessage.getAction();

        // 10009: 设置标签结果, 10006: 第三方回执结果
        if (action == 10009) {
            // The casts rely on the SDK delivering a SetTagCmdMessage for 10009 and a
            // FeedbackCmdMessage for 10006. Any other action code is ignored.
            setTagResult((SetTagCmdMessage) cmdMessage);
        } else if ((action == 10006)) {
            feedbackResult((FeedbackCmdMessage) cmdMessage);
        }
    }

    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();

        String text = "设置标签失败, 未知异常";
        // Parses the code as an int and picks a message. Unlisted codes such as 20007 fall to
        // default and keep the initial unknown-error text, which is the same text that case 20005
        // sets.
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                break;
            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;
            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
                break;
            case 20003:
                text = "设置标签失败, 标签重复";
                break;
            case 20004:
                text = "设置标签失败, 服务未初始化成功";
                break;
            case 20005:
                text = "设置标签失败, 未知异常";
                break;
            case 20006:
                text = "设置标签失败, tag 为空";
                break;
            case 20008:
                text = "还未登陆成功";
                break;
            case 20009:
                text = "该应用已经在黑名单中,请联系售后支持!";
                break;
            case 20010:
                text = "已存 tag 超过限制";
                break;
            default:
                break;
        }
        Logger.i("settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    /**
     * Only logs the fields of the feedback receipt, including the SDK timestamp; no app state
     * changes.
     */
    private void feedbackResult(FeedbackCmdMessage feedbackCmdMsg) {
        String appid = feedbackCmdMsg.getAppid();
        String taskid = feedbackCmdMsg.getTaskId();
        String actionid = feedbackCmdMsg.getActionId();
        String result = feedbackCmdMsg.getResult();
        long timestamp = feedbackCmdMsg.getTimeStamp();
        String cid = feedbackCmdMsg.getClientId();

        Logger.i("onReceiveCommandResult -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nactionid = " + actionid + "\nresult = " + result
                + "\ncid = " + cid + "\ntimestamp = " + timestamp);
    }
}
