/*
 * Form for creating a new delivery address or editing an existing one, with the mode taken from
 * the INTENT_KEY extra. The region comes from SelectPlaceActivity, whose result replaces
 * currentAddress. The text fields are copied into that object only while checkInfor validates them
 * on save. A valid save sends an add or edit request to the system logic, and in edit mode a
 * confirmed delete sends a delete request. The results return to handleStateMessage, which closes
 * the page on success and shows a toast on failure.
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.ui.library.ui.view.ActivityManager;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.GlobalConstants.ActivityForResultCode;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.elrivio.textile.nest.xpark.model.user.AddressDetailInfor;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.utils.AppDialogManager;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;

/**
 * 收货地址添加编辑页面
 */
public class MyAddressAddActivity extends TitleBarActivity {

    /**
     * Mode values stored under INTENT_KEY; an absent extra means add mode.
     */
    public static final int INTENT_TYPE_EDIT = 1;
    public static final int INTENT_TYPE_ADD = 2;
    public static final String INTENT_KEY = "address_intent_key";
    /**
     * Extra key carrying the AddressDetailInfor to edit; edit mode reads it in initData and uses
     * it at once.
     */
    public static final String INTENT_OLD_ADD = "address_old";
    private int intentType = INTENT_TYPE_ADD;
    /**
     * Address being built. In edit mode it is replaced by the passed-in object, and after a region
     * pick by the returned one. Its check flag means "make this the default".
     */
    private AddressDetailInfor currentAddress = new AddressDetailInfor();


    private EditText edit_name;
    private EditText edit_phone;
    private EditText edit_tel;
    private EditText edit_detail_address;
    private TextView text_address;
    private ImageView image_default;
    private RelativeLayout view_setDefault;
    private View image_setDefault_line;


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_address:
                    //打开选择地址框
                    Bundle bundle = new Bundle();
                    // Request code SELECT_PLACE is matched in onActivityResult.
                    bundle.putSerializable("address", currentAddress);
                    // The current address is passed to the picker, and its returned object
                    // replaces currentAddress in full, so values already on currentAddress, such
                    // as the default flag or id, survive only if the picker carries them back.
                    ActivityManager.getInstance().startChildActivityForResult
                            (MyAddressAddActivity.this, ActivityForResultCode.SELECT_PLACE,
                                    SelectPlaceActivity.class, bundle);
                    break;
                case R.id.button_save:
                    // checkInfor also writes the field values into currentAddress, which is why it
                    // must run before the request is sent.
                    if (checkInfor()) {
                        if (intentType == INTENT_TYPE_ADD) {
                            App.getInstance().getLogicManager().getSystemLogic().
                                    addUserAddress(currentAddress);
                        } else {
                            App.getInstance().getLogicManager().getSystemLogic().
                                    editUserAddress(currentAddress);
                        }
                    }
                    break;
                case R.id.image_default:
                    // Flips the default flag and its switch image together, so the picture always
                    // matches currentAddress.isCheck().
                    if (currentAddress.isCheck()) {
                        image_default.setImageResource(R.drawable.swith_btn_n);
                        currentAddress.setCheck(false);
                    } else {
                        image_default.setImageResource(R.drawable.swith_btn_s);
                        currentAddress.setCheck(true);
                    }
                    break;
                // The title bar's right text; initData wires it only in edit mode.
                case R.id.text_title_right:
                    App.getInstance().getDialogManager().showNormalDialog(MyAddressAddActivity
                            .this, currentAddress, "确定要删除该地址吗？", deleteCallback);

                    break;
            }
        }
    };


    private AppDialogManager.OnDefaultDialogCallback deleteCallback = new AppDialogManager
            .OnDefaultDialogCallback() {
        @Override
        public void onLeftButtonClick() {

        }

        @Override
        public void onRightButtonClick(Object object) {
            AddressDetailInfor addressDetailInfor = (AddressDetailInfor) object;
            // Deletes by id; the result comes back as DELETE_ADDRESS_RESULT.
            if (addressDetailInfor != null) {
                App.getInstance().getLogicManager().getSystemLogic().
                        deleteAddress(addressDetailInfor.getId());
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }

    /**
     * Left empty because the title depends on the mode, which initData sets after reading the
     * intent.
     */
    @Override
    protected void initTitleBar() {

    }

    private void initUI() {
        // The layout must be set before any findViewById call below.
        setTitleBarContentView(R.layout.activity_my_address_add);

        findViewById(R.id.button_save).setOnClickListener(onClickListener);


        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_tel = (EditText) findViewById(R.id.edit_tel);

        edit_detail_address = (EditText) findViewById(R.id.edit_detail_address);
        text_address = (TextView) findViewById(R.id.text_address);
        image_default = (ImageView) findViewById(R.id.image_default);
        image_default.setOnClickListener(onClickListener);
        text_address.setOnClickListener(onClickListener);
        view_setDefault = (RelativeLayout) findViewById(R.id.view_setDefault);
        image_setDefault_line = findViewById(R.id.image_setDefault_line);
    }


    private void initData() {
        intentType = getIntent().getIntExtra(INTENT_KEY, INTENT_TYPE_ADD);
        if (intentType == INTENT_TYPE_ADD) {
            getTitleBarView().setTitleName("添加新地址");
            // "size" is the count of existing addresses sent by the list page. With 0, the default
            // switch is hidden and the new address is forced to be the default, since it will be
            // the only one; with 1 or more the user chooses.
            int count = getIntent().getIntExtra("size", 0);
            if (count > 0) {
                view_setDefault.setVisibility(View.VISIBLE);
                image_setDefault_line.setVisibility(View.VISIBLE);
            } else {
                view_setDefault.setVisibility(View.GONE);
                currentAddress.setCheck(true);
            }
        } else {
            getTitleBarView().setTitleName("编辑地址");
            // The blank address is replaced by the passed-in one; later edits change this object,
            // and its id is used for edit and delete.
            currentAddress = (AddressDetailInfor) getIntent().getSerializableExtra(INTENT_OLD_ADD);
            getTitleBarView().setRightTextViewVisibility(View.VISIBLE);
            getTitleBarView().setRightTextView("删除");
            getTitleBarView().setRightButtonOnClickListener(onClickListener);
            getTitleBarView().setRightTextViewColors(R.color.white);
            edit_detail_address.setText(currentAddress.getDetailAddress());
            edit_tel.setText(currentAddress.getTelNumber());
            edit_name.setText(currentAddress.getName());
            edit_phone.setText(currentAddress.getMobileNumber());
            text_address.setText(currentAddress.getProvince().getName() + (currentAddress.getCity
                    ().getName()) + (currentAddress.getCounty().getName()));

            view_setDefault.setVisibility(View.VISIBLE);
            image_setDefault_line.setVisibility(View.VISIBLE);

            // The switch image mirrors the stored default flag.
            if (currentAddress.isCheck()) {
                image_default.setImageResource(R.drawable.swith_btn_s);

            } else {
                image_default.setImageResource(R.drawable.swith_btn_n);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick is ignored and the previous region stays.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 选择地区返回
                case ActivityForResultCode.SELECT_PLACE:
                    if (data != null) {
                        // The whole currentAddress is swapped for the picker's object, not just
                        // its region fields.
                        currentAddress = (AddressDetailInfor) data.getSerializableExtra("address");
                        text_address.setText(currentAddress.getProvince().getName() + " " +
                                currentAddress.getCity().getName() + " " + currentAddress
                                .getCounty().getName());
                    }
                    break;
            }
        }
    }

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        switch (message.what) {
            // 添加地址
            case SystemMsgType.ADD_USER_ADDRESS:
                // The add result carries a Bundle with "success", while delete and edit carry a
                // Boolean.
                Bundle data = (Bundle) message.obj;
                if (data.getBoolean("success")) {
                    ToastUtil.getInstance().showToast(R.string.action_success);
                    finish();
                } else {
                    ToastUtil.getInstance().showToast(R.string.action_failed);
                }
                break;
            // 删除地址
            case SystemMsgType.DELETE_ADDRESS_RESULT:

                boolean isSuccess = (boolean) message.obj;
                if (isSuccess) {
                    ToastUtil.getInstance().showToast(R.string.action_success);
                    finish();
                } else {
                    ToastUtil.getInstance().showToast("删除失败,请稍后重试");
                }


                break;
            // 编辑地址
            case SystemMsgType.EDIT_ADDRESS_RESULT:

                boolean isEdit = (boolean) message.obj;
                if (isEdit) {
                    // A successful edit closes without a toast, while add and delete show a
                    // success toast first.
                    finish();
                } else {
                    ToastUtil.getInstance().showToast(R.string.action_failed);
                }
                break;
        }
    }


    /**
     * Checks in a fixed order and stops at the first problem: name, at least one phone number,
     * mobile format, region, detail address, then a detail length of at least 6 characters. Each
     * field that passes is stored into currentAddress as it goes, so a failed check can leave
     * earlier fields already updated. It returns true only when every check passes.
     */
    private boolean checkInfor() {

        if (TextUtils.isEmpty(edit_name.getText().toString().trim())) {
            ToastUtil.getInstance().showToast("请填写收货人");
        } else {
            currentAddress.setName(edit_name.getText().toString().trim());
            if (TextUtils.isEmpty(edit_phone.getText().toString().trim()) && TextUtils.isEmpty
                    (edit_tel.getText().toString().trim())) {
                ToastUtil.getInstance().showToast("至少填写一个联系电话");
            } else {
                // Both numbers are stored even when one box is empty, so clearing a box clears
                // that number in the address.
                currentAddress.setMobileNumber(edit_phone.getText().toString().trim());
                currentAddress.setTelNumber(edit_tel.getText().toString().trim());
                // A filled mobile box must pass this check; an empty one is allowed. If it does
                // not, false is returned with no toast.
                if (TextUtils.isEmpty(edit_phone.getText().toString().trim())
                        || DataFactoryUtil.isMobilePhoneNumber(edit_phone.getText().toString().trim())) {
                    // The region is checked on currentAddress, filled by the picker or the edit
                    // data, not on a text field; a null province or an empty province name counts
                    // as not selected.
                    if (currentAddress.getProvince() == null || TextUtils.isEmpty
                            (currentAddress.getProvince().getName())) {
                        ToastUtil.getInstance().showToast("请选择所在地区");
                    } else {
                        if (TextUtils.isEmpty(edit_detail_address.getText().toString().trim
                                ())) {
                            ToastUtil.getInstance().showToast("请填写详细地址");
                        } else {
                            currentAddress.setDetailAddress(edit_detail_address.getText()
                                    .toString().trim());

                            // Length is measured after trimming: "  12345  " has 5 characters and
                            // is rejected, while "123456" passes.
                            if ((edit_detail_address.getText()
                                    .toString().trim()).length() < 6) {
                                ToastUtil.getInstance().showToast(R.string.address_detail_limt_tip);

                            } else {
                                return true;
                            }
                        }
                    }
                }
            }
        }


        return false;
    }
}
