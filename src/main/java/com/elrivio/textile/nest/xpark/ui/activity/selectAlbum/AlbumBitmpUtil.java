/*
 * Keeps static state for the album screens: an int named max starting at 0, and the list of
 * selected pictures. Being static, both outlive any single screen.
 */
package com.elrivio.textile.nest.xpark.ui.activity.selectAlbum;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选择的共享状态: 已选的图片和计数
 */
public class AlbumBitmpUtil {
    public static int max = 0;
    public static List<SelectImageItem> tempSelectBitmap = new ArrayList<>();
}
