/*
 * Gives every screen a shared layout with a title bar and a content area, a photo take/select/crop
 * flow, and the storage and phone-state permission check that also starts push. onCreate sets the
 * layout and wires the title bar's left button to go back, then calls the subclass's initTitleBar;
 * subclasses place their views with setTitleBarContentView. For photos, the dialog or takePhotos,
 * selectPhotos or cropPhotos stores an ImageProcessParams in photoProcessParam and starts the
 * matching activity. onActivityResult then routes the result to a processing step that reads that
 * shared parameter and delivers the outcome through the onGetProcessPhotosResult hook.
 */
package com.elrivio.textile.nest.xpark.ui.activity.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.ui.library.ui.dialog.custom.ListItemDialogView;
import com.base.ui.library.ui.view.ActivityManager;
import com.base.ui.library.util.dir.FileUtil;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.xpark.common.GlobalConstants.MultiMediaConstants;
import com.elrivio.textile.nest.xpark.common.GlobalConstants.PermissionsRequest;
import com.igexin.sdk.PushManager;
import com.elrivio.textile.nest.core.ui.utils.media.ImageProcessParams;
import com.elrivio.textile.nest.core.ui.utils.media.MultiMediaManager;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.service.GeTPushIntentService;
import com.elrivio.textile.nest.xpark.service.GeTPushService;
import com.elrivio.textile.nest.xpark.ui.view.custom.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class TitleBarActivity extends XparkBaseFragmentActivity {

	/**
	 * Outermost view of the shared layout; setRootLayoutBackground changes its background.
	 */
	private RelativeLayout content_root_layout;
	/**
	 * Area that setTitleBarContentView fills with each subclass's own view.
	 */
	private RelativeLayout ui_content_layout;
	private LinearLayout title_bar_notice_area;


	private TitleBarView titleBarView;


	/**
	 * Called at the end of onCreate, after the title bar view is found, so implementations can
	 * configure or hide it through getTitleBarView.
	 */
	protected abstract void initTitleBar();

	/**
	 * Settings for the photo operation in progress: set before an activity is started, read when
	 * its result returns. When it is null, a taken photo or a selected image with a URI is not
	 * delivered.
	 */
	public ImageProcessParams photoProcessParam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shared layout must exist before initUI looks up its views and before any subclass
		// adds content into it.
		setContentView(R.layout.activity_title_bar);
		initUI();
		initTitleBar();
	}

	private void initUI() {
		content_root_layout = (RelativeLayout) findViewById(R.id.content_root_layout);
		title_bar_notice_area = (LinearLayout) findViewById(R.id.title_bar_notice_area);

		ui_content_layout = (RelativeLayout) findViewById(R.id.ui_content_layout);
        titleBarView = (TitleBarView) findViewById(R.id.view_title_bar);
		// Only the left image button's id triggers going back; other ids are ignored by the
		// listener.
		titleBarView.setLeftButtonOnClickListener(onTitleLiftButtonListener);
	}
	/**
	 * setBackground exists from API 16 on; clearing first drops any drawable set earlier before
	 * the resource is applied.
	 */
	@TargetApi(16)
	public void setRootLayoutBackground(int resId) {
		content_root_layout.setBackground(null);
		content_root_layout.setBackgroundResource(resId);
	}

	protected TitleBarView getTitleBarView(){
		return titleBarView;
	}

	/**
	 * Inflating with a null parent leaves the view without layout params, so MATCH_PARENT params
	 * are set before adding it. Each call adds another view over the earlier ones rather than
	 * replacing them.
	 */
	protected void setTitleBarContentView(int layoutResId) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(layoutResId, null);
		if (view != null) {
			view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT));
			ui_content_layout.addView(view);
		}
	}

	/**
	 * Same as the layout-id variant, for a view already built; null is ignored.
	 */
	protected void setTitleBarContentView(View view) {
		if (view != null) {
			view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
			ui_content_layout.addView(view);
		}
	}


	private View.OnClickListener onTitleLiftButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.image_title_left:
				ActivityManager.getInstance().onBackPressed(TitleBarActivity.this);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 检查是否拥有对应权限
	 */
	public void checkPermissions(){
		// Both permissions are checked through the package manager for this app's own package
		// name.
		boolean permissionGranted = (PackageManager.PERMISSION_GRANTED
				== getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()));
		boolean permissionPhoneState = (PackageManager.PERMISSION_GRANTED
				== getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, getPackageName()));
		// By Java precedence this reads (API 23 or later and no storage write) or no phone state,
		// so a missing phone-state permission triggers the request on any API level.
		if(Build.VERSION.SDK_INT >= 23 && !permissionGranted|| !permissionPhoneState){
			// PERMISSIONS_REQUEST_SD_WRITE is handled in AppMainActivity.onRequestPermissionsResult, which
			// starts the push service there. Otherwise the service starts here.
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_PHONE_STATE}, PermissionsRequest.PERMISSIONS_REQUEST_SD_WRITE);
		}else{
			Logger.i("初始化个推服务");
			PushManager.getInstance().initialize(App.getInstance().getContext(), GeTPushService.class);
		}

		// The push message intent service is registered on every call, whichever branch ran.
		Logger.i("注册个推消息接收服务");
		PushManager.getInstance().registerPushIntentService(App
				.getInstance().getContext(), GeTPushIntentService.class);

	}

	/**
	 * Builds a fresh parameter set: a 640 by 640 requested size, the temporary save path and the
	 * crop style from the argument. It then offers two choices: item 0 takes a photo and item 1
	 * selects one, both with that parameter. The dialog's buttons do nothing.
	 */
	protected void showPhotoProcessDialog(boolean explictCrop) {
		photoProcessParam = new ImageProcessParams();
		photoProcessParam.setRequestHeight(640);
		photoProcessParam.setRequestWidth(640);

		photoProcessParam.setExplicitCrop(explictCrop);
		photoProcessParam.setSavePath(MultiMediaManager.TEMP_TAKE_PHOTO_FILE_PATH);

		List<String> items = new ArrayList<String>();
		items.add(getString(R.string.take_photo));
		items.add(getString(R.string.select_photo));

        App.getInstance().getDialogManager().showPhotoProcessDialog(this, items,
				new ListItemDialogView.ListItemDialogCallback() {

					@Override
					public void onListItemClick(int index) {
						switch (index) {
							case 0:
								MultiMediaManager.dispatchTakePictureIntent(TitleBarActivity.this, photoProcessParam);
								break;

							case 1:
								MultiMediaManager.dispatchSelectPhotos(TitleBarActivity.this, photoProcessParam);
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
	 * Used with caller-built parameters instead of the dialog; storing them first lets the result
	 * handling find them when the activity returns.
	 */
	public void takePhotos(ImageProcessParams photoProcessParams) {
		photoProcessParam = photoProcessParams;
		MultiMediaManager.dispatchTakePictureIntent(TitleBarActivity.this, photoProcessParams);
	}

	public void selectPhotos(ImageProcessParams photoProcessParams) {
		photoProcessParam = photoProcessParams;
		MultiMediaManager.dispatchSelectPhotos(TitleBarActivity.this, photoProcessParams);
	}

	/**
	 * Starts a crop directly; its result is handled by processOnCropPhotosResult when it returns
	 * under ACTION_CROP_PHOTO.
	 */
	public void cropPhotos(ImageProcessParams photoProcessParams) {
		photoProcessParam = photoProcessParams;
		MultiMediaManager.dispatchCropPhotos(TitleBarActivity.this, photoProcessParams);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the default codes that MultiMediaManager writes in are handled here; a subclass
		// that sets its own codes handles them in its own override.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case MultiMediaConstants.ACTION_TAKE_PHOTO:
					processOnTakePhotosResult(data);
					break;
				case MultiMediaConstants.ACTION_SELECT_PHOTO:
					processOnSelectPhotosResult(data);
					break;
				case MultiMediaConstants.ACTION_CROP_PHOTO:
					processOnCropPhotosResult(data);
					break;
			}
		}
	}

	/**
	 * The intent is not used; the taken photo's path comes from MultiMediaManager.getImagePath.
	 */
	private void processOnTakePhotosResult(Intent data) {
		if (photoProcessParam != null) {
			String imagePath = MultiMediaManager.getImagePath();
			// An empty path is still reported, with a null file name, so the subclass learns that
			// the attempt ended.
			if (TextUtils.isEmpty(imagePath)) {
				Logger.d("拍照得到的图片路径有误");
				onGetProcessPhotosResult(imagePath, null);
				reSetPhotoProcessParam();
				return;
			}
			// With cropping requested, an explicit crop starts a crop activity whose result
			// arrives later through processOnCropPhotosResult. Otherwise the image is cropped here
			// and the cropped path is reported at once. Without cropping, the original path is
			// reported.
			if (photoProcessParam.getCropRequest()) {
				Logger.d("setting crop image request for image: " + imagePath);
				photoProcessParam.setImagePath(imagePath);

				if (photoProcessParam.isExplicitCrop()) {
					MultiMediaManager.dispatchCropPhotos(TitleBarActivity.this, photoProcessParam);
				} else {// 自动裁剪图片
					String cropedImagePath = MultiMediaManager.cropPhotosInExplicitCrop(TitleBarActivity.this, photoProcessParam);
					String fileName = FileUtil.getFileNamePath(cropedImagePath);
					onGetProcessPhotosResult(cropedImagePath, fileName);
				}

			} else {
				String fileName = FileUtil.getFileNamePath(imagePath);
				onGetProcessPhotosResult(imagePath, fileName);
			}
		}
		// Cleared even after an explicit crop was started; the crop result reads its path from the
		// returned intent, not from this parameter.
		reSetPhotoProcessParam();
	}

	/**
	 * Resolves the chosen image's path from the returned URI, falling back to the URI's own path
	 * when FileUtil finds none; a null URI is reported as null path and null name.
	 */
	private void processOnSelectPhotosResult(Intent data) {
		Uri uri = data.getData();
		if (uri != null) {
			String imagePath = null;
			if (FileUtil.getFilePathByUri(App.getInstance(), uri) != null)
				imagePath = FileUtil.getFilePathByUri(App.getInstance(), uri);
			else
				imagePath = uri.getPath();
			if (photoProcessParam != null) {
				if (TextUtils.isEmpty(imagePath)) {
					Logger.d("选择得到的图片路径有误");
					onGetProcessPhotosResult(null, null);
					return;
				}
				if (photoProcessParam.getCropRequest()) {
					Logger.d("setting crop image request for image: " + imagePath);
					photoProcessParam.setImagePath(imagePath);
					if (photoProcessParam.isExplicitCrop()) {
						MultiMediaManager.dispatchCropPhotos(TitleBarActivity.this, photoProcessParam);
					} else {
						String cropedImagePath = MultiMediaManager.cropPhotosInExplicitCrop(TitleBarActivity.this, photoProcessParam);
						String fileName = FileUtil.getFileNamePath(cropedImagePath);
						onGetProcessPhotosResult(cropedImagePath, fileName);
					}

				} else {
					String fileName = FileUtil.getFileNamePath(imagePath);
					// When a save path is set, the selected file is copied there and the copy's
					// path is reported. The name is appended without a separator, so the save path
					// must end in one: "/x/tmp/" plus "a.jpg" gives "/x/tmp/a.jpg".
					if (!TextUtils.isEmpty(photoProcessParam.getSavePath())) { // 将图片从选择的路径拷贝到自定义的路径
						File srcFile = new File(imagePath);
						File folder = new File(photoProcessParam.getSavePath());
						if (!folder.exists()) {
							folder.mkdirs();
						}
						File desFile = new File(photoProcessParam.getSavePath() + fileName);
						FileUtil.copyFile(srcFile, desFile, true);
						imagePath = photoProcessParam.getSavePath() + fileName;
					}
					onGetProcessPhotosResult(imagePath, fileName);
				}
			}
		} else {

			onGetProcessPhotosResult(null, null);
		}
		reSetPhotoProcessParam();
	}

	/**
	 * Hook for subclasses; by default results are ignored. On failure the path may be null or
	 * empty and the file name null.
	 */
	protected void onGetProcessPhotosResult(String imagePath, String fileName) {
	}

	/**
	 * Clears the parameter first because a crop ends the flow. The cropped file's path is carried
	 * in the returned intent's action string; with no intent, both values are null.
	 */
	private void processOnCropPhotosResult(Intent data) {
		reSetPhotoProcessParam();
		String imagePath = null;
		String fileName = null;
		if (data != null) {
			imagePath = data.getAction();
			fileName = FileUtil.getFileNamePath(imagePath);
			Logger.d("得到裁剪后的图片路径: " + imagePath);
		}
		onGetProcessPhotosResult(imagePath, fileName);
	}

	protected void reSetPhotoProcessParam() {
		photoProcessParam = null;
	}
}
