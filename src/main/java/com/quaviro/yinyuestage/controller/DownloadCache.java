/*
 * Wraps a DiskLruCacheOld kept in a "file" directory, placed on external storage when possible and
 * in the app's internal cache otherwise. The constructor opens the cache. Every add, lookup and
 * path method returns early or null when opening failed, so callers see misses instead of
 * exceptions. Static helpers resolve cache directories and file names from URLs.
 */
package com.quaviro.yinyuestage.controller;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.quaviro.utils.DiskLruCacheOld;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Utils;

import java.io.File;

public class DownloadCache {
	// 默认的磁盘缓存大小
	private static final int DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 60;
	// 硬盘缓存
	private DiskLruCacheOld mDiskLruCache;

	public DownloadCache(Context context) {
		initDiskCache(context, DEFAULT_DISK_CACHE_SIZE, "file");
	}

	public void initDiskCache(Context context, int size, String cacheName) {
		LogUtil.i("initDiskCache");
		if (mDiskLruCache == null) {
			File diskCacheDir = getDiskCacheDir(context, cacheName);
			mDiskLruCache = DiskLruCacheOld.openCache(context, diskCacheDir, size);
			// If opening fails, the directory is cleared and mDiskLruCache stays null, so a later
			// initDiskCache call tries again.
			if (mDiskLruCache == null) {
				DiskLruCacheOld.clearCache(diskCacheDir, true);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static boolean isExternalStorageRemovable() {
		if (Utils.hasGingerbread()) {
			return Environment.isExternalStorageRemovable();
		}
		// Before Gingerbread, storage is assumed removable, so getDiskCacheDir then depends only
		// on the mount state.
		return true;
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	public static File getExternalCacheDir(Context context) {
		File returnDir = null;
		if (Utils.hasFroyo()) {
			returnDir = context.getExternalCacheDir();
		}
		// This is the fallback when the platform gives no external cache directory: the external
		// storage root plus /android/data/<package>/cache.
		if (returnDir == null) {
			final String cacheDirPath = "/android/data/" + context.getPackageName() + "/cache";
			returnDir = new File(Environment.getExternalStorageDirectory().getPath() + cacheDirPath);
		}

		return returnDir;
	}

	public static File getDiskCacheDir(Context appContext, String uniqueName) {
		String cachePath = null;
		try {
			// External storage is used when it is mounted or built in; for example, uniqueName
			// "file" yields <external cache>/file. Any exception gives null, which initDiskCache
			// passes on to openCache.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
					|| !isExternalStorageRemovable()) {

				cachePath = getExternalCacheDir(appContext).getPath();
			} else {
				cachePath = appContext.getCacheDir().getPath();
			}

			return new File(cachePath + File.separator + uniqueName);
		} catch (Exception e) {
			LogUtil.e("getDiskCacheDir:" + e);
			return null;
		}

	}

	public void addFileToCache(String fileUrl, byte[] imageData) {
		if (fileUrl == null || imageData == null || mDiskLruCache == null) {
			return;
		}
		LogUtil.i("addFileToCache:" + fileUrl);

		try {
			mDiskLruCache.put(fileUrl, imageData);
		} catch (Exception e) {
			LogUtil.e("addFileToCache - " + e);
		}
	}

	public void addGifToCache(String fileUrl, File file) {
		if (fileUrl == null || file == null || mDiskLruCache == null) {
			return;
		}

		try {
			mDiskLruCache.put(fileUrl, file);
		} catch (Exception e) {
			LogUtil.e("addGifToCache - " + e);
		}
	}

	public void addFileToCache(String fileUrl, Bitmap bitmap) {
		if (fileUrl == null || bitmap == null || mDiskLruCache == null) {
			return;
		}
		LogUtil.i("addFileToCache:" + fileUrl);

		try {
			mDiskLruCache.put(fileUrl, bitmap);
		} catch (Exception e) {
			LogUtil.e("addFileToCache - " + e);
		}
	}

	public boolean existDiskCache(String fileUrl) {
		if (mDiskLruCache == null) {
			return false;
		}
		return mDiskLruCache.containsKey(fileUrl);
	}

	/**
	 * 清理缓存
	 */
	public void clearCache() {
		if (mDiskLruCache != null) {
			// Clearing runs on a new thread, so clearCache returns before any files are deleted.
			new Thread(new Runnable() {
				@Override
				public void run() {
					mDiskLruCache.clearCache(false);
				}
			}).start();
		}
	}

	/**
	 * 从Url得到文件名
	 */
	public static String getUrlFileName(String urlStr) {
		String fileName = null;
		try {
			if (!TextUtils.isEmpty(urlStr)) {
				fileName = urlStr.substring(urlStr.lastIndexOf("/") + 1);
			}
		} catch (Exception e) {
		}
		return fileName;
	}

	public String getGifPath(Context context, String fileUrl) {
		String path = null;
		try {
			if (TextUtils.isEmpty(fileUrl)) {
				return null;
			}
			// Builds the path inside the same "file" directory without checking that the file
			// exists. A null cache directory throws, and the method then returns null.
			path = getDiskCacheDir(context, "file").getPath() + "/" + getUrlFileName(fileUrl);
			File file = new File(path);
			return file.getPath();
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * 获取缓存文件路径
	 */
	public String getFilePath(String url) {
		if (mDiskLruCache != null) {
			return mDiskLruCache.getFilePath(url);
		}
		return null;
	}

}
