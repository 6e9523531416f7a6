/*
 * Lets the signed-in user view and edit their profile, then submits the changes to the user logic
 * layer. A working copy of the user is filled from the cached account; each row opens an input
 * screen, a gender list or a photo dialog. Results come back through onActivityResult, which
 * stores the new value in the copy, shows it and enables the submit button. Picked avatar and card
 * images start uploading at once. Submit then chains any pending uploads before sending the
 * profile, with each step started from the result messages that handleStateMessage receives.
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.ui.library.ui.dialog.custom.ListItemDialogView;
import com.base.ui.library.ui.view.ActivityManager;
import com.base.ui.library.util.dir.FileUtil;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.xpark.common.GlobalConstants.ActivityForResultCode;
import com.elrivio.textile.nest.xpark.common.GlobalConstants.PhotoRequestCode;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.UserMsgType;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.core.ui.utils.media.ImageProcessParams;
import com.elrivio.textile.nest.core.ui.utils.media.MultiMediaManager;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.common.Photograph;
import com.elrivio.textile.nest.xpark.model.user.Gender;
import com.elrivio.textile.nest.xpark.model.user.User;
import com.elrivio.textile.nest.xpark.model.user.UserIdentity;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.activity.system.InputActivity;
import com.elrivio.textile.nest.xpark.ui.activity.system.ViewPagerActivity;
import com.elrivio.textile.nest.xpark.ui.utils.AppDialogManager;
import com.elrivio.textile.nest.xpark.ui.view.widget.CircleImageView;
import com.elrivio.textile.nest.xpark.utils.UIL;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * All edits go into the local user field, not into the cached account, so closing the screen
 * without a successful submit leaves the account unchanged.
 */
public class UserInformationActivity extends TitleBarActivity {

    private TextView text_nick;
    private TextView text_gender;
    private TextView text_phone;
    private TextView text_identity;
    private TextView text_position;
    private TextView text_company;
    private TextView text_brand;
    private TextView text_email;
    private ImageView image_card;
    private CircleImageView image_avatar;
    private UserIdentity identity;
    private List<UserIdentity> identityList = new ArrayList<UserIdentity>();

    /**
     * Local file path of an avatar picked but not yet uploaded. It is set when a photo is picked
     * and cleared to "" only on a successful upload, so a non-empty value means the submit must
     * upload it first.
     */
    private String upLoadAvatarPath;
    /**
     * Same role as upLoadAvatarPath, for the business card image.
     */
    private String upLoadCardPath;

    /**
     * Set by any accepted change. It enables the submit button, makes back ask before leaving, and
     * stops server refreshes from overwriting the edits.
     */
    private boolean isEdit = false;
    /**
     * Working copy that every editor writes into and that editUserInformation receives on submit.
     */
    private User user = new User();
    /**
     * True only while a submit chain is running. Upload result handlers continue the chain only
     * when it is set; any failure resets it so later uploads just store their photo.
     */
    private boolean isUpdate = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI must run before initData, because refreshUserInfor writes straight into the views
        // that initUI looks up.
        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }

    @Override
    protected void initTitleBar() {
        // The left button and the right text share onClickListener and are told apart there by
        // view id.
        getTitleBarView().setLeftButtonOnClickListener(onClickListener);
        getTitleBarView().setRightTextView("提交");
        getTitleBarView().setRightTextViewVisibility(View.VISIBLE);
        // Submit starts disabled with the hint color. Each edit path enables it and turns it
        // white.
        getTitleBarView().setRightTextViewEnable(false);
        getTitleBarView().setRightTextViewColors(R.color.base_text_hint_color);
        getTitleBarView().setTitleName("个人资料");
        getTitleBarView().setRightButtonOnClickListener(onClickListener);
    }

    private void initUI() {
        // The content layout must be set before any findViewById below, or every lookup would
        // return null.
        setTitleBarContentView(R.layout.activity_user_information);

        // All editable rows share one listener that switches on the row id. The phone row has no
        // listener, so the phone number is display only.
        findViewById(R.id.view_avatar).setOnClickListener(onClickListener);
        findViewById(R.id.view_card).setOnClickListener(onClickListener);
        findViewById(R.id.view_nick).setOnClickListener(onClickListener);
        findViewById(R.id.view_gender).setOnClickListener(onClickListener);
        findViewById(R.id.view_position).setOnClickListener(onClickListener);
        findViewById(R.id.view_company).setOnClickListener(onClickListener);
        findViewById(R.id.view_brand).setOnClickListener(onClickListener);
        findViewById(R.id.view_identity).setOnClickListener(onClickListener);
        findViewById(R.id.view_email).setOnClickListener(onClickListener);

        image_avatar = (CircleImageView) findViewById(R.id.image_avatar);
        image_card = (ImageView) findViewById(R.id.image_card);
        text_nick = (TextView) findViewById(R.id.text_nick);
        text_gender = (TextView) findViewById(R.id.text_gender);
        text_phone = (TextView) findViewById(R.id.text_phone);
        text_identity = (TextView) findViewById(R.id.text_identity);
        text_position = (TextView) findViewById(R.id.text_position);
        text_company = (TextView) findViewById(R.id.text_company);
        text_brand = (TextView) findViewById(R.id.text_brand);
        text_email = (TextView) findViewById(R.id.text_email);

    }

    private void initData() {
        // Shows the cached account right away. The server fetch below may later replace it through
        // GET_USER_INFORMATION_RESULT.
        refreshUserInfor();
        // The identity list is requested only when the logic layer's cache is empty, so reopening
        // the screen does not fetch it again.
        if (App.getInstance().getLogicManager().getUserLogic().getUserIdentityList().isEmpty()) {
            App.getInstance().getLogicManager().getUserLogic().requestUserIdentityList();
        }
        // The reply arrives as a GET_USER_INFORMATION_RESULT message in handleStateMessage.
        App.getInstance().getLogicManager().getUserLogic().getUserInformation();
    }

    private void refreshUserInfor() {
        // With no cached account the views keep their layout defaults and the working copy stays
        // an empty User.
        User me = App.getInstance().getLogicManager().getUserLogic().getMe();
        if (me != null) {
            // The ids are copied explicitly before copyFrom, so the working copy keeps the
            // account's identity fields for the later edit request.
            user.setMemberId(me.getMemberId());
            user.setId(me.getId());
            user.copyFrom(me);
            text_nick.setText(user.getNick());
            text_gender.setText(user.getGender().toString());
            text_phone.setText(user.getMobilePhone());
            text_company.setText(user.getCompany());
            text_position.setText(user.getPosition());
            text_brand.setText(user.getBrand());
            text_identity.setText(user.getIdentity().getName());
            text_email.setText(user.getEmail());

            // Each image falls back to its own placeholder drawable while loading or when the URL
            // gives nothing.
            UIL.display(user.getAvatarPhoto().getAbsolute(), image_avatar, UIL.getOption(R.drawable.default_user_avatar_small));
            UIL.display(user.getCardPhoto().getAbsolute(), image_card, UIL.getOption(R.drawable.default_product));
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Only used by the rows that start a child screen. It stays null for the back, photo,
            // gender and submit cases.
            Bundle bundle = null;
            switch (v.getId()) {
                case R.id.image_title_left:
                    // With unsaved edits the dialog offers save or discard. Save does not finish
                    // here; the screen closes only when EDIT_USER_INFORMATION_RESULT reports success.
                    if (isEdit) {
                        App.getInstance().getDialogManager().showNormalDialog(UserInformationActivity.this, null, "", 0, "当前修改内容未保存，是否保存？", "保存", "不保存", new AppDialogManager.OnDefaultDialogCallback() {
                            @Override
                            public void onLeftButtonClick() {
                                showLoadingProgress();
                                updataEditUserInformation();
                            }

                            @Override
                            public void onRightButtonClick(Object object) {
                                finish();
                            }
                        });
                    } else {
                        finish();
                    }

                    break;
                case R.id.view_avatar:
                    showAvatarDialogView();
                    break;
                case R.id.view_card:
                    showCardDialogView();
                    break;
                case R.id.view_nick:
                    bundle = InputActivity.creatBundle("用户名", "请填写用户名", user.getNick(), false);
                    // These request codes must match the cases in onActivityResult.
                    ActivityManager.getInstance().startChildActivityForResult(UserInformationActivity.this, ActivityForResultCode.USER_INFOR_INPUT_NICK, InputActivity.class, bundle);
                    break;
                case R.id.view_gender:
                    // Gender counts as an edit as soon as the dialog opens, before any choice, so
                    // submit is enabled even if the dialog is dismissed.
                    isEdit = true;
                    getTitleBarView().setRightTextViewEnable(true);
                    getTitleBarView().setRightTextViewColors(R.color.white);
                    showGenderDialogView();
                    break;
                case R.id.view_position:
                    bundle = InputActivity.creatBundle("职位", "请填写职位", user.getPosition(), false);
                    ActivityManager.getInstance().startChildActivityForResult(UserInformationActivity.this, ActivityForResultCode.USER_INFOR_INPUT_POSITION, InputActivity.class, bundle);
                    break;
                case R.id.view_company:
                    bundle = InputActivity.creatBundle("公司", "请填写公司名", user.getCompany(), false);
                    ActivityManager.getInstance().startChildActivityForResult(UserInformationActivity.this, ActivityForResultCode.USER_INFOR_INPUT_COMPANY, InputActivity.class, bundle);
                    break;
                case R.id.view_brand:
                    bundle = InputActivity.creatBundle("品牌类型", "请填写品牌类型", user.getBrand(), false);
                    ActivityManager.getInstance().startChildActivityForResult(UserInformationActivity.this, ActivityForResultCode.USER_INFOR_INPUT_BRAND, InputActivity.class, bundle);
                    break;
                case R.id.view_identity:
                    bundle = new Bundle();
                    // The current identity goes to SelectIdentityActivity so it can mark the
                    // selection. The chosen one comes back under the "data" extra.
                    bundle.putSerializable("intent_identity_key", user.getIdentity());
                    ActivityManager.getInstance().startChildActivityForResult(UserInformationActivity.this, ActivityForResultCode.USER_INFO_SELECT_IDENTITY, SelectIdentityActivity.class, bundle);
                    break;
                case R.id.view_email:
                    bundle = InputActivity.creatBundle("邮箱", "请填写邮箱", user.getEmail(), false);
                    ActivityManager.getInstance().startChildActivityForResult(UserInformationActivity.this, ActivityForResultCode.USER_INFOR_INPUT_EMAIL, InputActivity.class, bundle);
                    break;
                case R.id.text_title_right:
                    // The progress indicator is dismissed by the EDIT, UPLOAD_USER_AVATAR or
                    // UPLOAD_USER_CARD result handlers in handleStateMessage.
                    showLoadingProgress();
                    updataEditUserInformation();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every case ignores anything but RESULT_OK, so a cancelled child screen leaves the
        // working copy and the submit button unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ActivityForResultCode.USER_INFOR_INPUT_NICK:
                if (resultCode == RESULT_OK) {
                    isEdit = true;
                    getTitleBarView().setRightTextViewEnable(true);
                    getTitleBarView().setRightTextViewColors(R.color.white);
                    // The text editors all return their value under "result_intent_content". A
                    // null extra is stored as is.
                    user.setNick(data.getStringExtra("result_intent_content"));
                    text_nick.setText(user.getNick());
                }
                break;
            case ActivityForResultCode.USER_INFOR_INPUT_POSITION:
                if (resultCode == RESULT_OK) {
                    isEdit = true;
                    getTitleBarView().setRightTextViewEnable(true);
                    getTitleBarView().setRightTextViewColors(R.color.white);
                    user.setPosition(data.getStringExtra("result_intent_content"));
                    text_position.setText(user.getPosition());
                }
                break;
            case ActivityForResultCode.USER_INFOR_INPUT_COMPANY:
                if (resultCode == RESULT_OK) {
                    isEdit = true;
                    getTitleBarView().setRightTextViewEnable(true);
                    getTitleBarView().setRightTextViewColors(R.color.white);
                    user.setCompany(data.getStringExtra("result_intent_content"));
                    text_company.setText(user.getCompany());
                }
                break;
            case ActivityForResultCode.USER_INFOR_INPUT_BRAND:
                if (resultCode == RESULT_OK) {
                    isEdit = true;
                    getTitleBarView().setRightTextViewEnable(true);
                    getTitleBarView().setRightTextViewColors(R.color.white);
                    user.setBrand(data.getStringExtra("result_intent_content"));
                    text_brand.setText(user.getBrand());
                }
                break;
            case ActivityForResultCode.USER_INFOR_INPUT_EMAIL:
                if (resultCode == RESULT_OK) {
                    isEdit = true;
                    getTitleBarView().setRightTextViewEnable(true);
                    getTitleBarView().setRightTextViewColors(R.color.white);
                    user.setEmail(data.getStringExtra("result_intent_content"));
                    text_email.setText(user.getEmail());
                }
                break;
            case ActivityForResultCode.USER_INFO_SELECT_IDENTITY:
                if (resultCode == RESULT_OK) {
                    isEdit = true;
                    getTitleBarView().setRightTextViewEnable(true);
                    getTitleBarView().setRightTextViewColors(R.color.white);
                    // The identity object is replaced as a whole, and its name is shown in the
                    // row.
                    user.setIdentity((UserIdentity) data.getSerializableExtra("data"));
                    text_identity.setText(user.getIdentity().getName());
                }
                break;
            // The six photo cases mark the form edited before the handler runs. If no path comes
            // back, submit is still enabled with nothing new to upload.
            case PhotoRequestCode.ACTIVITY_RESULT_TAKE_PHOTO_AVATAR_MYHOME:
                if (resultCode == RESULT_OK) {
                    isEdit = true;
                    getTitleBarView().setRightTextViewEnable(true);
                    getTitleBarView().setRightTextViewColors(R.color.white);
                    // Take and select may produce a path directly or start a crop screen. In that
                    // case the real path arrives later under the matching CROP request code.
                    handleTakePhotoAvatar(data);
                }
                break;
            case PhotoRequestCode.ACTIVITY_RESULT_SELECT_PHOTO_AVATAR_MYHOME:
                if (resultCode == RESULT_OK) {
                    isEdit = true;
                    getTitleBarView().setRightTextViewEnable(true);
                    getTitleBarView().setRightTextViewColors(R.color.white);
                    handleSelectPhotoAvatar(data);
                }
                break;
            case PhotoRequestCode.ACTIVITY_RESULT_CROP_PHOTO_AVATAR_MYHOME:
                if (resultCode == RESULT_OK) {
                    isEdit = true;
                    getTitleBarView().setRightTextViewEnable(true);
                    getTitleBarView().setRightTextViewColors(R.color.white);
                    handleCropPhotoAvatar(data);
                }
                break;
            case PhotoRequestCode.ACTIVITY_RESULT_TAKE_PHOTO_CARD_MYHOME:
                if (resultCode == RESULT_OK) {
                    isEdit = true;
                    getTitleBarView().setRightTextViewEnable(true);
                    getTitleBarView().setRightTextViewColors(R.color.white);
                    handleTakePhotoCard(data);
                }
                break;
            case PhotoRequestCode.ACTIVITY_RESULT_SELECT_PHOTO_CARD_MYHOME:
                if (resultCode == RESULT_OK) {
                    isEdit = true;
                    getTitleBarView().setRightTextViewEnable(true);
                    getTitleBarView().setRightTextViewColors(R.color.white);
                    handleSelectPhotoCard(data);
                }
                break;
            case PhotoRequestCode.ACTIVITY_RESULT_CROP_PHOTO_CARD_MYHOME:
                if (resultCode == RESULT_OK) {
                    isEdit = true;
                    getTitleBarView().setRightTextViewEnable(true);
                    getTitleBarView().setRightTextViewColors(R.color.white);
                    handleCropPhotoCardResult(data);
                }
                break;

            default:
                break;

        }
    }


    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case UserMsgType.GET_USER_INFORMATION_RESULT://用户信息获取
                // The server copy replaces the local user only while nothing has been edited
                // locally.
                if (!isEdit) {
                    refreshUserInfor();
                }
                break;
            case UserMsgType.EDIT_USER_INFORMATION_RESULT://用户信息修改
                // Every edit reply ends the submit's progress indicator, whether it succeeded or
                // not.
                dismissLoadingProgress();
                // Unboxing the Boolean means msg.obj must be set for this message type.
                boolean up = (Boolean) msg.obj;
                if (up) {
                    // Drops the image loader's disk and memory entries for the card URL, so the
                    // next screen that shows the card loads it again.
                    DiskCacheUtils.removeFromCache(user.getCardPhoto().getAbsolute(), UIL.getImageLoader().getDiskCache());
                    MemoryCacheUtils.removeFromCache(user.getCardPhoto().getAbsolute(), UIL.getImageLoader().getMemoryCache());
                    ToastUtil.getInstance().showToast(R.string.confirm_success);
                    finish();
                } else {
                    // On failure the screen stays open with the edits and the submit button
                    // intact, so the user can retry.
                    isUpdate = false;
                    ToastUtil.getInstance().showToast(R.string.confirm_failed);
                }

                break;
            case UserMsgType.UPLOAD_USER_AVATAR_RESULT://头像上传
                // The bundle carries "success", "result" (a Photograph) on success, and "error" (a
                // message) on failure.
                Bundle bundle = (Bundle) msg.obj;
                if (bundle.getBoolean("success")) {
                    Photograph avatarPhoto = (Photograph) bundle.getSerializable("result");
                    // Clearing the pending path tells updataEditUserInformation that the avatar no
                    // longer needs uploading.
                    upLoadAvatarPath = "";
                    // The old avatar URL is evicted from both caches before the new Photograph
                    // replaces it, so no stale image stays cached under that key.
                    DiskCacheUtils.removeFromCache(user.getAvatarPhoto().getAbsolute(), UIL.getImageLoader().getDiskCache());
                    MemoryCacheUtils.removeFromCache(user.getAvatarPhoto().getAbsolute(), UIL.getImageLoader().getMemoryCache());
                    user.setAvatarPhoto(avatarPhoto);
                    // Outside a submit the upload only updates the working copy. During a submit
                    // it moves to the card upload if one is pending, or else to the final edit
                    // request.
                    if (isUpdate) {
                        if (!TextUtils.isEmpty(upLoadCardPath)) {
                            App.getInstance().getLogicManager().getUserLogic().uploadUserCard(upLoadCardPath);
                        } else {
                            updataEditUserInformation();
                        }
                    }
                } else {
                    // A failed upload ends the whole submit chain. The pending path stays set, so
                    // the next submit uploads it again.
                    isUpdate = false;
                    dismissLoadingProgress();
                    ToastUtil.getInstance().showToast(bundle.getString("error"));
                }
                break;

            case UserMsgType.UPLOAD_USER_CARD_RESULT: //名片上传
                bundle = (Bundle) msg.obj;
                if (bundle.getBoolean("success")) {
                    // Cleared before the chain continues, so the updataEditUserInformation call
                    // below sees both paths empty and sends the profile.
                    upLoadCardPath = "";
                    Photograph cardPhoto = (Photograph) bundle.getSerializable("result");
                    DiskCacheUtils.removeFromCache(user.getCardPhoto().getAbsolute(), UIL.getImageLoader().getDiskCache());
                    MemoryCacheUtils.removeFromCache(user.getCardPhoto().getAbsolute(), UIL.getImageLoader().getMemoryCache());
                    user.setCardPhoto(cardPhoto);
                    // The card is the last upload in the chain, so success during a submit goes
                    // straight to the edit request.
                    if (isUpdate) {
                        updataEditUserInformation();
                    }
                } else {
                    // Same failure handling as the avatar: the chain stops and the card path is
                    // kept for a retry.
                    isUpdate = false;
                    dismissLoadingProgress();
                    ToastUtil.getInstance().showToast(bundle.getString("error"));
                }
                break;
        }
    }

    /**
     * Submit entry point. With no pending avatar or card path the profile is sent at once.
     * Otherwise isUpdate is set and the steps run as a chain: avatar, then card, then
     * editUserInformation, each started from the previous result in handleStateMessage. With both
     * paths set: uploadUserAvatar, then UPLOAD_USER_AVATAR_RESULT starts uploadUserCard, then UPLOAD_USER_CARD_RESULT calls back here
     * with both paths empty.
     */
    private void updataEditUserInformation() {
        if (TextUtils.isEmpty(upLoadAvatarPath) && TextUtils.isEmpty(upLoadCardPath)) {
            App.getInstance().getLogicManager().getUserLogic().editUserInformation(user);
        } else {
            isUpdate = true;
            // The avatar has priority. When both are pending, only the avatar upload starts here
            // and its result handler starts the card.
            if (!TextUtils.isEmpty(upLoadAvatarPath)) {
                App.getInstance().getLogicManager().getUserLogic().uploadUserAvatar(upLoadAvatarPath);
            } else if (!TextUtils.isEmpty(upLoadCardPath)) {
                App.getInstance().getLogicManager().getUserLogic().uploadUserCard(upLoadCardPath);
            }
        }
    }

    /**
     * The list has two items, and the dialog's single button stands for the third choice, SECRET.
     */
    private void showGenderDialogView() {
        List<String> items = new ArrayList<String>();
        items.add("男");
        items.add("女");

        App.getInstance().getDialogManager().showListItemDialog(UserInformationActivity.this, items, getString(R.string.secret), new ListItemDialogView.ListItemDialogCallback() {

            @Override
            public void onListItemClick(int index) {
                // The index matches the order of the items list above: 0 for male and 1 for
                // female. Other values change nothing.
                switch (index) {
                    case 0:// 男
                        text_gender.setText("男");
                        user.setGender(Gender.MALE);
                        break;
                    case 1:// 女
                        text_gender.setText("女");
                        user.setGender(Gender.FEMALE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onButtonSingleClick() {// 保密
                text_gender.setText(R.string.secret);
                user.setGender(Gender.SECRET);
            }

            // The left and right buttons have no action here; only the list items and the single
            // button change the gender.
            @Override
            public void onButtonRightClick() {

            }

            @Override
            public void onButtonLeftClick() {

            }

        });
    }

    private void showAvatarDialogView() {
        // A new parameter object is built on every open, so settings from an earlier card dialog
        // cannot carry over.
        photoProcessParam = new ImageProcessParams();
        photoProcessParam.setRequestHeight(640);
        photoProcessParam.setRequestWidth(640);
        photoProcessParam.setCropRequest(true);
        // This crop request code is how the crop result is routed back to handleCropPhotoAvatar in
        // onActivityResult.
        photoProcessParam.setCropRequestCode(PhotoRequestCode.ACTIVITY_RESULT_CROP_PHOTO_AVATAR_MYHOME);
        // With explicit crop off, onTakePhotosResult and onSelectPhotosResult crop through
        // cropPhotosInExplicitCrop and get the path back at once, without waiting for another
        // activity result.
        photoProcessParam.setExplicitCrop(false);
        photoProcessParam.setSavePath(MultiMediaManager.TEMP_TAKE_PHOTO_FILE_PATH);

        List<String> items = new ArrayList<String>();
        items.add(getString(R.string.take_photo));
        items.add(getString(R.string.select_photo));
        // The "view large photo" item is offered only when an avatar URL exists, so index 2 below
        // can only be chosen when there is a photo.
        if (!TextUtils.isEmpty(user.getAvatarPhoto().getAbsolute())) {
            items.add(getString(R.string.look_large_photo));
        }

        App.getInstance().getDialogManager().showPhotoProcessDialog(UserInformationActivity.this, items, new ListItemDialogView.ListItemDialogCallback() {
            @Override
            public void onListItemClick(int index) {
                Bundle bundle;
                switch (index) {
                    case 0:
                        // Index 0 takes a photo and index 1 picks one. Each sets the request code
                        // that onActivityResult uses to call the avatar handler.
                        photoProcessParam.setProcessRequestCode(PhotoRequestCode.ACTIVITY_RESULT_TAKE_PHOTO_AVATAR_MYHOME);
                        takePhotos(photoProcessParam);
                        break;

                    case 1:
                        photoProcessParam.setProcessRequestCode(PhotoRequestCode.ACTIVITY_RESULT_SELECT_PHOTO_AVATAR_MYHOME);
                        selectPhotos(photoProcessParam);
                        break;
                    case 2:
                        // Viewing needs no processing. Clearing the parameters makes any later
                        // photo result with this object return no path.
                        photoProcessParam = null;
                        ArrayList<String> imageList = new ArrayList<String>();
                        imageList.add(user.getAvatarPhoto().getAbsolute());
                        bundle = new Bundle();
                        bundle.putStringArrayList("intent_key_imagelist_data", imageList);
                        ActivityManager.getInstance().startChildActivity(UserInformationActivity.this, ViewPagerActivity.class, bundle);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onButtonSingleClick() {

            }

            @Override
            public void onButtonRightClick() {

            }

            @Override
            public void onButtonLeftClick() {

            }
        });
    }

    private void showCardDialogView() {
        // Same setup as the avatar dialog, with the 640 by 640 request size. Only the request
        // codes and the target image view differ.
        photoProcessParam = new ImageProcessParams();
        photoProcessParam.setRequestHeight(640);
        photoProcessParam.setRequestWidth(640);
        photoProcessParam.setExplicitCrop(false);
        photoProcessParam.setCropRequest(true);
        photoProcessParam.setSavePath(MultiMediaManager.TEMP_TAKE_PHOTO_FILE_PATH);
        photoProcessParam.setCropRequestCode(PhotoRequestCode.ACTIVITY_RESULT_CROP_PHOTO_CARD_MYHOME);

        List<String> items = new ArrayList<String>();
        items.add(getString(R.string.take_photo));
        items.add(getString(R.string.select_photo));
        // As with the avatar, the view item appears only when a card URL exists.
        if (!TextUtils.isEmpty(user.getCardPhoto().getAbsolute())) {
            items.add(getString(R.string.look_large_photo));
        }

        App.getInstance().getDialogManager().showPhotoProcessDialog(UserInformationActivity.this, items, new ListItemDialogView.ListItemDialogCallback() {
            @Override
            public void onListItemClick(int index) {
                Bundle bundle;
                switch (index) {
                    case 0:
                        photoProcessParam.setProcessRequestCode(PhotoRequestCode.ACTIVITY_RESULT_TAKE_PHOTO_CARD_MYHOME);
                        takePhotos(photoProcessParam);
                        break;

                    case 1:
                        photoProcessParam.setProcessRequestCode(PhotoRequestCode.ACTIVITY_RESULT_SELECT_PHOTO_CARD_MYHOME);
                        selectPhotos(photoProcessParam);
                        break;
                    case 2:
                        // Nulling the parameters here means a stray take or select result would be
                        // ignored by onTakePhotosResult and onSelectPhotosResult.
                        photoProcessParam = null;
                        ArrayList<String> imageList = new ArrayList<String>();
                        imageList.add(user.getCardPhoto().getAbsolute());
                        bundle = new Bundle();
                        bundle.putStringArrayList("intent_key_imagelist_data", imageList);
                        ActivityManager.getInstance().startChildActivity(UserInformationActivity.this, ViewPagerActivity.class, bundle);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onButtonSingleClick() {

            }

            @Override
            public void onButtonRightClick() {

            }

            @Override
            public void onButtonLeftClick() {

            }
        });
    }

    /**
     * The upload starts right away, before submit. isUpdate stays false unless a submit is under
     * way, so the UPLOAD_USER_AVATAR_RESULT handler only stores the photo.
     */
    private void handleSelectPhotoAvatar(Intent data) {
        if (data != null) {
            // An empty or null path means nothing was picked, a crop screen was started, or the
            // parameters were already cleared. In all three cases nothing is shown or uploaded.
            String path = onSelectPhotosResult(data);
            if (!TextUtils.isEmpty(path)) {
                setBackgroundImage(path, image_avatar);
                Logger.i("头像选择成功，返回成功：" + path);
                upLoadAvatarPath = path;
                App.getInstance().getLogicManager().getUserLogic().uploadUserAvatar(path);
                photoProcessParam = null;
                // Only the select handlers call reSetPhotoProcessParam after clearing the field;
                // the take and crop handlers just null it.
                reSetPhotoProcessParam();
            }
        }
    }

    /**
     * Card version of handleSelectPhotoAvatar. The upload starts at pick time, and its result only
     * stores the photo unless a submit is running.
     */
    private void handleSelectPhotoCard(Intent data) {
        if (data != null) {
            String path = onSelectPhotosResult(data);
            if (!TextUtils.isEmpty(path)) {
                setBackgroundImage(path, image_card);
                upLoadCardPath = path;
                App.getInstance().getLogicManager().getUserLogic().uploadUserCard(path);
                photoProcessParam = null;
                reSetPhotoProcessParam();
            }
        }
    }

    private void handleTakePhotoAvatar(Intent data) {
        // Unlike select, this reads the captured image from MultiMediaManager, so the intent is
        // not used and a null data is accepted.
        String path = onTakePhotosResult();
        if (!TextUtils.isEmpty(path)) {
            setBackgroundImage(path, image_avatar);
            upLoadAvatarPath = path;
            App.getInstance().getLogicManager().getUserLogic().uploadUserAvatar(path);
            // Clearing the parameters after a successful path stops a repeated result from being
            // processed again.
            photoProcessParam = null;
        }
    }

    /**
     * Card version of handleTakePhotoAvatar, showing the captured or cropped image in image_card.
     */
    private void handleTakePhotoCard(Intent data) {
        String path = onTakePhotosResult();
        if (!TextUtils.isEmpty(path)) {
            setBackgroundImage(path, image_card);
            upLoadCardPath = path;
            App.getInstance().getLogicManager().getUserLogic().uploadUserCard(path);
            photoProcessParam = null;
        }
    }

    private void handleCropPhotoAvatar(Intent data) {
        // onCropPhotosResult has already cleared photoProcessParam, so the assignment below
        // repeats that clear.
        String path = onCropPhotosResult(data);
        if (!TextUtils.isEmpty(path)) {
            Logger.i("头像裁剪成功，返回地址：" + path);
            setBackgroundImage(path, image_avatar);
            upLoadAvatarPath = path;
            App.getInstance().getLogicManager().getUserLogic().uploadUserAvatar(path);
            photoProcessParam = null;
        }
    }

    private void handleCropPhotoCardResult(Intent data) {
        // Unlike the avatar crop handler, a null intent is rejected here before onCropPhotosResult
        // is called.
        if (data != null) {
            String path = onCropPhotosResult(data);
            if (!TextUtils.isEmpty(path)) {
                setBackgroundImage(path, image_card);
                upLoadCardPath = path;
                App.getInstance().getLogicManager().getUserLogic().uploadUserCard(path);
                photoProcessParam = null;
            }
        }
    }

    private String onTakePhotosResult() {
        // Four outcomes. No parameters gives null. No captured path logs and returns that empty
        // value. Crop with explicit crop off returns the path from cropPhotosInExplicitCrop.
        // Explicit crop starts cropPhotos and returns null, and the path then arrives under the
        // crop request code.
        if (photoProcessParam != null) {
            String path = MultiMediaManager.getImagePath();
            if (!TextUtils.isEmpty(path)) {
                // Without a crop request the raw capture path is returned unchanged.
                if (photoProcessParam.getCropRequest()) {
                    photoProcessParam.setImagePath(path);
                    if (!photoProcessParam.isExplicitCrop()) {
                        // The cropped file's path replaces the captured one, so callers upload and
                        // show the cropped image.
                        path = MultiMediaManager.cropPhotosInExplicitCrop(this, photoProcessParam);
                        return path;
                    } else {
                        // Falls through to return null. The handler shows and uploads nothing
                        // until the crop screen reports back.
                        cropPhotos(photoProcessParam);
                    }
                } else {
                    return path;
                }
            } else {
                // The log line runs only when the capture path is empty, and that empty or null
                // value is returned to the caller.
                Logger.d("拍照得到的图片路径有误");
                return path;
            }
        }
        return null;
    }

    private String onSelectPhotosResult(Intent data) {
        // Stays null unless a path can be produced, so callers test the result with
        // TextUtils.isEmpty.
        String path = null;
        Uri uri = data.getData();
        if (uri != null) {
            String selectPath = null;
            // A content URI is resolved to a file path through FileUtil. If that gives null, the
            // raw URI path is used.
            if (FileUtil.getFilePathByUri(App.getInstance(), uri) != null) {
                selectPath = FileUtil.getFilePathByUri(App.getInstance(), uri);
            } else {
                selectPath = uri.getPath();
            }
            // Without current parameters, for example after the view item cleared them, the picked
            // image is ignored and null is returned.
            if (photoProcessParam != null) {
                if (!TextUtils.isEmpty(selectPath)) {
                    if (photoProcessParam.getCropRequest()) {
                        Logger.d("设置剪裁图片地址：" + selectPath);
                        photoProcessParam.setImagePath(selectPath);
                        // Explicit crop launches a crop screen and leaves path null. Otherwise the
                        // cropped path is returned at once, as in onTakePhotosResult.
                        if (photoProcessParam.isExplicitCrop()) {
                            cropPhotos(photoProcessParam);
                        } else {
                            path = MultiMediaManager.cropPhotosInExplicitCrop(this, photoProcessParam);
                        }
                    } else {
                        // Without cropping, the picked file is copied into the save directory and
                        // that copy's path is returned instead of the original.
                        String fileNamePath = FileUtil.getFileNamePath(selectPath);
                        if (!TextUtils.isEmpty(photoProcessParam.getSavePath())) {
                            File srcFile = new File(selectPath);
                            File dstFileDir = new File(photoProcessParam.getSavePath());
                            // Creates the save directory on first use, so the copy does not fail
                            // for a missing folder.
                            if (!dstFileDir.exists()) {
                                dstFileDir.mkdirs();
                            }
                            // The destination is the save path and the file name joined as plain
                            // strings, with no separator added between them.
                            File dstFile = new File(photoProcessParam.getSavePath() + fileNamePath);
                            FileUtil.copyFile(srcFile, dstFile, true);
                        }
                        // Built from the same two strings as the copy destination. When the save
                        // path is empty no copy happens, and the result is just the file name
                        // part.
                        path = photoProcessParam.getSavePath() + fileNamePath;
                    }
                } else {
                    Logger.d("选择得到的图片路径有误");
                }
            }
        }

        return path;
    }

    private String onCropPhotosResult(Intent data) {
        // Cleared before reading the result, so a crop ends the current photo flow whether or not
        // a path came back.
        photoProcessParam = null;
        if (data != null) {
            String action = data.getAction();
            Logger.d("得到裁剪后的图片路径: " + action);
            // The cropped file's path travels in the intent's action field, not in its data or
            // extras.
            return action;
        } else {
            return null;
        }
    }

    private void setBackgroundImage(String imagePath, ImageView imageView) {
        // Paths here are local files, loaded through UIL's SD card display rather than the network
        // URL display used in refreshUserInfor.
        UIL.displayFromSDCard(imagePath, imageView);
    }
}
