/*
 * Lets the user upload the bank receipt for an order paid offline. The user picks a delivery
 * address, types a six-character bank serial number and attaches a photo, then confirms. The order
 * arrives as a serialized BillBean extra, and the user's address list is requested on creation.
 * Replies from the logic layer come back as Message objects to handleStateMessage, which fills the
 * address panel and drives upload and submission. The photo is taken with the camera or picked
 * from the gallery through a dialog and returns through onActivityResult. It is then compressed
 * into a temp JPEG whose path is kept in billImageURL and shown as a preview.
 */
package com.elrivio.textile.nest.xpark.ui.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.ui.library.ui.dialog.custom.ListItemDialogView;
import com.base.ui.library.ui.view.ActivityManager;
import com.base.ui.library.util.dir.FileUtil;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.core.ui.utils.media.ImageProcessParams;
import com.elrivio.textile.nest.core.ui.utils.media.MultiMediaManager;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.GlobalConstants.ActivityForResultCode;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.ProductMsgType;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.elrivio.textile.nest.xpark.model.common.FileBean;
import com.elrivio.textile.nest.xpark.model.system.BillBean;
import com.elrivio.textile.nest.xpark.model.user.AddressDetailInfor;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.activity.user.MyAddressAddActivity;
import com.elrivio.textile.nest.xpark.ui.activity.user.SelectAddressActivity;
import com.elrivio.textile.nest.xpark.ui.utils.DirHelper;
import com.elrivio.textile.nest.xpark.ui.utils.UiBitmapUtil;
import com.elrivio.textile.nest.xpark.utils.UIL;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 作用：上传线下支付的付款单
 */
public class UploadOfflinePayBillActivity extends TitleBarActivity{

    /**
     * Extras key for the BillBean. It is read in initData and dereferenced when the bill is
     * submitted, so the starting Intent must carry a BillBean under this key.
     */
    public final static String INTENT_DATA_KEY = "intent_data_key";

    /**
     * Address that will be submitted with the bill. It stays null until refreshAddressInfo
     * receives one, and confirm refuses to proceed while it is null.
     */
    private AddressDetailInfor currentAddress;

    private ImageView image_arrow;
    private TextView text_name;
    private TextView text_phone;
    private TextView text_address;
    private Button button_add;
    private ImageView image_address_icon;
    private RelativeLayout view_address_layout;
    private EditText edit_bank_serial_number;
    private Button button_upload_picture;
    private ImageView image_picture;
    private BillBean currentBill;
    /**
     * Holds the local file path of the compressed photo, not a remote address. uploadBillFile
     * receives this value, and an empty value means no photo has been chosen yet.
     */
    private String billImageURL;
    /**
     * Becomes true once the server reports at least one address or a new one is added. It decides
     * whether tapping the address area opens the selection screen or the add screen.
     */
    private boolean hasAddress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound before initData sends the address request, because the reply to that
        // request writes into them.
        initUI();
        initData();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("上传付款线下回单");
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_upload_offline_pay_bill);

        image_arrow = (ImageView) findViewById(R.id.image_arrow);
        text_name = (TextView) findViewById(R.id.text_name);
        text_phone = (TextView) findViewById(R.id.text_phone);
        text_address = (TextView) findViewById(R.id.text_address);
        button_add = (Button) findViewById(R.id.button_add);
        image_address_icon = (ImageView) findViewById(R.id.image_address_icon);
        view_address_layout = (RelativeLayout) findViewById(R.id.view_address_layout);
        edit_bank_serial_number = (EditText) findViewById(R.id.edit_bank_serial_number);
        button_upload_picture = (Button) findViewById(R.id.button_upload_picture);
        image_picture = (ImageView) findViewById(R.id.image_picture);

        image_picture.setOnClickListener(onClickListener);
        view_address_layout.setOnClickListener(onClickListener);
        button_upload_picture.setOnClickListener(onClickListener);
        button_add.setOnClickListener(onClickListener);

        findViewById(R.id.button_confirm).setOnClickListener(onClickListener);
    }

    private void initData() {
        // The bill supplies the order ID, order code and the two prices used at submit time.
        currentBill = (BillBean) getIntent().getSerializableExtra(INTENT_DATA_KEY);
        // This call is asynchronous, and its reply arrives as GET_USER_ADDRESS_LIST in
        // handleStateMessage.
        App.getInstance().getLogicManager().getSystemLogic()
                .getUserAddressList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. The address selection and the process request
        // codes set in the photo dialog are matched here.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ActivityForResultCode.UPLOAD_OFFLINE_PAYBILL_ADD_ADDRESS:
                    // The selection screen returns the chosen address as a serializable extra
                    // named "data".
                    AddressDetailInfor address = (AddressDetailInfor)data.getSerializableExtra("data");
                    refreshAddressInfo(address);
                    break;

                case ActivityForResultCode.ACTIVITY_RESULT_TAKE_USER_CARD_UPLOADOFFLINEPAYBILL:
                    handleTakePhotoCard(data);
                    break;

                case ActivityForResultCode.ACTIVITY_RESULT_SELECT_USER_CARD_UPLOADOFFLINEPAYBILL:
                    handleSelectPhotoCard(data);
                    break;
            }
        }
    }

    /**
     * A null address is ignored, so an earlier selection stays in place. Otherwise the add button
     * is swapped for the address panel and the address becomes the one to submit. The displayed
     * address is the province, city and county names plus the detail text, joined with no
     * separator.
     */
    private void refreshAddressInfo(AddressDetailInfor address) {
        if(address != null){
            view_address_layout.setVisibility(View.VISIBLE);
            button_add.setVisibility(View.GONE);
            text_address.setText(address.getProvince().getName() + address.getCity().getName() + address.getCounty().getName() + address.getDetailAddress());
            text_name.setText(address.getName());
            text_phone.setText(address.getMobileNumber());
            currentAddress = address;
        }
    }

    /**
     * A single listener serves all five clickable views, dispatched by view ID. The preview image
     * and the upload button both open the photo dialog, so tapping the preview replaces the photo.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image_picture:
                case R.id.button_upload_picture:
                    showPhotoDialogView();
                    break;

                case R.id.view_address_layout:
                case R.id.button_add:
                    // With known addresses, selection returns its choice through request code
                    // UPLOAD_OFFLINE_PAYBILL_ADD_ADDRESS. Otherwise the add screen is opened without a result, and the address
                    // arrives through message ADD_USER_ADDRESS instead.
                    if(hasAddress){
                        ActivityManager
                                .getInstance()
                                .startChildActivityForResult(
                                        UploadOfflinePayBillActivity.this,
                                        ActivityForResultCode.UPLOAD_OFFLINE_PAYBILL_ADD_ADDRESS,
                                        SelectAddressActivity.class, null
                                );
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("address_intent_key", MyAddressAddActivity.INTENT_TYPE_ADD);
                        ActivityManager
                                .getInstance()
                                .startChildActivity(UploadOfflinePayBillActivity.this,
                                        MyAddressAddActivity.class, bundle);
                    }
                    break;

                case R.id.button_confirm:
                    if(currentAddress == null){
                        ToastUtil.getInstance().showToast(R.string.address_empty_tip);
                        return;
                    }

                    // The trimmed serial number must be exactly six characters. " 123456 " passes,
                    // while "12345" or "1234567" shows the tip and stops.
                    if(edit_bank_serial_number.getText()
                            .toString()
                            .trim()
                            .length() != 6){
                        ToastUtil.getInstance().showToast(R.string.input_bank_serial_number_tip);
                        return;
                    }

                    // billImageURL is set only after a photo has been compressed, so this check
                    // stops confirm before any upload when no photo was taken or picked.
                    if(TextUtils.isEmpty(billImageURL)){
                        ToastUtil.getInstance().showToast(R.string.bill_bank_empty_tip);
                        return;
                    }

                    // Confirm is a two-step chain: upload the local image first, then submit the
                    // bill when the upload reply (UPLOAD_BILL_FILE_RESULT) arrives. The progress indicator stays up
                    // across both steps and is only dismissed on a failure or on the submit reply
                    // (SUBMIT_MY_OFFLINE_BILL_RESULT).
                    showLoadingProgress();
                    App.getInstance()
                            .getLogicManager()
                            .getProductLogic()
                            .uploadBillFile(billImageURL);
                    break;
            }
        }
    };

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            case SystemMsgType.UPLOAD_BILL_FILE_RESULT:
                    {
                        // This reply carries a Bundle with a success flag and, on success, a
                        // FileBean under "result". Only a non-empty temporary image URL lets the
                        // chain continue to submission, and every other outcome ends the progress
                        // with a failure toast.
                        Bundle bundle = (Bundle) msg.obj;
                        boolean success = bundle.getBoolean("success");
                        if (success) {
                            FileBean fileBean = (FileBean) bundle.getSerializable("result");
                            if(fileBean != null && !TextUtils.isEmpty(fileBean.getTemp_img_url())){
                                // The amount sent is the bill's product price plus its freight
                                // price. The serial number is read from the field again at this
                                // point, so an edit made during the upload is what gets submitted.
                                App.getInstance()
                                        .getLogicManager()
                                        .getProductLogic()
                                        .submitOfflineBill(
                                                fileBean.getTemp_img_url(),
                                                currentBill.getOrderId(),
                                                currentBill.getOrderCode(),
                                                edit_bank_serial_number.getText()
                                                        .toString()
                                                        .trim(),
                                                currentBill.getProductPrice() + currentBill.getFreightPrice(),
                                                currentAddress
                                        );
                            }else {
                                dismissLoadingProgress();
                                ToastUtil.getInstance().showToast(R.string.confirm_failed);
                            }
                        }else {
                            dismissLoadingProgress();
                            ToastUtil.getInstance().showToast(R.string.confirm_failed);
                        }
                    }
                    break;

            case ProductMsgType.SUBMIT_MY_OFFLINE_BILL_RESULT:
                    {
                        // This ends the progress shown at confirm, whatever the outcome.
                        dismissLoadingProgress();

                        // For this reply msg.obj is a plain Boolean, not a Bundle like the other
                        // messages handled here.
                        boolean success = (Boolean) msg.obj;
                        if(success){
                            ToastUtil.getInstance().showToast(R.string.upload_success);
                            finish();
                        }else {
                            ToastUtil.getInstance().showToast(R.string.confirm_failed);
                        }
                    }
                    break;

            case SystemMsgType.GET_USER_ADDRESS_LIST:
                    {
                        dismissLoadingProgress();
                        Bundle bundle = (Bundle) msg.obj;
                        boolean success = bundle.getBoolean("success");
                        if (success) {
                            // hasAddress becomes true for any non-empty list, but only the first
                            // entry flagged by isCheck is displayed. If no entry is flagged, no
                            // address is filled in, so confirm still refuses until one is chosen
                            // from the selection screen.
                            List<AddressDetailInfor> list = (List<AddressDetailInfor>) bundle.getSerializable("list");
                            if (list != null && !list.isEmpty()) {
                                hasAddress = true;
                                for (AddressDetailInfor addressDetailInfor : list) {
                                    if(addressDetailInfor.isCheck()){
                                        refreshAddressInfo(addressDetailInfor);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;

            case SystemMsgType.ADD_USER_ADDRESS:
                    {
                        // This is the reply for an address created on the add screen, and the new
                        // address is adopted directly as the current one.
                        Bundle bundle = (Bundle) msg.obj;
                        boolean success = bundle.getBoolean("success");
                        if (success) {
                            hasAddress = true;
                            AddressDetailInfor addressDetailInfor = (AddressDetailInfor) bundle.getSerializable("result");
                            refreshAddressInfo(addressDetailInfor);
                        }
                    }
                    break;
        }
    }

    private void showPhotoDialogView(){
        // A fresh parameter object is made each time the dialog opens. onSelectPhotoResult needs
        // the inherited photoProcessParam to be non-null, and both photo handlers clear it once a
        // photo is handled.
        photoProcessParam = new ImageProcessParams();
        photoProcessParam.setSavePath(MultiMediaManager.TEMP_TAKE_PHOTO_FILE_PATH);
        // The crop request code is set here, but onActivityResult dispatches only on the take and
        // select request codes assigned below.
        photoProcessParam.setCropRequestCode(ActivityForResultCode.ACTIVITY_RESULT_CROP_USER_CARD_UPLOADOFFLINEPAYBILL);
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.take_photo));
        items.add(getString(R.string.select_photo));

        App.getInstance()
                .getDialogManager()
                .showPhotoProcessDialog(this,items, new ListItemDialogView.ListItemDialogCallback() {
                    @Override
                    public void onButtonSingleClick() {

                    }

                    @Override
                    public void onButtonLeftClick() {

                    }

                    @Override
                    public void onButtonRightClick() {

                    }

                    @Override
                    public void onListItemClick(int position) {
                        // Position 0 is the camera and position 1 is the gallery. The process
                        // request code set here is what onActivityResult later matches to choose
                        // the handler, and position 2 discards the parameters.
                        switch (position) {
                            case 0:
                                //拍照
                                photoProcessParam.setProcessRequestCode(ActivityForResultCode.ACTIVITY_RESULT_TAKE_USER_CARD_UPLOADOFFLINEPAYBILL);
                                takePhotos(photoProcessParam);
                                break;

                            case 1:
                                //打开相册
                                photoProcessParam.setProcessRequestCode(ActivityForResultCode.ACTIVITY_RESULT_SELECT_USER_CARD_UPLOADOFFLINEPAYBILL);
                                selectPhotos(photoProcessParam);
                                break;

                            case 2:
                                photoProcessParam = null;
                                break;
                        }
                    }
                });
    }

    private void handleTakePhotoCard(Intent data) {
        // The camera result is read from the path MultiMediaManager reports, not from the returned
        // Intent. Nothing changes if that path is empty or the file does not exist.
        String path = MultiMediaManager.getImagePath();

        if(!TextUtils.isEmpty(path)) {
            if (FileUtil.exists(path)) {
                Logger.i("添加照片(拍照)-成功，开始压缩照片");
                // The compressed copy gets a random name with prefix "sendpic" and suffix ".jpg"
                // in the temp image directory. The upload uses this copy, while the preview shows
                // the uncompressed original.
                String outpath = DirHelper.getTempImage() + FileUtil.createRandomFileName("sendpic", ".jpg");
                UiBitmapUtil.handleBitmapForSendMessageToFile(path, outpath);
                billImageURL = outpath;
                setBackgroundImage(path,image_picture);
                Logger.i(String.format("拍照压缩照片成功并保存，路径(%s)", outpath));
                // 添加完后，重置图片信息
                photoProcessParam = null;
            }
        }
    }

    private void handleSelectPhotoCard(Intent data) {
        // An empty path leaves the previous photo, billImageURL and the parameters untouched.
        String path = onSelectPhotoResult(data);
        if(!TextUtils.isEmpty(path)) {
            Logger.i("添加照片(相册选择)-成功，开始压缩照片");
            String outpath = DirHelper.getTempImage() + FileUtil.createRandomFileName("sendpic",".jpg");
            UiBitmapUtil.handleBitmapForSendMessageToFile(path,outpath);
            billImageURL = outpath;
            setBackgroundImage(path, image_picture);
            Logger.i(String.format("相册选择照片压缩成功并保存，路径(%s)",outpath));
            // 添加完后，重置图片信息
            photoProcessParam = null;
        }
    }

    /**
     * Resolves the gallery Uri to a file path, falling back to the Uri's own path when the
     * resolver yields null. It then copies the file into the save path and returns the copy's
     * path. It returns null when the Intent has no Uri, when photoProcessParam is null, or when
     * the resolved path is empty.
     */
    private String onSelectPhotoResult(Intent data) {
        Uri uri = data.getData();
        if(uri != null) {
            String filePath;
            if(FileUtil.getFilePathByUri(App.getInstance(), uri) != null){
                filePath = FileUtil.getFilePathByUri(App.getInstance(), uri);
            }else {
                filePath = uri.getPath();
            }
            if(photoProcessParam != null) {
                if(TextUtils.isEmpty(filePath)){
                    Logger.d("选择得到的图片路径有误");
                    return null;
                }
                String name = FileUtil.getFileNamePath(filePath);
                if(!TextUtils.isEmpty(photoProcessParam.getSavePath())){
                    File src = new File(filePath);
                    File dstDir = new File(photoProcessParam.getSavePath());
                    if(!dstDir.exists()){
                        dstDir.mkdirs();
                    }
                    // The save path and file name are joined directly, so the save path has to end
                    // with a separator for the copy to land inside dstDir. With an empty save path
                    // nothing is copied and only the bare name is returned.
                    File dst = new File(photoProcessParam.getSavePath() + name);
                    FileUtil.copyFile(src,dst,true);
                }
                return photoProcessParam.getSavePath() + name;
            }
        }
        return null;
    }

    /**
     * The upload button is always hidden here, whichever view is passed in, so the preview takes
     * its place as the tap target for choosing another photo.
     */
    private void setBackgroundImage(String imagePath,ImageView imageView){
        button_upload_picture.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        UIL.displayFromSDCard(imagePath,imageView);
    }
}
