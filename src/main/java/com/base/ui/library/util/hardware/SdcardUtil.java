/*
 * Reports whether external storage is mounted, its path, and its free space in whole megabytes;
 * the free-space query builds on the path method, which returns null when storage is not mounted.
 */
package com.base.ui.library.util.hardware;

import android.os.Environment;
import android.os.StatFs;

import com.base.ui.library.util.log.Logger;

/**
 * Sdcard 工具
 *
 */
public class SdcardUtil {
	
	/**
	 * 外部存储是否安装
	 * @return 是否安装
	 */
	public static boolean isExtStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	/**
	 * 获取扩展存储路径
	 * 
	 * @return 外部存储路径
	 */
	public static String getExtStoragePath() {
		return isExtStorageAvailable() ? Environment.getExternalStorageDirectory().getAbsolutePath() : null;
	}
	
	/**
	 * 获取扩展存储器可用空间
	 * 
	 * @return 可用空间(MB)
	 */
	public static long getAvailableStorage() {
		long availableStorage = 0;
		try {
			// Any RuntimeException here, for example from a null or unusable path, leaves the
			// result at 0.
			StatFs sf = new StatFs(getExtStoragePath());
			//块大小 X 块可用数目
			availableStorage = (long) sf.getAvailableBlocks() * sf.getBlockSize() / (1024 * 1024);
			Logger.d(String.format("外部存储器可用空间 %s MB", availableStorage));
		} catch (RuntimeException e) {
			availableStorage = 0;
		}
		
		return availableStorage;
	}
	
}
