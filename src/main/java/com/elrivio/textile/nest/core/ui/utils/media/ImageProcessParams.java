/*
 * Mutable option holder passed to the image capture, select and crop calls. Widths and heights
 * default to 480 and both crop flags to true. A request code of -1 means unset; the dispatch
 * methods then store their own constant back into this object, and later calls reuse it.
 */
package com.elrivio.textile.nest.core.ui.utils.media;

public class ImageProcessParams {
	private final int DEFAULT_IMAGE_WIDTH = 480;
	private final int DEFAULT_IMAGE_HEIGHT = 480;

	private String imagePath;
	private String savePath;
	private boolean cropRequest = true;
	private boolean explicitCrop = true;
	private int requestWidth = DEFAULT_IMAGE_WIDTH;
	private int requestHeight = DEFAULT_IMAGE_HEIGHT;
	/**
	 * -1 marks the code as unset; dispatchTakePictureIntent, dispatchTakeVideoIntent and
	 * dispatchSelectPhotos replace it with their own action constant.
	 */
	private int processRequestCode = -1;
	/**
	 * Kept separate from processRequestCode, so a crop result can be told apart from the capture
	 * or pick result that came before it.
	 */
	private int cropRequestCode = -1;

	public void setExplicitCrop(boolean explicitCrop) {
		this.explicitCrop = explicitCrop;
	}

	public boolean isExplicitCrop() {
		return this.explicitCrop;
	}

	public void setImagePath(String path) {
		imagePath = path;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setCropRequest(boolean cropRequest) {
		this.cropRequest = cropRequest;
	}

	public boolean getCropRequest() {
		return cropRequest;
	}

	public void setSavePath(String path) {
		savePath = path;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setRequestWidth(int w) {
		requestWidth = w;
	}

	public int getRequestWidth() {
		return requestWidth;
	}

	public void setRequestHeight(int h) {
		requestHeight = h;
	}

	public int getRequestHeight() {
		return requestHeight;
	}

	public int getProcessRequestCode() {
		return processRequestCode;
	}

	public void setProcessRequestCode(int processRequestCode) {
		this.processRequestCode = processRequestCode;
	}

	public int getCropRequestCode() {
		return cropRequestCode;
	}

	public void setCropRequestCode(int cropRequestCode) {
		this.cropRequestCode = cropRequestCode;
	}


}
