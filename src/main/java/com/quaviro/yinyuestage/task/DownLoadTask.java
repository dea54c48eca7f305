/*
 * Downloads one URL synchronously on the caller's thread into the disk cache's "file" directory,
 * using the name from DownloadCache.getUrlFileName. The body goes to a ".bak" file first and is
 * renamed when the stream ends, so a partial download never sits under the final name. The
 * listener gets type 93 and the URL, with code 0 after the rename and 1 on a malformed URL,
 * protocol or I/O error. A response other than 200 or 206 notifies nobody.
 */
package com.quaviro.yinyuestage.task;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Utils;
import com.quaviro.yinyuestage.controller.DownloadCache;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class DownLoadTask {

	private Context mContext;
	private String mUrl;
	public static final String HTTP_GET = "GET";
	/**
	 * Ten seconds, used for both the connect and read timeouts.
	 */
	public static final int HTTP_SO_TIMEOUT = 10 * 1000;
	
	private DownloadCache mDownloadCache;

	public DownLoadTask(Context mContext, String url,DownloadCache downloadCache) {
		this.mContext = mContext;
		this.mDownloadCache = downloadCache;
		this.mUrl = url;
	}

	/**
	 * Blocks until the whole body is read, so it must run off the Android main thread.
	 */
	public void excute(ITaskListener listener) {
		HttpURLConnection urlconn = null;
		InputStream inputstream = null;
		FileOutputStream fileOutputStream = null;
		BufferedInputStream bufferedInputStream = null;
		try {

			URL m = new URL(mUrl);
			// Only the mobile network's state is checked. On Wi-Fi or other links it always
			// connects directly.
			NetworkInfo nwInfo = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// 移动网络下使用系统代理
			if (nwInfo != null && nwInfo.getState() == NetworkInfo.State.CONNECTED) {
				String proxyHost = Proxy.getDefaultHost();
				int proxyPort = Proxy.getDefaultPort();
				// With no system proxy host set, mobile also connects directly.
				if (!Utils.isEmpty(proxyHost)) {
					java.net.Proxy p = new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
					urlconn = (HttpURLConnection) m.openConnection(p);
				} else {
					urlconn = (HttpURLConnection) m.openConnection();
				}
			} else {
				urlconn = (HttpURLConnection) m.openConnection();
			}
			urlconn.setConnectTimeout(HTTP_SO_TIMEOUT);
			urlconn.setRequestMethod(HTTP_GET);
			urlconn.setReadTimeout(HTTP_SO_TIMEOUT);
			urlconn.setInstanceFollowRedirects(true);
			urlconn.connect();

			if (urlconn.getResponseCode() == HttpURLConnection.HTTP_OK || urlconn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
				urlconn.getContentLength();
				int count = 0;
				inputstream = urlconn.getInputStream();
				bufferedInputStream = new BufferedInputStream(inputstream);
				byte[] buffer = new byte[8192];
				
				String path_back = DownloadCache.getDiskCacheDir(mContext, "file").getPath() + "/" +  DownloadCache.getUrlFileName(mUrl)+".bak";
				String path_gif  = DownloadCache.getDiskCacheDir(mContext, "file").getPath() + "/" +  DownloadCache.getUrlFileName(mUrl);
				LogUtil.e("path=:" + path_back);

				// 先写入.bak临时文件，下载完成后再重命名
				File gifBakFile = new File(path_back);
				// Clears a leftover temp file from an earlier interrupted run before writing.
				if(gifBakFile.exists())
					gifBakFile.delete();
				
				FileOutputStream fos = new FileOutputStream(gifBakFile);
				fileOutputStream = fos;
				int len = -1;
				while ((len = bufferedInputStream.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					count += len;
				}
				
		     	fos.close();

				// The rename comes only after the last read and the close, so the final name
				// appears only for a complete body.
				gifBakFile.renameTo(new File(path_gif));

				bufferedInputStream.close();
				inputstream.close();
				LogUtil.e("gif ok:" + mUrl);
				// The listener gets the URL, not the file path. The file sits at the cache path
				// derived from that URL.
				listener.onTaskFinish(0, 93, mUrl);
			}
		} catch (MalformedURLException e) {
			LogUtil.e("" + e.getMessage());
			listener.onTaskFinish(1, 93, mUrl);
		} catch (ProtocolException e) {
			LogUtil.e("" + e.getMessage());
			listener.onTaskFinish(1, 93, mUrl);
		} catch (IOException e) {
			LogUtil.e("" + e.getMessage());
			listener.onTaskFinish(1, 93, mUrl);
		} finally {
			// Streams already closed on the success path are closed again here, which these stream
			// classes allow. This also releases them on the error paths.
			if (inputstream != null) {
				try {
					inputstream.close();
				} catch (IOException e) {
					LogUtil.e("" + e.getMessage());
				}
			}
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					LogUtil.e("" + e.getMessage());
				}
			}
			if (bufferedInputStream != null) {
				try {
					bufferedInputStream.close();
				} catch (IOException e) {
					LogUtil.e("" + e.getMessage());
				}
			}
			if (urlconn != null) {
				urlconn.disconnect();
			}
		}
	}

}
