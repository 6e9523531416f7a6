/*
 * Carries a file's image URL, a temporary image URL and a byte size, with a toString that joins
 * all three into one line, e.g. "imageURL: a---tempURL: b---size: 12".
 */
package com.elrivio.textile.nest.xpark.model.common;

import java.io.Serializable;

public class FileBean implements Serializable {

	private static final long serialVersionUID = -4933583749907162046L;
	private String imageUrl;
	private String temp_img_url;
	private long file_size;
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getTemp_img_url() {
		return temp_img_url;
	}
	public void setTemp_img_url(String temp_img_url) {
		this.temp_img_url = temp_img_url;
	}
	public long getFile_size() {
		return file_size;
	}
	public void setFile_size(long file_size) {
		this.file_size = file_size;
	}
	@Override
	public String toString() {
		return "imageURL: "+imageUrl+"---tempURL: "+temp_img_url+"---size: "+file_size;
	}
}
