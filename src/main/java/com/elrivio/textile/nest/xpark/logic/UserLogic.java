/*
 * Holds the signed-in user's profile in `me` and a cached list of user identities, and sends
 * asynchronous JSON POST requests through TigerOkHttp to load or change them. Each request body
 * carries the account token and a fixed source of 1. Results come back on a callback and are
 * passed on through BaseLogic's sendMessage or sendEmptyMessage, mostly as a Bundle whose
 * "success" boolean says which keys follow. getUserInformation and editUserInformation write into
 * `me`, while the point, profile and edit calls read its account id and member id as they are at
 * call time.
 */
package com.elrivio.textile.nest.xpark.logic;

import android.content.Context;
import android.os.Bundle;

import com.base.ui.library.logic.BaseLogic;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.xpark.common.GlobalConstants;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.UserMsgType;
import com.misarex.library.TigerOkHttp;
import com.misarex.library.common.RequestCallback;
import com.misarex.library.common.ResultItem;
import com.misarex.library.exeception.TigerHttpException;
import com.misarex.library.parser.TigerDefaultParser;
import com.misarex.library.request.TigerJsonRequest;
import com.misarex.library.request.TigerUploadRequest;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.common.FileBean;
import com.elrivio.textile.nest.xpark.model.common.Photograph;
import com.elrivio.textile.nest.xpark.model.user.Gender;
import com.elrivio.textile.nest.xpark.model.user.PointRecordParser;
import com.elrivio.textile.nest.xpark.model.user.PointRecordResult;
import com.elrivio.textile.nest.xpark.model.user.User;
import com.elrivio.textile.nest.xpark.model.user.UserIdentity;
import com.elrivio.textile.nest.xpark.model.user.UserIdentityParser;
import com.elrivio.textile.nest.xpark.model.user.UserLevel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLogic extends BaseLogic {

    /**
     * The single profile instance for this logic object; it is never reassigned, only mutated in
     * place, so a reference taken from getMe stays current after later fetches and edits.
     */
    private User me = new User();
    /**
     * Never reassigned; setUserIdentityList replaces its contents, so a list obtained earlier from
     * the getter sees each refresh.
     */
    private List<UserIdentity> userIdentityList = new ArrayList<>();

    public UserLogic(Context context) {
        super(context);
    }

    /**
     * Returns the live object, not a copy; changing its ids changes what later requests send as
     * account_id and member_id.
     */
    public User getMe() {
        return me;
    }

    /**
     * Returns the held list itself, which the next successful identity request overwrites.
     */
    public List<UserIdentity> getUserIdentityList() {
        return userIdentityList;
    }

    /**
     * A null argument leaves the current contents untouched, while an empty list clears them.
     * Because clear runs before addAll, passing the list returned by getUserIdentityList leaves it
     * empty.
     */
    public void setUserIdentityList(List<UserIdentity> userIdentityList) {
        if (userIdentityList != null) {
            this.userIdentityList.clear();
            this.userIdentityList.addAll(userIdentityList);
        }
    }

    /**
     * Fetches the identity choices with only token and source in the body. UserIdentityParser
     * turns the response into a list, which is stored here before listeners are told.
     */
    public void requestUserIdentityList() {
        Logger.i("获取身份列表");
        TigerJsonRequest<List<UserIdentity>> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().getOccupationURL());
        request.setDataParser(new UserIdentityParser(request))
                .setRequestCallback(new RequestCallback<List<UserIdentity>>() {
                    @Override
                    public void onSuccess(List<UserIdentity> result) {
                        Logger.i("获取身份列表成功,共有:" + result.size());
                        setUserIdentityList(result);
                        // Listeners get the parsed list itself, while the held list is a separate
                        // copy of its elements. The failure case uses its own code, GET_USER_IDENTITY_LIST_ERROR, with no
                        // payload.
                        sendMessage(UserMsgType.GET_USER_IDENTITY_LIST_SUCCESS, result);
                    }

                    @Override
                    public void onFailure(TigerHttpException e) {
                        Logger.i("获取身份列表失败," + e.getMessage());
                        sendEmptyMessage(UserMsgType.GET_USER_IDENTITY_LIST_ERROR);
                    }
                });
        // If a put throws, the exception is only printed and the request still goes out with the
        // fields added so far.
        JSONObject object = new JSONObject();
        try {
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        // Returns at once; the callback above runs when the response or error arrives.
        TigerOkHttp.postAsync(request);
    }

    /**
     * Reads the point total for the account id in `me`; TigerDefaultParser yields a generic
     * ResultItem from which one field is taken.
     */
    public void getMyPoint() {
        TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().getMyPointURL());
        request.setDataParser(new TigerDefaultParser(request));
        JSONObject object = new JSONObject();
        try {
            // Sends the id held in `me` at call time, so a profile without its id set sends that
            // unset value.
            object.put("account_id", getMe().getId());
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem result) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", true);
                // The server's "integral" field is forwarded under the key "point".
                bundle.putInt("point", result.getInt("integral"));
                // Success and failure share GET_USER_POINT_INFOR_RESULT, so receivers must read the "success" flag
                // before the "point" entry, which is present only on success.
                sendMessage(UserMsgType.GET_USER_POINT_INFOR_RESULT, bundle);
            }

            @Override
            public void onFailure(TigerHttpException e) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", false);
                sendMessage(UserMsgType.GET_USER_POINT_INFOR_RESULT, bundle);
            }
        });
        TigerOkHttp.postAsync(request);
    }

    /**
     * Requests one page of point-source records; currentPage is sent unchanged, so the caller
     * tracks which page comes next and what the first page number is.
     */
    public void getMyPointSourceList(int currentPage) {
        Logger.i(String.format("获取我的积分来源列表第%s页", currentPage));
        TigerJsonRequest<PointRecordResult> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().getPointSourceURL());
        request.setDataParser(new PointRecordParser(request))
                .setRequestCallback(new RequestCallback<PointRecordResult>() {
                    @Override
                    public void onSuccess(PointRecordResult result) {
                        Logger.i("获取我的积分来源列表成功");
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("success", true);
                        bundle.putSerializable("result", result);
                        // Source and exchange lists parse into the same result type and differ
                        // only in message code (GET_USER_POINT_SOURCE_LIST_RESULT vs GET_USER_POINT_RECORD_LIST_RESULT), so each listener must filter on
                        // its own code.
                        sendMessage(UserMsgType.GET_USER_POINT_SOURCE_LIST_RESULT, bundle);
                    }

                    @Override
                    public void onFailure(TigerHttpException e) {
                        Logger.i("获取我的积分来源列表失败," + e.getMessage());
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("success", false);
                        sendMessage(UserMsgType.GET_USER_POINT_SOURCE_LIST_RESULT, bundle);
                    }
                });
        JSONObject object = new JSONObject();
        try {
            object.put("account_id", getMe().getId());
            object.put("currentPage", currentPage);
            // This list asks for LIST_REQUEST_SIZE_10 entries per page, while the exchange-record
            // list uses LIST_REQUEST_SIZE_5, so page numbers of the two lists cover different
            // record counts.
            object.put("pageSize", GlobalConstants.LIST_REQUEST_SIZE_10);
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        TigerOkHttp.postAsync(request);
    }

    /**
     * Same flow as getMyPointSourceList, but against the point-record URL and reporting under
     * GET_USER_POINT_RECORD_LIST_RESULT.
     */
    public void getMyPointRecordList(int currentPage) {
        Logger.i(String.format("获取我的积分兑换记录列表第%s页", currentPage));
        TigerJsonRequest<PointRecordResult> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().getPointRecordURL());
        request.setDataParser(new PointRecordParser(request))
                .setRequestCallback(new RequestCallback<PointRecordResult>() {
                    @Override
                    public void onSuccess(PointRecordResult result) {
                        Logger.i("获取我的积分兑换记录列表成功");
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("success", true);
                        // The PointRecordResult travels as a Serializable, so receivers cast the
                        // "result" entry back to that type, and only when "success" is true.
                        bundle.putSerializable("result", result);
                        sendMessage(UserMsgType.GET_USER_POINT_RECORD_LIST_RESULT, bundle);
                    }

                    @Override
                    public void onFailure(TigerHttpException e) {
                        Logger.i("获取我的积分兑换记录列表失败," + e.getMessage());
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("success", false);
                        sendMessage(UserMsgType.GET_USER_POINT_RECORD_LIST_RESULT, bundle);
                    }
                });
        JSONObject object = new JSONObject();
        try {
            object.put("account_id", getMe().getId());
            object.put("currentPage", currentPage);
            object.put("pageSize", GlobalConstants.LIST_REQUEST_SIZE_5);
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        TigerOkHttp.postAsync(request);
    }

    /**
     * Loads the full profile for the ids in `me` and, on a matching response, copies each field
     * into `me` before reporting a plain boolean.
     */
    public void getUserInformation() {
        TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().getUserInformationURL());
        request.setDataParser(new TigerDefaultParser(request));
        JSONObject object = new JSONObject();
        try {
            object.put("account_id", getMe().getId());
            object.put("member_id", getMe().getMemberId());
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem result) {
                // The member id in the response is compared with the one held now, not the one
                // sent; if `me` changed its member id while the request was in flight, the
                // response is dropped.
                int tempMember = result.getInt("member_id");
                // Ignore a response that belongs to a different member
                if (tempMember != me.getMemberId()) {
                    Logger.i(String.format("请求用户Id(%s)信息,结果返回了用户(%s)的信息", me.getMemberId(), tempMember));
                    // Both a mismatched member and a network failure report false, so a receiver
                    // cannot tell the two apart from the message.
                    sendMessage(UserMsgType.GET_USER_INFORMATION_RESULT, false);
                } else {
                    // Each setter overwrites the previous value; the account id and member id
                    // themselves are not taken from the response.
                    me.setNick(result.getString("nick_name"));
                    // The numeric "sex" code is mapped to a Gender through Gender.parseFrom.
                    me.setGender(Gender.parseFrom(result.getInt("sex")));
                    // Each photo pairs two server strings, the image field and its "_temp"
                    // counterpart, the same pairing used for the card photo below.
                    me.setAvatarPhoto(new Photograph(result.getString("img"), result.getString("img_temp")));
                    me.setBrand(result.getString("brand_name"));
                    me.setCardPhoto(new Photograph(result.getString("card_img"), result.getString("card_img_temp")));
                    me.setCompany(result.getString("company_name"));
                    me.setEmail(result.getString("email"));
                    me.setMobilePhone(result.getString("mobile"));
                    me.setPosition(result.getString("position"));
                    // Identity is rebuilt from the response's occupation id and name rather than
                    // looked up in userIdentityList.
                    me.setIdentity(new UserIdentity(result.getInt("occupation_id"), result.getString("occupation_name")));
                    // A new UserLevel is built on each fetch, so no earlier level object is shared
                    // with `me` afterwards.
                    UserLevel level = new UserLevel();
                    level.setId(result.getInt("level_id"));
                    level.setName(result.getString("level_name"));
                    level.setCode(result.getString("level_code"));
                    me.setLevel(level);
                    sendMessage(UserMsgType.GET_USER_INFORMATION_RESULT, true);
                }
            }

            @Override
            public void onFailure(TigerHttpException e) {
                sendMessage(UserMsgType.GET_USER_INFORMATION_RESULT, false);
            }
        });
        TigerOkHttp.postAsync(request);
    }

    /**
     * Sends the edited fields from `user` but the account and member ids from `me`, so `user` only
     * needs the editable fields filled in.
     */
    public void editUserInformation(final User user) {
        TigerJsonRequest<ResultItem> request = new TigerJsonRequest<>(App.getInstance().getVersionConfig().getEditUserInformationURL());
        request.setDataParser(new TigerDefaultParser(request));
        JSONObject object = new JSONObject();
        try {
            object.put("account_id",getMe().getId());
            object.put("member_id",getMe().getMemberId());
            // The nick name is sent as both real_name and nick_name.
            object.put("real_name",user.getNick());
            object.put("nick_name",user.getNick());
            object.put("company_name",user.getCompany());
            object.put("position",user.getPosition());
            // Identity, avatar photo, card photo and gender are dereferenced here, so each must be
            // non-null on `user`; a null throws before any request is built or sent.
            object.put("occupation_id",user.getIdentity().getId());
            object.put("brand_name",user.getBrand());
            object.put("email",user.getEmail());
            // Only the relative part of each Photograph is sent, such as the one produced by the
            // upload methods below.
            object.put("member_logo_img_url",user.getAvatarPhoto().getRelative());
            object.put("file_url",user.getCardPhoto().getRelative());
            object.put("sex",user.getGender().getValue());
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        request.setRequestCallback(new RequestCallback<ResultItem>() {
            @Override
            public void onSuccess(ResultItem result) {
                // `me` takes the edited values only once the server accepts them, so a failed edit
                // leaves the local profile as it was.
                me.copyFrom(user);
                sendMessage(UserMsgType.EDIT_USER_INFORMATION_RESULT,true);
            }

            @Override
            public void onFailure(TigerHttpException e) {
                sendMessage(UserMsgType.EDIT_USER_INFORMATION_RESULT,false);
            }
        });
        TigerOkHttp.postAsync(request);
    }

    /**
     * Uploads the file at filePath to the avatar URL and deserializes the reply into a FileBean.
     * On success the two returned URLs become a Photograph under "result"; on failure the
     * exception message goes under "error".
     */
    public void uploadUserAvatar(String filePath) {
        Logger.i(String.format("上传个人头像照片(%s)", filePath));
        TigerUploadRequest<FileBean> request = new TigerUploadRequest<>(App.getInstance().getVersionConfig().getUploadAvatarURL(), filePath, FileBean.class);
        request.setRequestCallback(new RequestCallback<FileBean>() {
            @Override
            public void onSuccess(FileBean result) {
                Logger.i("图片上传成功");
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", true);
                bundle.putSerializable("result", new Photograph(result.getImageUrl(), result.getTemp_img_url()));
                sendMessage(UserMsgType.UPLOAD_USER_AVATAR_RESULT, bundle);
            }

            @Override
            public void onFailure(TigerHttpException e) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", false);
                // Only the upload methods attach an error text; the other requests report failure
                // with the flag alone.
                bundle.putString("error", e.getMessage());
                sendMessage(UserMsgType.UPLOAD_USER_AVATAR_RESULT, bundle);
            }

            // These overrides only call through to the base callback, so no progress or start and
            // end events reach listeners.
            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onAfterExecute() {
                super.onAfterExecute();
            }
        });
        // The token and source are attached to the upload request as a JSON body, as with the
        // plain JSON requests.
        JSONObject object = new JSONObject();
        try {
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        TigerOkHttp.postAsync(request);
    }

    /**
     * Same upload flow as uploadUserAvatar, but sent to the card upload URL.
     */
    public void uploadUserCard(String filePath) {
        Logger.i(String.format("上传个人名片照片(%s)", filePath));
        TigerUploadRequest<FileBean> request = new TigerUploadRequest<>(App.getInstance().getVersionConfig().getUploadCardURL(), filePath, FileBean.class);
        request.setRequestCallback(new RequestCallback<FileBean>() {
            @Override
            public void onSuccess(FileBean result) {
                Logger.i("图片上传成功");
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", true);
                // Card uploads mirror avatar uploads but report under UPLOAD_USER_CARD_RESULT, so the two results
                // can be told apart by code alone.
                bundle.putSerializable("result", new Photograph(result.getImageUrl(), result.getTemp_img_url()));
                sendMessage(UserMsgType.UPLOAD_USER_CARD_RESULT, bundle);
            }

            @Override
            public void onFailure(TigerHttpException e) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", false);
                bundle.putString("error", e.getMessage());
                sendMessage(UserMsgType.UPLOAD_USER_CARD_RESULT, bundle);
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
            }

            @Override
            public void onAfterExecute() {
                super.onAfterExecute();
            }
        });
        // Same token and source body as the avatar upload; a JSON failure is only printed and the
        // upload still proceeds.
        JSONObject object = new JSONObject();
        try {
            object.put("token", App.getInstance().getLogicManager().getAccountLogic().getToken());
            object.put("source", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonBody(object.toString());
        TigerOkHttp.postAsync(request);
    }
}
