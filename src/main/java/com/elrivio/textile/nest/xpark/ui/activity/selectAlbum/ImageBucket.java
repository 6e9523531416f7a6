/*
 * Holds one album folder: its name, image count and image items.
 */
package com.elrivio.textile.nest.xpark.ui.activity.selectAlbum;

import java.util.List;

/**
 * 相册项目类
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<SelectImageItem> imageList;
}
