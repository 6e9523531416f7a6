/*
 * Starts camera, video, gallery and crop activities for a fragment activity, and creates the
 * uniquely named JPEG files they write to. Each dispatch call first checks external storage,
 * toasting and doing nothing when it is unavailable. It then fills in the request code in
 * ImageProcessParams when that code is -1 and launches the activity for a result. The path of the
 * photo being taken lives in static state, read through getImagePath and cleared with
 * resetImagePath, so one capture at a time is tracked.
 */
package com.elrivio.textile.nest.core.ui.utils.media;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.base.ui.library.util.dir.DirUtil;
import com.base.ui.library.util.hardware.SdcardUtil;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.common.GlobalConstants.MultiMediaConstants;
import com.elrivio.textile.nest.xpark.ui.activity.base.XparkBaseFragmentActivity;
import com.elrivio.textile.nest.xpark.ui.view.custom.cropImage.CropImageActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MultiMediaManager {
	private static final int DIALOG_TAKE_PHOTO = 0;
	private static final int DIALOG_SELECT_PHOTO = 1;

	private static final String CROP_JPEG_FILE_PREFIX = "CROP_";
	private static final String JPEG_FILE_PREFIX = "IMG_";
	private static final String JPEG_FILE_SUFFIX = ".jpg";

	/**
	 * Shared across all callers; a second capture started before the first result is read
	 * overwrites it.
	 */
	private static String mCurrentPhotoPath;

	/**
	 * Resolved once, when the class loads, and used as the directory for camera output files.
	 */
	public static String TEMP_TAKE_PHOTO_FILE_PATH = DirUtil.Temp.getTempImageDir();

	private static boolean checkExtStorageAvailable() {
		boolean isExtStorageAvailable = SdcardUtil.isExtStorageAvailable();
		if (!isExtStorageAvailable) {
			ToastUtil.getInstance().showToast("存储设备不可用");
		}
		return isExtStorageAvailable;
	}

	/**
	 * Builds a name like IMG_yyyyMMdd_HHmmss_ plus the random digits added by createTempFile plus
	 * .jpg, so two captures in the same second still get distinct files.
	 */
	private static File createImageFile() throws IOException {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
		File albumF = new File(TEMP_TAKE_PHOTO_FILE_PATH);
		if(!albumF.exists()){
			Logger.d("Create the path:" + TEMP_TAKE_PHOTO_FILE_PATH);
			albumF.mkdirs();
		}
		return File.createTempFile(imageFileName, JPEG_FILE_SUFFIX, albumF);
	}
	
	/**
	 * Unlike the other overload, this one catches the IOException from createTempFile and returns
	 * null, so callers must check for null instead of relying on the throws clause.
	 */
	private static File createImageFile(String path, String prefix) throws IOException  {
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = prefix + timeStamp + "_";
		File albumF = new File(path);
		if (!albumF.exists()) {
			Logger.d("文件夹不存在，开始创建 path:" + path);
			albumF.mkdirs();
		}

		File imageF = null;
		try {
			imageF = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX, albumF);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imageF;
	}

	private static File setUpPhotoFile() throws IOException {
		File f = createImageFile();
		mCurrentPhotoPath = f.getAbsolutePath();

		return f;
	}

	public static String getImagePath() {
		return mCurrentPhotoPath;
	}

	public static void resetImagePath() {
		mCurrentPhotoPath = null;
	}

	public static void dispatchTakePictureIntent(XparkBaseFragmentActivity act, ImageProcessParams param) {
		if (checkExtStorageAvailable()) {
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			try {
				// setUpPhotoFile already records the path; the next line sets it again to the same
				// value.
				File f = setUpPhotoFile();
				mCurrentPhotoPath = f.getAbsolutePath();
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
			} catch (IOException e) {
				e.printStackTrace();
				// On failure the intent is still sent, but without EXTRA_OUTPUT, and getImagePath
				// then returns null.
				mCurrentPhotoPath = null;
			}

			// The constant is written back into param, so the caller can match onActivityResult
			// against param.getProcessRequestCode().
			if (param.getProcessRequestCode() == -1) {
				param.setProcessRequestCode(MultiMediaConstants.ACTION_TAKE_PHOTO);
			}
			act.startActivityForResult(takePictureIntent, param.getProcessRequestCode());
		}
	}

	public static void dispatchTakeVideoIntent(XparkBaseFragmentActivity act, ImageProcessParams param) {
		if (checkExtStorageAvailable()) {
			Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			if (param.getProcessRequestCode() == -1) {
				param.setProcessRequestCode(MultiMediaConstants.ACTION_TAKE_VIDEO);
			}
			act.startActivityForResult(takeVideoIntent, param.getProcessRequestCode());
		}
	}

	public static void dispatchSelectPhotos(XparkBaseFragmentActivity act, ImageProcessParams param) {
		if (checkExtStorageAvailable()) {
			// Picks from external image media only; the chosen image comes back as a content URI
			// in the result intent.
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			if (param.getProcessRequestCode() == -1) {
				param.setProcessRequestCode(MultiMediaConstants.ACTION_SELECT_PHOTO);
			}
			act.startActivityForResult(intent, param.getProcessRequestCode());
		}
	}

	public static void dispatchCropPhotos(XparkBaseFragmentActivity act, ImageProcessParams param) {
		// The int is turned into text, so only negative values fail, because of the minus sign: -1
		// gives "-1" and throws, while 0 passes.
		if (!TextUtils.isDigitsOnly(param.getRequestHeight() + "")) {
			throw new IllegalArgumentException("requestHeight param error!");
		}
		if (!TextUtils.isDigitsOnly(param.getRequestWidth() + "")) {
			throw new IllegalArgumentException("requestWidth param error!");
		}
		if (TextUtils.isEmpty(param.getImagePath())) {
			throw new IllegalArgumentException("image path param error!");
		}
		if (TextUtils.isEmpty(param.getSavePath())) {
			throw new IllegalArgumentException("save image path param error!");
		}
		if (checkExtStorageAvailable()) {
			Intent cropIntent = new Intent(act, CropImageActivity.class);

			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			cropIntent.putExtra("outputX", param.getRequestWidth());
			cropIntent.putExtra("outputY", param.getRequestHeight());
			cropIntent.putExtra("return-data", false);

			// Creates the directory up front; createImageFile would also create it if it were
			// missing.
			File parent = new File(param.getSavePath());
			if (!parent.exists()) {
				parent.mkdirs();
			}
			File f = null;
			try {
				f = createImageFile(param.getSavePath(), CROP_JPEG_FILE_PREFIX);
			} catch (IOException e) {
				e.printStackTrace();
			}
			cropIntent.putExtra("image-path", param.getImagePath());
			// If file creation failed, the crop activity receives an empty save path rather than
			// no extra at all.
			cropIntent.putExtra("save_path", f != null ? f.getPath() : "");

			cropIntent.putExtra("scale", true);
			if (param.getCropRequestCode() == -1) {
				param.setCropRequestCode(MultiMediaConstants.ACTION_CROP_PHOTO);
			}
			act.startActivityForResult(cropIntent, param.getCropRequestCode());
		}
	}

	/**
	 * Replaces the save directory in param with the full path of a new CROP_ file before cropping
	 * in process, so afterwards param holds a file path, not a directory.
	 */
	public static String cropPhotosInExplicitCrop(XparkBaseFragmentActivity act, ImageProcessParams param) {
		try {
			File f = createImageFile(param.getSavePath(),CROP_JPEG_FILE_PREFIX);
			if (f != null) {
				param.setSavePath(f.getAbsolutePath());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ImageProcessUtil.cropImage(act, param);
	}
	
	/**
	 * 根据音频路径获取音频长度
	 */
	public static long getMediaDuration(String filePath){
		// Any failure in setDataSource or prepare is swallowed and 0 is returned; the player is
		// released in every case.
		long duration = 0;
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(filePath);
			player.prepare();
			duration = player.getDuration();
		} catch (Exception e){

		} finally {
			player.release();
		}
		return duration;
	}
}
