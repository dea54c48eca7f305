/*
 * Syncs with the server clock and the common resource settings. initSecurity resets the offset and
 * fires two asynchronous requests through TaskHelper, with this object as listener. onTaskFinish
 * routes request 2 to the clock parser and request 3 to storing the refresh frequency through
 * FileController. The parsed server time feeds the static timeDiff and DeviceInfoUtils.
 */
package com.quaviro.yinyuestage.acthelper;

import com.quaviro.utils.LogUtil;
import com.quaviro.yinyuestage.StageAppMain;
import com.quaviro.yinyuestage.controller.FileController;
import com.quaviro.yinyuestage.entity.CommonResourceEntity;
import com.quaviro.yinyuestage.httputils.DeviceInfoUtils;
import com.quaviro.yinyuestage.task.ITaskListener;
import com.quaviro.yinyuestage.utils.UtilsHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SecurityLinkHelper implements ITaskListener {

	// 本地与服务器时间戳的差值
	public static long timeDiff = 0;

	private String mAppid = "";

	public void initSecurity(String aid) {
		timeDiff = 0;
		loadTime();
		loadCommonResource();
		mAppid = aid;
	}

	public void loadTime() {
		TaskHelper.getSecurityTime(StageAppMain.mContext, this);
	}

	public void loadCommonResource() {
		TaskHelper.getCommonResource(StageAppMain.mContext, this);
	}

	/**
	 * Returns a new formatter on each call, since SimpleDateFormat instances are not thread-safe.
	 * Parsing uses the device's default time zone.
	 */
	public static SimpleDateFormat getTimeFormat() {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
	}

	private void initTime(String time) {
		SimpleDateFormat formatter = getTimeFormat();
		try {
			Date date = formatter.parse(time);
			long millionSeconds = date.getTime();
			long systemSeconds = System.currentTimeMillis();

			// timeDiff is positive when the device clock runs ahead: device 10000 ms and server
			// 7000 ms give 3000. currentTimeMillis() minus timeDiff then approximates server time.
			timeDiff = systemSeconds - millionSeconds;
			DeviceInfoUtils.setTime(millionSeconds);
		} catch (ParseException e) {
			LogUtil.i(e.getMessage());
		}
	}

	private void saveCommonResource(CommonResourceEntity entity) {
		// A missing entity or a frequency of 0 leaves the previously stored value in place;
		// FileController's default for it is 60.
		if (entity == null || entity.getRefreshFreq() == 0) {
			return;
		}
		FileController.getInstance().saveCommonResource(entity.getRefreshFreq());
	}

	public static String getVideoUrl(String oldVideoUrl) {
		int beforeHours = (int) ((System.currentTimeMillis() - timeDiff) / 1000 / 3600);
		String sc = null;
		String finalUrl = oldVideoUrl;
		LogUtil.i("oldVideoUrl:" + oldVideoUrl + "," + beforeHours);
		if (oldVideoUrl.contains("?sc=")) {
			String[] str = oldVideoUrl.split("\\?sc=");
			finalUrl = str[0] + "?sc=" + sc + str[1].substring(16);
		} else if (oldVideoUrl.contains("&sc=")) {
			String[] str = oldVideoUrl.split("\\&sc=");
			finalUrl = str[0] + "&sc=" + sc + str[1].substring(16);
		}
		LogUtil.i("finalUrl:" + finalUrl);
		return finalUrl;
	}

	private static String getFileName(String videoUrl) {
		try {
			if (videoUrl.contains(".") && videoUrl.contains("/") && videoUrl.contains("?")) {
				videoUrl = videoUrl.substring(0, videoUrl.indexOf("?"));
				LogUtil.i(videoUrl);
				return videoUrl.substring(videoUrl.lastIndexOf("/") + 1, videoUrl.lastIndexOf("."));
			}
		} catch (Exception e) {
			LogUtil.e("getFileName:" + e);
		}
		return videoUrl;
	}

	private static String getUrlHost(String url) {
		Pattern p = Pattern.compile("^http://[^/]+");
		Matcher m = p.matcher(url);
		if (m.find()) {
			return m.group();
		}
		return "";
	}

	@Override
	public void onTaskFinish(int taskId, int requestId, Object values) {
		// A taskId of 0 is treated as success for both requests.
		if (requestId == 2) {
			// 同步时间戳
			if (taskId == 0 && values != null && values instanceof String) {
				String time = (String) values;
				initTime(time);
			} else {
				// A failed time request is sent again at once while the network is valid, and
				// again after each further failure. Without a valid network the offset stays as it
				// was.
				if (UtilsHelper.isNetValid()) {
					loadTime();
				}
			}
		} else if (requestId == 3) {
			if (taskId == 0 && values != null) {
				CommonResourceEntity commonResourceEntity = (CommonResourceEntity) values;
				saveCommonResource(commonResourceEntity);
			}
		}
	}
}
