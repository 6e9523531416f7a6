package com.base.ui.library.util.dir;

import android.os.Environment;

import java.io.File;

/**
 * 文件目录工具类
 *
 */
public class DirUtil {
	
	/** SD卡根目录 **/
	private static String baseDir = null;
	
	/** 记录公司信息的文件夹名称 **/
	private static String rootDir = null;
	
	/** 记录应用信息的文件夹名称 **/
	private static String appDir = null;
	
	private DirUtil () {
		
	}
	
	/** 建好应用的目录; initDir 设好文件夹名称后调用 */
	private static void ensureDirs() {
		ensureDir(getCommpanyDir(), false);
		ensureDir(getProductDir(), false);
		ensureDir(Temp.getTempImageDir(), false);
		ensureDir(Download.getUpgradeDir(), false);
		// Only the image cache gets a ".nomedia" marker, so media scanners skip cached images.
		ensureDir(Cache.getCacheImageDir(), true);
		ensureDir(Cache.getCacheContentDir(), false);
		ensureDir(Cache.getCacheAudioDir(), false);
		ensureDir(Cache.getCacheVideoDir(), false);
		ensureDir(Report.getReportLogDir(), false);
	}
	
	/**
	 * 初始化目录起始路径
	 * @param company	公司信息的文件夹名称
	 * @param product	产品信息的文件夹名称
	 */
	public static void initDir (String company, String product) {
		// getBaseDir looks up external storage again
		baseDir = null;
		rootDir = company;
		appDir = product;
		ensureDirs();
	}
	
	/**
	 * 获取SD卡根目录
	 * @return	SD卡根目录
	 */
	public static String getBaseDir() {
		// The path is cached after the first lookup, and an empty string is treated like null.
		if(baseDir == null || baseDir.length() == 0){
			baseDir = Environment.getExternalStorageDirectory().getAbsolutePath();	
		}
		return baseDir;
	}
	
	/**
	 * 获得公司路径
	 * @return	公司路径
	 */
	public static String getCommpanyDir() {
		// This expects initDir to have set the company name; string concatenation turns a null
		// name into the text "null".
		return getBaseDir() + File.separator + rootDir;
	}
	
	/**
	 * 获得产品路径
	 * @return 产品路径
	 */
	public static String getProductDir() {
		// For example, "/storage/x" with company "c" and product "p" gives "/storage/x/c/p".
		return getCommpanyDir() + File.separator + appDir;
	}
	
	/**
	 * 获得根目录下的app目录路径
	 * @return app目录
	 */
	public static String getAppDir() {
		return getProductDir();
	}
	
	/**
	 * 创建目录 
	 * @param dirPath 目录路径 
	 * @param hideDirForMedia 是否需要隐藏该目录以免被系统多媒体库扫描。
	 * @return	创建目录是否成功
	 */
	public static boolean ensureDir(String dirPath, boolean hideDirForMedia) {
		// A plain file sitting at the path is deleted and replaced by a directory. The return
		// value comes only from the final isDirectory check, not from mkdirs. Any exception is
		// printed and yields false.
		try {
			File file = new File(dirPath);
			if (!file.exists()) {
				file.mkdirs();
			} else {
				if(!file.isDirectory()) {
					file.delete();
					file.mkdirs();
				}
			}
			if(file.isDirectory() && hideDirForMedia) {
				// The marker is an empty file and is created only once.
				File nomediaFile = new File(file, ".nomedia");
				if(!nomediaFile.exists()) {
					nomediaFile.createNewFile();
				}
			}
			return file.isDirectory();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/** 临时目录 **/
	public static class Temp {
		/**
		 * 获取临时目录
		 * @return	临时目录
		 */
		public static String getTempDir() {
			// All the Temp, Download, Cache and Report paths hang below the product directory, for
			// example ".../p/temp/image".
			return getAppDir() + File.separator + "temp";
		}
		
		/**
		 * 获取临时图片目录
		 * @return	临时图片目录
		 */
		public static String getTempImageDir() {
			return getTempDir() + File.separator + "image";
		}
		
		/**
		 * 获取临时音频目录
		 * @return	临时音频目录
		 */
		public static String getTempAudioDir() {
			return getTempDir() + File.separator +"audio";
		}
		
		/**
		 * 获取临时视频目录
		 * @return	临时视频目录
		 */
		public static String getTempVideoDir() {
			return getTempDir() + File.separator +"video";
		}
	}
	/** 下载目录 **/
	public static class Download {
		/**
		 * 获取下载目录
		 * @return	下载目录
		 */
		public static String getDownloadDir() {
			return getAppDir() + File.separator + "download";
		}
		
		/**
		 * 获取升级目录
		 * @return	升级目录
		 */
		public static String getUpgradeDir() {
			return getDownloadDir() + File.separator + "upgrade";
		}
		
		/**
		 * 获取下载图片目录
		 * @return	下载图片目录
		 */
		public static String getImageDir() {
			return getDownloadDir() + File.separator + "image";
		}
		
		/**
		 * 获取下载音频目录
		 * @return	下载音频目录
		 */
		public static String getAudioDir() {
			return getDownloadDir() + File.separator +"audio";
		}
		
		/**
		 * 获取下载视频目录
		 * @return	下载视频目录
		 */
		public static String getVideoDir() {
			return getDownloadDir() + File.separator +"video";
		}
	}
	/** 缓存目录 **/
	public static class Cache {
		/**
		 * 获取缓存目录
		 * @return	缓存目录
		 */
		public static String getCacheDir() {
			return getAppDir() + File.separator + "cache";
		}
		
		/**
		 * 获取图像缓存目录
		 * @return	图像缓存目录
		 */
		public static String getCacheImageDir() {
			return getCacheDir() + File.separator + "image";
		}
		
		/**
		 * 获取音乐缓存目录
		 * @return	音乐缓存目录
		 */
		public static String getCacheAudioDir() {
			return getCacheDir() + File.separator + "audio";
		}
		
		/**
		 * 获取视频缓存目录
		 * @return	视频缓存目录
		 */
		public static String getCacheVideoDir() {
			return getCacheDir() + File.separator + "video";
		}
		
		/**
		 * 获取内容缓存目录
		 * @return	内容缓存目录
		 */
		public static String getCacheContentDir() {
			return getCacheDir() + File.separator + "content";
		}
	}
	/** 上报目录 **/
	public static class Report {
		/**
		 * 获取上报目录
		 * @return	上报目录
		 */
		public static String getReportDir() {
			return getAppDir() + File.separator + "report";
		}
		
		/**
		 * 获取日志目录
		 * @return	日志目录
		 */
		public static String getReportLogDir() {
			return getReportDir() + File.separator + "log";
		}
		
		/**
		 * 获取闪退目录
		 * @return	闪退目录
		 */
		public static String getCrashDir() {
			return getReportDir() + File.separator + "crash";
		}
	}
	
}
