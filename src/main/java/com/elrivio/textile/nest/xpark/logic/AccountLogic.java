/*
 * Talks to the account server for phone and third-party login, registration, binding an openId to
 * a mobile number, verification codes, password recovery and change, logout, and swapping a WeChat
 * authorization code for a token. Each request method builds a JSON body (or query parameters),
 * attaches a callback and posts asynchronously, so results come back later as AccountMsgType
 * messages rather than as return values. The fields token, account and hasBeenLogined are shared
 * state: successful logins and binding overwrite them, most requests send token, and logout clears
 * the flag and, through cleanCache, the account. Every successful login path ends in
 * sendLoginResult, which prepares user storage and the related logic before it announces
 * LOGIN_RESULT.
 */
package com.elrivio.textile.nest.xpark.logic;

import android.content.Context;
import android.os.Bundle;

import com.base.ui.library.logic.BaseLogic;
import com.base.ui.library.logic.IMessageSend;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.AccountMsgType;
import com.misarex.library.TigerOkHttp;
import com.misarex.library.common.BaseJson;
import com.misarex.library.common.RequestCallback;
import com.misarex.library.common.ResultItem;
import com.misarex.library.exeception.TigerHttpException;
import com.misarex.library.parser.TigerDefaultParser;
import com.misarex.library.request.TigerJsonRequest;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.account.Account;
import com.elrivio.textile.nest.xpark.model.account.WeChatAccessToken;
import com.elrivio.textile.nest.xpark.model.user.UserIdentity;
import com.elrivio.textile.nest.xpark.utils.NumericUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLogic extends BaseLogic {

    private Context mContext;

    public AccountLogic(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * The account from the last successful login or bind in this process. It is null until one
     * succeeds and null again after cleanCache. It holds the identifier and password as they were
     * sent, and the server user id as a decimal string.
     */
    private Account account;

    /**
     * Set true only in a successful login or bind callback and set false by logout. No request in
     * this class reads it; outside code reads it through the getter.
     */
    private boolean hasBeenLogined = false;

    /**
     * Sent as the token field of most request bodies. It starts as a fixed value and is replaced
     * by the token returned from each successful phone, third-party or bind login, so later
     * requests carry the one the server issued.
     */
    private String token = "ABCDEFGHIJKHMN";

    public Account getCurrentAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Reads from the account database operator, not from memory, so it can return an account while
     * the account field is null; resetLoginPassword falls back to it.
     */
    public Account getLastLoginAccount() {
        return App.getInstance().getDbManager().getAccountDbOperator().getLastUserAccount();
    }

    public boolean hasBeenLogined() {
        return hasBeenLogined;
    }

    public void setHasBeenLogined(boolean beenLogined) {
        this.hasBeenLogined = beenLogined;
    }

    /**
     * 登陆
     *
     * @param phone
     * @param pwd
     */
    public void loginForPhoneNumber(final String phone, final String pwd) {
        // Only the phone number is logged; the password is masked.
        Logger.i(String.format("我要登录[%s,%s])", phone, "***"));
        TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().getLoginURL());
        request.setDataParser(new TigerDefaultParser(request));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", phone);
            jsonObject.put("pwd", pwd);
            jsonObject.put("token", token);
            // Every JSON body built in this class sends source as the constant 1.
            jsonObject.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(jsonObject.toString());
        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem data) {
                // account_id becomes the current user's id on UserLogic and, as a string, the
                // Account's userId; for example 1024 becomes "1024".
                int id = data.getInt("account_id");
                // From here on, later requests send the token the server returned instead of the
                // starting value.
                token = data.getString("token");
                App.getInstance().getLogicManager().getUserLogic().getMe().setId(id);

                App.getInstance().getLogicManager().getUserLogic().getMe().setMemberId(data.getInt("member_id"));

                // The flag and account are set before sendLoginResult, which reads the account
                // back out of the bundle to open that user's database.
                hasBeenLogined = true;
                account = new Account();
                account.setIdentify(phone);
                account.setPassword(pwd);
                account.setType(Account.AccountType.Phone);
                account.setUserId(id + "");

                Logger.i("手机号登陆成功,uerId: " + id);

                Bundle bundle = new Bundle();
                bundle.putBoolean("success", true);
                bundle.putSerializable("account", account);
                sendLoginResult(bundle);
            }

            @Override
            public void onFailure(TigerHttpException e) {
                // The failure also goes through sendLoginResult, which skips all user setup
                // because success is false and only forwards LOGIN_RESULT with the error message.
                Logger.i("登陆失败:" + e.getMessage());
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", false);
                bundle.putString("errorMessage", e.getMessage());
                sendLoginResult(bundle);
            }
        });
        // Returns at once; every outcome is reported from the callbacks above.
        TigerOkHttp.postAsync(request);
    }

    public void loginForQQ(final String openId) {
        Logger.i("QQ授权成功，开始登录,openId:" + openId);
        // QQ is sent as sourceType 2 and WeChat below as 1. These numbers must match the switch
        // and the not-bound mapping in loginThirdPart. accountNo is sent empty.
        loginThirdPart(openId, 2, "");
    }

    public void loginForWeChat(final String openId) {
        Logger.i("Wechat授权成功，开始登录，openId:" + openId);
        loginThirdPart(openId, 1, "");
    }

    /**
     * Posts an openId login for a third-party source, where type 1 is WeChat and 2 is QQ. arg is
     * sent as accountNo and, on success, stored as the Account's password; both callers pass an
     * empty string.
     */
    public void loginThirdPart(final String openId, final int type, final String arg) {
        TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().getThirdPartLoginURL());
        request.setDataParser(new TigerDefaultParser(request));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("openId", openId);
            // sourceType goes out as a string; for example type 2 becomes "2".
            jsonObject.put("sourceType", "" + type);
            jsonObject.put("accountNo", arg);
            jsonObject.put("token", token);
            jsonObject.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(jsonObject.toString());
        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem data) {

                int accountId = data.getInt("account_id");
                // An account_id of 0 means the openId has no linked mobile account. Login state is
                // left unchanged, and the message carries the openId and type that
                // bindThirdAccountForMobile takes. No success key is set.
                if (accountId == 0) {
                    //means not exist this 3party account
                    Bundle bundle = new Bundle();
                    bundle.putString("openId", openId);
                    // Any type other than 1 is reported as QQ here.
                    bundle.putSerializable("type", type == 1 ? Account.AccountType.Wechat : Account.AccountType.QQ);
                    Logger.i("第三方登录失败，未绑定");
                    sendMessage(AccountMsgType.THIRD_ACCOUNT_NOT_BIND_MOBILE, bundle);
                    return;
                } else {
                    App.getInstance().getLogicManager().getUserLogic().getMe().setId(accountId);

                    App.getInstance().getLogicManager().getUserLogic().getMe().setMemberId(data.getInt("member_id"));

                    token = data.getString("token");
                    account = new Account();
                    account.setIdentify(openId);
                    account.setPassword(arg);
                    account.setUserId(accountId + "");
                    // Only 1 and 2 set a type; for any other value this switch leaves the type
                    // unset.
                    switch (type) {
                        case 1:
                            Logger.i("微信登录成功，返回account_id:" + accountId);
                            account.setType(Account.AccountType.Wechat);
                            break;
                        case 2:
                            Logger.i("QQ登录成功，返回account_id:" + accountId);
                            account.setType(Account.AccountType.QQ);
                            break;
                    }
                    hasBeenLogined = true;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("success", true);
                    bundle.putSerializable("account", account);
                    //与服务器同步用户信息
                    sendLoginResult(bundle);
                }

            }

            @Override
            public void onFailure(TigerHttpException e) {
                Logger.i("登陆失败：" + e.getMessage());
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", false);
                bundle.putString("errorMessage", e.getMessage());
                sendLoginResult(bundle);
            }
        });
        TigerOkHttp.postAsync(request);
    }

    /**
     * The shared ending for phone, third-party and bind logins. On success it opens the database
     * for the account's user id, saves the account, asks UserLogic to fetch the user's
     * information, requests the identity list only when none is loaded, loads local settings and
     * binds the push id. All of this happens before LOGIN_RESULT is sent. On failure it only
     * forwards the bundle.
     */
    private void sendLoginResult(Bundle bundle) {
        boolean result = bundle.getBoolean("success");
        if (result) {

            // Every success bundle passed here carries an Account under "account", so this cast
            // and getUserId do not meet null.
            Account acc = (Account) bundle.getSerializable("account");
            Logger.i(String.format("打开用户[ %s ]的数据库,开始登录", acc.getUserId()));
            App.getInstance().getDbManager().openUserDb(acc.getUserId());
            App.getInstance().getDbManager().getAccountDbOperator().saveAccount(acc);
            App.getInstance().getLogicManager().getUserLogic().getUserInformation();

            if (App.getInstance().getLogicManager().getUserLogic().getUserIdentityList().isEmpty()) {
                App.getInstance().getLogicManager().getUserLogic().requestUserIdentityList();
            }

            App.getInstance().getLogicManager().getSystemLogic().loadLocalSettings();
            // true binds the push client id; logout passes false to unbind it.
            App.getInstance().getLogicManager().getSystemLogic().bindPushCid(true);
        }
        sendMessage(AccountMsgType.LOGIN_RESULT, bundle);
    }

    /**
     * Unlike login, the result goes to the sender the caller passes in, not to this logic's own
     * messages, and success changes no login state. The new account id is returned as a string
     * under "id".
     */
    public void register(final IMessageSend sender, String phoneNum, String psd, UserIdentity identity, String msgCode) {
        Logger.i(String.format("大屌要注册,开始上税[%s ,%s ]", phoneNum, "***"));
        TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().getRegisterURL());
        request.setDataParser(new TigerDefaultParser(request));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", phoneNum);
            jsonObject.put("pwd", psd);
            // identity must not be null: its id is read and turned into a string before any
            // request is made.
            jsonObject.put("identity", identity.getId() + "");
            jsonObject.put("identityCode", msgCode);
            jsonObject.put("token", token);
            jsonObject.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(jsonObject.toString());
        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem data) {

                // 获取服务器返回注册账号Id
                String accountId = data.getString("id");

                Bundle bundle = new Bundle();
                bundle.putBoolean("success", true);
                bundle.putString("id", accountId);
                sender.sendMessage(AccountMsgType.REGISTER_RESULT, bundle);

            }

            @Override
            public void onFailure(TigerHttpException e) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", false);
                bundle.putString("errorMessage", e.getMessage());
                sender.sendMessage(AccountMsgType.REGISTER_RESULT, bundle);
            }
        });
        TigerOkHttp.postAsync(request);
    }

    /**
     * 第三方注册
     *
     * @param sender
     * @param accountType
     * @param openId
     * @param phoneNum
     * @param psd
     * @param identity
     * @param msgCode
     */
    public void registForThirdAccount(final IMessageSend sender, Account.AccountType accountType, String openId, String phoneNum, String psd, UserIdentity identity, String msgCode) {
        Logger.i(String.format("大屌要注册,开始上税[openId-%s,phoneNum-%s,pwd-%s ]", openId, phoneNum, "***"));
        TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().getThirdRegisterURL());
        request.setDataParser(new TigerDefaultParser(request));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", phoneNum);
            jsonObject.put("pwd", psd);
            jsonObject.put("openId", openId);
            jsonObject.put("sourceType", accountType.getValue());
            jsonObject.put("identity", identity.getId() + "");
            jsonObject.put("identityCode", msgCode);
            jsonObject.put("token", token);
            jsonObject.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(jsonObject.toString());
        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem data) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", true);
                sender.sendMessage(AccountMsgType.THIRD_ACCOUNT_REGISTER_RESULT, bundle);
            }

            @Override
            public void onFailure(TigerHttpException e) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", false);
                bundle.putString("errorMessage", e.getMessage());
                sender.sendMessage(AccountMsgType.THIRD_ACCOUNT_REGISTER_RESULT, bundle);
            }
        });
        TigerOkHttp.postAsync(request);
    }


    /**
     * 绑定第三方账号和手机号，并且登陆
     *
     * @param phoneNum
     * @param psd
     * @param openId
     * @param accountType
     */
    public void bindThirdAccountForMobile(String phoneNum, final String psd, final String openId, final Account.AccountType accountType) {
        Logger.i(String.format("绑定手机号并登录,手机号(%s),账号类别(%s)", phoneNum, accountType == Account.AccountType.QQ ? "QQ" : "WeChat"));
        TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().getTirdAccountBindMobileURL());
        request.setDataParser(new TigerDefaultParser(request));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", phoneNum);
            jsonObject.put("pwd", psd);
            jsonObject.put("openId", openId);
            jsonObject.put("sourceType", accountType.getValue());
            jsonObject.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(jsonObject.toString());
        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem data) {
                int accountId = data.getInt("account_id");
                // An account_id of 0 sends an empty bundle, so a reader of getBoolean("success")
                // gets false, the Bundle default, and no errorMessage.
                if (accountId == 0) {
                    Bundle bundle = new Bundle();
                    sendMessage(AccountMsgType.THIRD_ACCOUNT_BIND_MOBILE_RESULT, bundle);
                } else {
                    App.getInstance().getLogicManager().getUserLogic().getMe().setId(accountId);

                    App.getInstance().getLogicManager().getUserLogic().getMe().setMemberId(data.getInt("member_id"));

                    token = data.getString("token");
                    account = new Account();
                    account.setIdentify(openId);
                    account.setPassword(psd);
                    account.setUserId(accountId + "");
                    account.setType(accountType);
                    hasBeenLogined = true;

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("success", true);
                    bundle.putSerializable("account", account);
                    //与服务器同步用户信息
                    sendLoginResult(bundle);
                }
            }

            @Override
            public void onFailure(TigerHttpException e) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", false);
                bundle.putString("errorMessage", e.getMessage());
                // Failure and the 0 case report THIRD_ACCOUNT_BIND_MOBILE_RESULT, while success
                // reports LOGIN_RESULT through sendLoginResult, so listeners have to handle both
                // message types.
                sendMessage(AccountMsgType.THIRD_ACCOUNT_BIND_MOBILE_RESULT, bundle);
            }
        });
        TigerOkHttp.postAsync(request);
    }

    /**
     * 注册取验证码
     *
     * @param phone
     */
    public void getVerify2RegisterRequest(String phone) {
        Logger.i(String.format("获取[ 注册: %s]的验证码", phone));
        getVerifyRequest(phone, 1);
    }

    /**
     * 取验证码
     *
     * @param phone
     */
    public void getVerify2EditPwd(String phone) {
        Logger.i(String.format("获取[ 修改密码: %s]的验证码", phone));
        getVerifyRequest(phone, 2);
    }

    /**
     * Unlike the other requests this one is typed BaseJson with no data parser set. Both callbacks
     * send a bare Boolean as the payload, not a Bundle.
     */
    public void getVerifyRequest(String phone, int reason) {
        TigerJsonRequest<BaseJson> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().getVerifyCodeURL());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", phone);
            jsonObject.put("token", getToken());
            jsonObject.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(jsonObject.toString());
        request.setRequestCallback(new RequestCallback<BaseJson>() {
            @Override
            public void onSuccess(BaseJson data) {
                sendMessage(AccountMsgType.GET_VERIFYCODE_RESULT, true);
            }

            @Override
            public void onFailure(TigerHttpException e) {
                Logger.e("获取验证码败 :" + e.getMessage());
                sendMessage(AccountMsgType.GET_VERIFYCODE_RESULT, false);
            }
        });
        TigerOkHttp.postAsync(request);
    }

    /**
     * Sets a new password using the SMS code. Unlike resetLoginPassword, it does not touch the
     * account field or the saved copy in the database.
     */
    public void findPwd(String phone, String pwd, String msgCode) {
        Logger.i(String.format("我要找回手机号为(%s)的密码", phone));
        TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().getFindPwdURL());
        request.setDataParser(new TigerDefaultParser(request));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", phone);
            jsonObject.put("new_pwd", pwd);
            jsonObject.put("validate_code", msgCode);
            jsonObject.put("token", getToken());
            jsonObject.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(jsonObject.toString());
        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem data) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", true);
                sendMessage(AccountMsgType.FIND_PWD_RESULT, bundle);
            }

            @Override
            public void onFailure(TigerHttpException e) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", false);
                bundle.putString("errorMessage", e.getMessage());
                sendMessage(AccountMsgType.FIND_PWD_RESULT, bundle);
            }
        });
        TigerOkHttp.postAsync(request);
    }

    /**
     * 修改密码
     *
     * @param oldPwd
     * @param newPwd
     */
    public void resetLoginPassword(final String oldPwd, final String newPwd) {
        Logger.i(String.format("我要修改手机号为(%s)的密码", "***"));
        TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().getRestPwdURL());
        request.setDataParser(new TigerDefaultParser(request));
        JSONObject jsonObject = new JSONObject();
        try {
            // This needs a prior login: the id comes from UserLogic's current user, which the
            // login callbacks set from account_id.
            jsonObject.put("account_id", App.getInstance().getLogicManager().getUserLogic().getMe().getId());
            jsonObject.put("old_pwd", oldPwd);
            jsonObject.put("new_pwd", newPwd);
            jsonObject.put("token", getToken());
            jsonObject.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(jsonObject.toString());
        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem data) {
                // With no account in memory, the saved last-login account is loaded so its stored
                // password can be updated. If neither exists the save is skipped, but success is
                // still reported.
                if (account == null) {
                    account = getLastLoginAccount();
                }
                if (account != null) {
                    account.setPassword(newPwd);
                    App.getInstance().getDbManager().getAccountDbOperator().saveAccount(account);
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", true);
                sendMessage(AccountMsgType.RESET_PWD_RESULT, bundle);
            }

            @Override
            public void onFailure(TigerHttpException e) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", false);
                bundle.putString("errorMessage", e.getMessage());
                sendMessage(AccountMsgType.RESET_PWD_RESULT, bundle);
            }
        });
        TigerOkHttp.postAsync(request);
    }

    /**
     * The steps run in this order: the flag is cleared, the saved and in-memory accounts are
     * removed, the push id is unbound with false, and LOGOUT_APP is sent with no data. token keeps
     * its current value.
     */
    public void logout() {
        Logger.i("我要注销");
        hasBeenLogined = false;
        cleanCache();
        App.getInstance().getLogicManager().getSystemLogic().bindPushCid(false);
        sendEmptyMessage(AccountMsgType.LOGOUT_APP);
    }

    /**
     * Deletes the stored account through the account database operator and nulls the in-memory
     * one, so getCurrentAccount returns null afterwards. It does not reset hasBeenLogined; logout
     * does that.
     */
    public void cleanCache() {
        App.getInstance().getDbManager().getAccountDbOperator().deleteAccount();
        account = null;
    }

    public void resetConfig() {

    }

    /**
     * Swaps a WeChat authorization code for an access token with a GET to WeChat's OAuth endpoint.
     * The values go as query parameters, not as a JSON body.
     */
    public void getWechatToken(String code) {
        TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>("https://api.weixin.qq.com/sns/oauth2/access_token");
        request.setDataParser(new TigerDefaultParser(request));
        request.addParam("appid", "YOUR_WECHAT_APP_ID");
        request.addParam("secret", "YOUR_WECHAT_APP_SECRET");
        request.addParam("code", code);
        request.addParam("grant_type", "authorization_code");
        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem data) {
                Logger.i("---->微信返回");
                // Result wrapping was switched off just before this request was sent and is
                // switched back on here and in onFailure.
                TigerOkHttp.getConfig().setWrapperResult(true);
                WeChatAccessToken weChatAccessToken = new WeChatAccessToken();
                weChatAccessToken.setAccessToken(data.getString("access_token"));
                weChatAccessToken.setExpiresTime(NumericUtil.parseInt(data.getString("expires_in"), 30));
                weChatAccessToken.setRefreshToken(data.getString("refresh_token"));
                weChatAccessToken.setOpenId(data.getString("openid"));
                weChatAccessToken.setScope(data.getString("scope"));
                Logger.i(String.format("获取微信AppId(%s),token(%s)成功", weChatAccessToken.getOpenId(), "***"));
                // The payload is the token object itself, not a Bundle.
                sendMessage(AccountMsgType.GET_WECHAT_TOKEN, weChatAccessToken);
            }

            @Override
            public void onFailure(TigerHttpException e) {
                // No message is sent on failure, so GET_WECHAT_TOKEN listeners hear nothing; only
                // the wrapping setting is restored.
                TigerOkHttp.getConfig().setWrapperResult(true);
            }
        });
        // The global result-wrapping setting is turned off before sending so this reply is parsed
        // unwrapped; both callbacks above turn it back on.
        TigerOkHttp.getConfig().setWrapperResult(false);
        TigerOkHttp.getAsync(request);
    }

}
