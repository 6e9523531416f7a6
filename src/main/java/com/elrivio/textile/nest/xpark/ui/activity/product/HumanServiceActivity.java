/*
 * Collects a fabric-search request: up to a set number of photos plus a description, requirement
 * note, contact name, phone and address, and sends it through the product logic. Photos live in
 * the static AlbumBitmpUtil.tempSelectBitmap list, which the grid adapter shows and the photo
 * dialogs and onActivityResult handlers add to, replace in, or remove from. Pressing confirm
 * validates the form and uploads each photo. handleStateMessage counts the upload results and
 * submits the order once every photo has succeeded. The shared list is cleared on back and on a
 * successful submit, so the next visit starts empty.
 */
package com.elrivio.textile.nest.xpark.ui.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.elrivio.textile.nest.xpark.common.GlobalConstants;
import com.elrivio.textile.nest.xpark.common.GlobalConstants.PhotoRequestCode;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.ProductMsgType;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.elrivio.textile.nest.xpark.model.common.FileBean;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.activity.selectAlbum.AlbumBitmpUtil;
import com.elrivio.textile.nest.xpark.ui.activity.selectAlbum.SelectAlbumActivity;
import com.elrivio.textile.nest.xpark.ui.activity.selectAlbum.SelectImageItem;
import com.elrivio.textile.nest.xpark.ui.adapter.HumanServiceAdapter;
import com.elrivio.textile.nest.xpark.ui.utils.DirHelper;
import com.elrivio.textile.nest.xpark.ui.utils.UiBitmapUtil;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;
import com.elrivio.textile.nest.xpark.utils.UIL;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 人工服务界面
 */
public class HumanServiceActivity extends TitleBarActivity {
	private ImageView image_banner;
	private TextView text_humanservice_mobile;
	private TextView text_humanservice_wechat;
	private Button button_confirm;

	private GridView gridView;
	private EditText edit_nick, edit_phone, edit_address, edit_des, edit_specification;
	private HumanServiceAdapter adapter;
	/**
	 * Path of the selected image chosen for editing. The edit handlers find that image again by
	 * comparing paths, and reset this to null after a successful replace or a delete.
	 */
	private String currentEditImage = null;
	/**
	 * Number of photos this round of uploads must produce, set on confirm from the size of the
	 * selection list.
	 */
	private int totailImageNumber = 0;
	/**
	 * Count of upload results reported as successes in the current round. It is reset to 0 when
	 * the order is submitted, when an upload fails and when a new round starts.
	 */
	private int uploadSuccessNumber = 0;
	private HashMap<Integer, String> uploadData = new HashMap<>();
	private List<String> tempUploadList = new ArrayList<>();
	/**
	 * Server URLs of uploaded photos, in the order their success messages arrive. This list is
	 * what gets submitted with the order.
	 */
	private List<String> uploadImageList = new ArrayList<>();
	/**
	 * Entries of the add dialog. Index 0 is take photo and index 1 is select photo, matching the
	 * switch in showAddPictureDialogView.
	 */
	private List<String> addImageDialogItem = new ArrayList<>();
	/**
	 * Entries of the edit dialog. Index 0 is delete, 1 is take photo and 2 is select photo,
	 * matching the switch in imageItemClickDialog.
	 */
	private List<String> imageDialogItem = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
		initData();
	}

	@Override
	protected void initTitleBar() {
		getTitleBarView().setTitleName(R.string.activity_human_servier_title);
		getTitleBarView().setLeftButtonOnClickListener(onClickListener);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the grid from the shared selection list, which may have changed while another
		// activity, such as the album screen, was in front.
		adapter.refreshAdapter();
	}

	private void initUI() {
		setTitleBarContentView(R.layout.activity_human_service);
		image_banner = (ImageView)findViewById(R.id.image_banner);
		text_humanservice_mobile = (TextView)findViewById(R.id.text_humanservice_mobile);
		text_humanservice_wechat = (TextView)findViewById(R.id.text_humanservice_wechat);
		button_confirm = (Button)findViewById(R.id.button_confirm);
		button_confirm.setOnClickListener(onClickListener);

		edit_nick = (EditText)findViewById(R.id.edit_nick);
		edit_phone = (EditText)findViewById(R.id.edit_phone);
		edit_address = (EditText)findViewById(R.id.edit_address);
		edit_des = (EditText)findViewById(R.id.edit_des);
		edit_specification = (EditText)findViewById(R.id.edit_specification);

		gridView = (GridView)findViewById(R.id.gridview);
		adapter = new HumanServiceAdapter(this);
		gridView.setOnItemClickListener(onItemClickListener);
		gridView.setAdapter(adapter);
	}

	private void initData() {
		//获取banner
		App.getInstance().getLogicManager().getProductLogic().getHumanServiceBanner();
		// The order of these add calls sets the positions that the dialog callbacks switch on, so
		// reordering them changes which action each entry runs.
		addImageDialogItem.add(getString(R.string.take_photo));
		addImageDialogItem.add(getString(R.string.select_photo));

		imageDialogItem.add(getString(R.string.delete));
		imageDialogItem.add(getString(R.string.take_photo));
		imageDialogItem.add(getString(R.string.select_photo));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so the selection stays as it was. The take and
		// edit codes are the values passed to setProcessRequestCode in the dialogs.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case PhotoRequestCode.ACTIVITY_RESULT_TAKE_PHOTO_HUMAN_SERVICE_ADD:
					handleTackPhotoAddImage(data);
					break;
				case PhotoRequestCode.ACTIVITY_RESULT_SELECT_PHOTO_HUMAN_SERVICE_ADD:
					handleSelectPhotoAddImage(data);
					break;
				case PhotoRequestCode.ACTIVITY_RESULT_TAKE_PHOTO_HUMAN_SERVICE_EDIT:
					handleTakePhotoEditImage(data);
					break;
				case PhotoRequestCode.ACTIVITY_RESULT_SELECT_PHOTO_HUMAN_SERVICE_EDIT:
					handleSelectPhotoEditImage(data);
					break;
			}
		}
	}

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		switch (message.what) {
			case ProductMsgType.GET_HUMAN_SERVICE_INFORMATION: {
				Bundle bundle = (Bundle) message.obj;
				// The bundle carries "success", "fileUrl", "mobile" and "weChat". When success is
				// false the banner and contact texts are left unchanged.
				boolean success = bundle.getBoolean("success");
				if (success) {
					UIL.display(bundle.getString("fileUrl"), image_banner, UIL.getOption(R.drawable.default_banner_child));
					text_humanservice_mobile.setText(getString(R.string.humanservice_mobile, bundle.getString("mobile")));
					text_humanservice_wechat.setText(bundle.getString("weChat"));
				}
				break;
			}
			case ProductMsgType.SUBMIT_HUMAN_SERVICE_ORDER:
				dismissLoadingProgress();
				// For this message obj is a Boolean rather than a Bundle.
				boolean success = (Boolean) message.obj;
				if (success) {
					ToastUtil.getInstance().showToast("您的找布记录已经提交，XPARK客服人员会及时和您联系的");
					// Clears the shared selection before closing, so the next visit does not show
					// these photos again.
					AlbumBitmpUtil.tempSelectBitmap.clear();
					finish();
				} else {
					ToastUtil.getInstance().showToast(R.string.action_failed);
				}
				break;
			case SystemMsgType.UPLOAD_HUMANSERVICE_FILE_RESULT: {
				Bundle bundle = (Bundle) message.obj;
				if (bundle.getBoolean("success")) {
					// Counted even when the result has no URL. In that case the count can reach
					// the total while uploadImageList holds fewer entries.
					uploadSuccessNumber += 1;
					FileBean result = (FileBean) bundle.getSerializable("result");
					String fileUrl = (result != null ? result.getTemp_img_url() : "");
					if (!TextUtils.isEmpty(fileUrl)) {
						uploadImageList.add(fileUrl);
					}
					Logger.i(String.format("成功上传图片第%s张(%s)", uploadSuccessNumber, fileUrl));
					// Submits once every expected upload has reported success. For example, with 3
					// selected photos the third success makes the count equal 3, so the count is
					// reset to 0 and the order is sent with the collected URLs.
					if (totailImageNumber > 0 && uploadSuccessNumber == totailImageNumber) {
						uploadSuccessNumber = 0;
						App.getInstance().getLogicManager().getProductLogic().submitHumanServiceInfo(uploadImageList,
								edit_des.getText().toString().trim(),
								edit_specification.getText().toString().trim(),
								edit_nick.getText().toString().trim(),
								edit_address.getText().toString().trim(),
								edit_phone.getText().toString().trim());
					}
				} else {
					// A single failed upload ends the round. The loading indicator closes, and the
					// count and URL list are reset so the next confirm starts a fresh upload
					// round.
					dismissLoadingProgress();
					ToastUtil.getInstance().showToast(bundle.getString("errorMessage"));
					uploadSuccessNumber = 0;
					uploadImageList.clear();
				}
				break;
			}
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.image_title_left:
					AlbumBitmpUtil.tempSelectBitmap.clear();
					finish();
					break;
				case R.id.button_confirm:
					if (checkValue()) {
						showLoadingProgress(false);
						// The total is taken before any upload starts. The UPLOAD_HUMANSERVICE_FILE_RESULT handler compares
						// its success count against this value.
						totailImageNumber = AlbumBitmpUtil.tempSelectBitmap.size();
						// Submits at once only when the URL list size, the success count and the
						// new total all agree. Otherwise every selected photo is uploaded again
						// from an empty list and zero count, and the result messages drive the
						// submit.
						if (uploadImageList.size() == uploadSuccessNumber && uploadSuccessNumber == totailImageNumber) {
							App.getInstance().getLogicManager().getProductLogic().submitHumanServiceInfo(uploadImageList,
									edit_des.getText().toString().trim(),
									edit_specification.getText().toString().trim(),
									edit_nick.getText().toString().trim(),
									edit_address.getText().toString().trim(),
									edit_phone.getText().toString().trim());
						} else {
							uploadSuccessNumber = 0;
							uploadImageList.clear();
							for (int i = 0; i < totailImageNumber; i++) {
								// Starts one upload per selected image path. Each result comes
								// back separately as UPLOAD_HUMANSERVICE_FILE_RESULT.
								App.getInstance().getLogicManager().getProductLogic().uploadHumanServiceFile(AlbumBitmpUtil.tempSelectBitmap.get(i).getImagePath());
							}
						}
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Checks fields in a fixed order and stops at the first failure, showing a toast for most
	 * failures. The order is: at least one photo, then description, requirement note, contact
	 * name, a phone number accepted by DataFactoryUtil.isMobilePhoneNumber, and finally address.
	 * Returns true only when every check passes.
	 */
	private boolean checkValue() {
		boolean check = false;
		if (AlbumBitmpUtil.tempSelectBitmap.isEmpty()) {
			ToastUtil.getInstance().showToast(R.string.min_one_picture);
		} else if (TextUtils.isEmpty(edit_des.getText().toString().trim())) {
			ToastUtil.getInstance().showToast("请填写产品描述");
		} else if (TextUtils.isEmpty(edit_specification.getText().toString().trim())) {
			ToastUtil.getInstance().showToast("请填写需求说明");
		} else if (TextUtils.isEmpty(edit_nick.getText().toString().trim())) {
			ToastUtil.getInstance().showToast("请填写联系人");
		} else if (!DataFactoryUtil.isMobilePhoneNumber(edit_phone.getText().toString().trim())) {
		} else if (TextUtils.isEmpty(edit_address.getText().toString().trim())) {
			ToastUtil.getInstance().showToast("请填写地址");
		} else {
			check = true;
		}
		return check;
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A position equal to the number of selected images, one past the last image, opens
			// the add dialog. Any lower position is an existing image and opens the edit dialog
			// for it.
			if (position == AlbumBitmpUtil.tempSelectBitmap.size()) {
				showAddPictureDialogView();
			} else {
				//点击已选择图片
				imageItemClickDialog(position);
			}
		}
	};

	/**
	 * 点击添加图片--显示选择图片对话框
	 */
	private void showAddPictureDialogView() {
		// A fresh params object each time keeps an earlier request code from carrying over. The
		// save path is the temp photo location that MultiMediaManager reads back after capture.
		photoProcessParam = new ImageProcessParams();
		photoProcessParam.setSavePath(MultiMediaManager.TEMP_TAKE_PHOTO_FILE_PATH);
		App.getInstance().getDialogManager().showPhotoProcessDialog(this, addImageDialogItem, new ListItemDialogView.ListItemDialogCallback() {
			@Override
			public void onButtonSingleClick() {//nothing
			}

			@Override
			public void onButtonLeftClick() {//nothing
			}

			@Override
			public void onButtonRightClick() {//nothing
			}

			@Override
			public void onListItemClick(int position) {
				switch (position) {
					case 0://拍照
						photoProcessParam.setProcessRequestCode(PhotoRequestCode.ACTIVITY_RESULT_TAKE_PHOTO_HUMAN_SERVICE_ADD);
						takePhotos(photoProcessParam);
						break;
					case 1://相册选择
						Bundle bundle = new Bundle();
						// Picking from the album opens SelectAlbumActivity with the maximum photo
						// count, instead of tagging the params with a request code as the camera
						// branch does.
						bundle.putInt("intent_max_number_key", GlobalConstants.HUMAN_SERVICE_PICTURE_MAX_NUMBER);
						ActivityManager.getInstance().startChildActivity(HumanServiceActivity.this, SelectAlbumActivity.class, bundle, true);
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * 点击已选择图片-显示选项对话框
	 *
	 * @param currentPosition
	 */
	private void imageItemClickDialog(final int currentPosition) {
		// Remembered by path, not by position, so the edit result handlers can find this image
		// even if the list has been reordered.
		currentEditImage = AlbumBitmpUtil.tempSelectBitmap.get(currentPosition).getImagePath();
		photoProcessParam = new ImageProcessParams();
		photoProcessParam.setSavePath(MultiMediaManager.TEMP_TAKE_PHOTO_FILE_PATH);
		App.getInstance().getDialogManager().showListItemDialog(this, imageDialogItem, new ListItemDialogView.ListItemDialogCallback() {
			@Override
			public void onListItemClick(int position) {
				switch (position) {
					case 0://删除
						// Removes by index straight away and redraws the grid. No activity result
						// is involved.
						AlbumBitmpUtil.tempSelectBitmap.remove(currentPosition);
						adapter.refreshAdapter();
						currentEditImage = null;
						break;
					case 1://拍照
						photoProcessParam.setProcessRequestCode(PhotoRequestCode.ACTIVITY_RESULT_TAKE_PHOTO_HUMAN_SERVICE_EDIT);
						takePhotos(photoProcessParam);
						break;
					case 2://相册选择
						photoProcessParam.setProcessRequestCode(PhotoRequestCode.ACTIVITY_RESULT_SELECT_PHOTO_HUMAN_SERVICE_EDIT);
						selectPhotos(photoProcessParam);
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
	 * 拍照添加图片
	 *
	 * @param data
	 */
	private void handleTackPhotoAddImage(Intent data) {
		photoProcessParam = null;
		// The camera writes to a fixed location, so the photo is read from MultiMediaManager
		// rather than from the result Intent. The add only happens if that file exists.
		String path = MultiMediaManager.getImagePath();
		if (!TextUtils.isEmpty(path) && FileUtil.exists(path)) {
			Logger.i("添加照片(拍照)-成功，开始压缩照片");
			// Each compressed copy gets a random name in the temp image folder. The selection list
			// stores that copy's path, not the original.
			String outpath = DirHelper.getTempImage() + FileUtil.createRandomFileName("sendpic", ".jpg");
			UiBitmapUtil.handleBitmapForSendMessageToFile(path, outpath);
			SelectImageItem imageItem = new SelectImageItem();
			imageItem.setImagePath(outpath);
			AlbumBitmpUtil.tempSelectBitmap.add(imageItem);
			Logger.i(String.format("拍照压缩照片成功并保存，路径(%s)", outpath));
			adapter.refreshAdapter();
			photoProcessParam = null;
		}
	}

	/**
	 * 点击选择图片按钮-->相册选择后处理path，以及拷贝~~
	 *
	 * @param data
	 */
	private void handleSelectPhotoAddImage(Intent data) {
		// onSelectPhotoResult returns null when the Intent has no URI, when no params are set, or
		// when the path cannot be resolved. Nothing is added in those cases.
		String path = onSelectPhotoResult(data);
		if (!TextUtils.isEmpty(path)) {
			Logger.i("添加照片(相册选择)-成功，开始压缩照片");
			String outpath = DirHelper.getTempImage() + FileUtil.createRandomFileName("sendpic", ".jpg");
			UiBitmapUtil.handleBitmapForSendMessageToFile(path, outpath);
			SelectImageItem imageItem = new SelectImageItem();
			imageItem.setImagePath(outpath);
			AlbumBitmpUtil.tempSelectBitmap.add(imageItem);
			adapter.refreshAdapter();
			Logger.i(String.format("相册选择照片压缩成功并保存，路径(%s)", outpath));
			photoProcessParam = null;
		}
	}

	/**
	 * 编辑照片(相册选择)
	 *
	 * @param data
	 */
	private void handleSelectPhotoEditImage(Intent data) {
		String path = onSelectPhotoResult(data);
		if (!TextUtils.isEmpty(path)) {
			Logger.i("编辑照片(相册选择)-成功，开始压缩照片");
			String outpath = DirHelper.getTempImage() + FileUtil.createRandomFileName("sendpic", ".jpg");
			// The compression result decides whether to replace the image. If compression fails,
			// the selection and currentEditImage stay as they were.
			boolean success = UiBitmapUtil.handleBitmapForSendMessageToFile(path, outpath);
			//压缩成功后从列表中替换当前要编辑的图片路径
			if (success) {
				int size = AlbumBitmpUtil.tempSelectBitmap.size();
				for (int i = 0; i < size; i++) {
					String temp = AlbumBitmpUtil.tempSelectBitmap.get(i).getImagePath();
					if (!TextUtils.isEmpty(temp) && !TextUtils.isEmpty(currentEditImage) && temp.equals(currentEditImage)) {
						SelectImageItem imageItem = new SelectImageItem();
						imageItem.setImagePath(outpath);
						// Removing at i and then inserting at i replaces the image in place. For
						// example, [a,b,c] with b being edited becomes [a,new,c].
						AlbumBitmpUtil.tempSelectBitmap.remove(i);
						AlbumBitmpUtil.tempSelectBitmap.add(i, imageItem);
						adapter.refreshAdapter();
						break;
					}
				}
				currentEditImage = null;
			}
			Logger.i(String.format("编辑照片(相册选择)-压缩成功并保存，路径(%s)", outpath));
			photoProcessParam = null;
		}
	}

	/**
	 * 拍照编辑图片
	 *
	 * @param data
	 */
	private void handleTakePhotoEditImage(Intent data) {
		photoProcessParam = null;
		String path = MultiMediaManager.getImagePath();
		// Unlike the take-photo add handler, this only checks that the path is non-empty, not that
		// the file exists.
		if (!TextUtils.isEmpty(path)) {
			Logger.i("编辑照片(拍照)-成功，开始压缩照片");
			String outpath = DirHelper.getTempImage() + FileUtil.createRandomFileName("sendpic", ".jpg");
			boolean success = UiBitmapUtil.handleBitmapForSendMessageToFile(path, outpath);
			//压缩成功后从列表中替换当前要编辑的图片路径
			if (success) {
				int size = AlbumBitmpUtil.tempSelectBitmap.size();
				for (int i = 0; i < size; i++) {
					String temp = AlbumBitmpUtil.tempSelectBitmap.get(i).getImagePath();
					if (!TextUtils.isEmpty(temp) && !TextUtils.isEmpty(currentEditImage) && temp.equals(currentEditImage)) {
						SelectImageItem imageItem = new SelectImageItem();
						imageItem.setImagePath(outpath);
						// Insert first, then remove the old item, which has moved to i+1. For
						// example, [a,b,c] editing b: add at 1 gives [a,new,b,c], and removing
						// index 2 gives [a,new,c].
						AlbumBitmpUtil.tempSelectBitmap.add(i, imageItem);
						AlbumBitmpUtil.tempSelectBitmap.remove(i + 1);
						adapter.refreshAdapter();
						break;
					}
				}
				currentEditImage = null;
			}
			Logger.i(String.format("编辑照片(拍照)-压缩成功并保存，路径(%s)", outpath));
		}
	}

	/**
	 * 选择lmage
	 *
	 * @return
	 */
	private String onSelectPhotoResult(Intent data) {
		Uri uri = data.getData();
		if (null != uri) {
			String filePath = null;
			// Tries to resolve the URI to a file path through FileUtil, and falls back to the
			// URI's own path when that gives null.
			if (FileUtil.getFilePathByUri(App.getInstance(), uri) != null) {
				filePath = FileUtil.getFilePathByUri(App.getInstance(), uri);
			} else {
				filePath = uri.getPath();
			}
			// Copying requires the params set by the dialog. Without them the method returns null
			// even when a path was resolved.
			if (null != photoProcessParam) {
				if (TextUtils.isEmpty(filePath)) {
					Logger.d("选择得到的图片路径有误");
					return null;
				}
				String name = FileUtil.getFileNamePath(filePath);
				if (!TextUtils.isEmpty(photoProcessParam.getSavePath())) {
					File src = new File(filePath);
					File dstDir = new File(photoProcessParam.getSavePath());
					if (!dstDir.exists()) {
						dstDir.mkdirs();
					}
					// The copy keeps the source file name inside the save folder, overwriting any
					// file with that name. The returned path is built the same way, so callers
					// compress the copy, not the original.
					File dst = new File(photoProcessParam.getSavePath() + name);
					FileUtil.copyFile(src, dst, true);
				}
				return photoProcessParam.getSavePath() + name;
			}
		}
		return null;
	}

}
