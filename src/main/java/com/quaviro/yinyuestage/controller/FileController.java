/*
 * Persists app settings and the logged-in user's data in two private SharedPreferences files.
 * "app_data" holds the device id, guide flag, location, division and refresh frequency; "app_user"
 * holds the auth token, login flag and profile. One lazily created instance, built from
 * StageAppMain.mContext, serves all callers, so that context must be set before the first
 * getInstance. Setters write with commit, which blocks until the file is written. logOut empties
 * "app_user" and drops the instance.
 */
package com.quaviro.yinyuestage.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Utils;
import com.quaviro.yinyuestage.StageAppMain;
import com.quaviro.yinyuestage.entity.Address;
import com.quaviro.yinyuestage.entity.UserInfo;
import com.quaviro.yinyuestage.entity.UserInfoEntity;
import com.quaviro.yinyuestage.entity.YytAuthInfo;

/**
 * 保存配置文件
 * 
 */
public class FileController {
	private static final String PREFS_APP = "app_data";

	private static final String DEVICE_ID = "device_id";

	private static final String GUIDE_SHOW = "guide_need_shown";

	private static final String PREFS_USER = "app_user";

	private static final String USER_LOGIN = "user_login";

	private static final String USER_TOKEN = "user_token";

	private static final String USER_ID = "userId";

	private static final String NICKNAME = "nickname";

	private static final String GENDER = "gender";

	private static final String CONSTELLATION = "constellation";

	private static final String BIRTHDAY = "birthday";

	private static final String BRIEF = "brief";

	private static final String CREDITS = "credits";

	private static final String EXPLV = "expLV";

	private static final String WEALTHLV = "wealthLV";

	private static final String IDENTITY = "identity";

	private static final String HEADIMGURL = "headImgUrl";

	private static final String FANS = "fans";

	private static final String FOLS = "fols";

	private static final String RECECREDITS = "receCredits";

	private static final String SENDCREDITS = "sendCredits";

	private static final String ISARTIST = "isArtist";

	private static final String AUTHNAME = "authName";

	private static final String ISFOLLOW = "isFollow";

	private static final String LIVESIGN = "liveSign";

	private static final String ADDRPROV = "addrProv";

	private static final String ADDRCITY = "addrCity";

	private static final String ADDRCOUNTY = "addrCounty";

	private static final String ADDRSTREET = "addrStreet";

	/**
	 * volatile lets the double-checked locking in getInstance publish a fully constructed object
	 * to other threads.
	 */
	private static volatile FileController mInstance;

	private SharedPreferences mPreferences, mUserSP;

	private FileController() {
		Context context = StageAppMain.mContext;
		mPreferences = context.getSharedPreferences(PREFS_APP, Context.MODE_PRIVATE);
		mUserSP = context.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
	}

	public static FileController getInstance() {
		// The unsynchronized first check keeps the common path free of locking. The second check
		// inside the lock stops two threads that both saw null from each creating an instance.
		if (mInstance == null) {
			synchronized (FileController.class) {
				if (mInstance == null) {
					mInstance = new FileController();
				}
			}
		}
		return mInstance;
	}

	/**
	 * 设备Id
	 */
	public void putDeviceId(String deviceId) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(DEVICE_ID, deviceId);
		editor.commit();
	}

	public String getDeviceId() {
		// Returns an empty string until putDeviceId has been called.
		return mPreferences.getString(DEVICE_ID, "");
	}

	/**
	 * 是否需要显示引导
	 */
	public void setGuideNeedShow(boolean needShow) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean(GUIDE_SHOW, needShow);
		editor.commit();
	}

	public boolean guideNeedShow() {
		// Defaults to true, so the guide shows until setGuideNeedShow(false) has been stored.
		return mPreferences.getBoolean(GUIDE_SHOW, true);
	}

	// 定位城市与省份
	public void putLocationCity(String city) {
		// This setter and putLocationProvince do nothing on an instance whose preferences logOut
		// has already set to null.
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString("location_city", city);
			editor.commit();
		}
	}

	public void putLocationProvince(String province) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putString("location_province", province);
			editor.commit();
		}
	}

	public String getLocationCity() {
		return mPreferences.getString("location_city", "");
	}

	public String getLocationProvince() {
		return mPreferences.getString("location_province", "");
	}

	public void putDivision(String name, String code) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("division_name", name);
		editor.putString("division_code", code);
		editor.commit();
	}

	public String getDivisionName() {
		return mPreferences.getString("division_name", "");
	}

	public String getDivisionCode() {
		return mPreferences.getString("division_code", "");
	}

	public void saveCommonResource(int refreshFreq) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt("msd_refresh_freq", refreshFreq);
		editor.commit();
	}

	public int getRefreshFreq() {
		// Returns 60 until saveCommonResource stores a value; SecurityLinkHelper never stores 0.
		return mPreferences.getInt("msd_refresh_freq", 60);
	}

	// 存储音悦台信息
	public void saveYytToken(YytAuthInfo yytToken) {
		SharedPreferences.Editor editor = mUserSP.edit();
		// The token and login flag live in "app_user", so logOut's clear removes them together
		// with the profile.
		editor.putString(USER_TOKEN, yytToken.yytToken);
		editor.putBoolean(USER_LOGIN, yytToken.isLogin);

		editor.commit();
	}

	// 读取音悦台信息
	public YytAuthInfo readYytToken() {
		YytAuthInfo token = null;
		String accesstoken = mUserSP.getString(USER_TOKEN, null);
		// An auth object is built only when Utils.isEmpty returns false for the stored token,
		// which is null if never saved. The login flag defaults to false.
		if (!Utils.isEmpty(accesstoken)) {
			token = new YytAuthInfo();
			token.yytToken = accesstoken;
			token.isLogin = mUserSP.getBoolean(USER_LOGIN, false);
		}
		return token;
	}

	/**
	 * 存储用户信息
	 */
	public void saveUserInfo(UserInfoEntity userInfoEntity) {
		SharedPreferences.Editor editor = mUserSP.edit();
		// A null entity still commits an unchanged editor. A null user or address leaves its
		// earlier keys untouched, so values from a previous save survive.
		if (userInfoEntity != null) {
			UserInfo userInfo = userInfoEntity.getUser();
			if (userInfo != null) {
				editor.putLong(USER_ID, userInfo.getUserId());
				editor.putString(NICKNAME, userInfo.getNickname());
				editor.putString(GENDER, userInfo.getGender());
				editor.putString(CONSTELLATION, userInfo.getConstellation());
				editor.putString(BIRTHDAY, userInfo.getBirthday());
				editor.putString(BRIEF, userInfo.getBrief());
				editor.putLong(CREDITS, userInfo.getCredits());
				editor.putString(EXPLV, userInfo.getExpLV());
				editor.putString(WEALTHLV, userInfo.getWealthLV());
				editor.putString(IDENTITY, userInfo.getIdentity());
				editor.putString(HEADIMGURL, userInfo.getHeadImgUrl());
				editor.putLong(FANS, userInfo.getFans());
				editor.putLong(FOLS, userInfo.getFols());
				editor.putLong(RECECREDITS, userInfo.getReceCredits());
				editor.putLong(SENDCREDITS, userInfo.getSendCredits());
				editor.putBoolean(ISARTIST, userInfo.isArtist());
				editor.putString(AUTHNAME, userInfo.getAuthName());
				editor.putBoolean(ISFOLLOW, userInfo.isFollow());
				editor.putString(LIVESIGN, userInfo.getLiveSign());
			}
			Address address = userInfoEntity.getAddress();
			if (address != null) {
				editor.putString(ADDRPROV, address.getAddrProv());
				editor.putString(ADDRCITY, address.getAddrCity());
				editor.putString(ADDRCOUNTY, address.getAddrCounty());
				editor.putString(ADDRSTREET, address.getAddrStreet());
			}
		}
		editor.commit();
	}

	/**
	 * 获取用户信息
	 */
	public UserInfoEntity getUserInfo() {
		// Always returns non-null user and address objects, even when nothing was saved: userId
		// -1, counts 0, flags false and strings empty. Only the -1 id tells a missing profile from
		// an empty one.
		UserInfoEntity userInfoEntity = new UserInfoEntity();
		UserInfo userInfo = new UserInfo();
		userInfo.setUserId(mUserSP.getLong(USER_ID, -1));
		userInfo.setGender(mUserSP.getString(GENDER, ""));
		userInfo.setBirthday(mUserSP.getString(BIRTHDAY, ""));
		userInfo.setConstellation(mUserSP.getString(CONSTELLATION, ""));
		userInfo.setBrief(mUserSP.getString(BRIEF, ""));
		userInfo.setCredits(mUserSP.getLong(CREDITS, 0));
		userInfo.setExpLV(mUserSP.getString(EXPLV, ""));
		userInfo.setWealthLV(mUserSP.getString(WEALTHLV, ""));
		userInfo.setIdentity(mUserSP.getString(IDENTITY, ""));
		userInfo.setHeadImgUrl(mUserSP.getString(HEADIMGURL, ""));
		userInfo.setFans(mUserSP.getLong(FANS, 0));
		userInfo.setFols(mUserSP.getLong(FOLS, 0));
		userInfo.setReceCredits(mUserSP.getLong(RECECREDITS, 0));
		userInfo.setSendCredits(mUserSP.getLong(SENDCREDITS, 0));
		userInfo.setIsArtist(mUserSP.getBoolean(ISARTIST, false));
		userInfo.setAuthName(mUserSP.getString(AUTHNAME, ""));
		userInfo.setIsFollow(mUserSP.getBoolean(ISFOLLOW, false));
		userInfo.setLiveSign(mUserSP.getString(LIVESIGN, ""));
		userInfo.setNickname(mUserSP.getString(NICKNAME, ""));
		userInfoEntity.setUser(userInfo);

		Address address = new Address();
		address.setAddrProv(mUserSP.getString(ADDRPROV, ""));
		address.setAddrCity(mUserSP.getString(ADDRCITY, ""));
		address.setAddrCounty(mUserSP.getString(ADDRCOUNTY, ""));
		address.setAddrStreet(mUserSP.getString(ADDRSTREET, ""));
		userInfoEntity.setAddress(address);
		return userInfoEntity;
	}

	/**
	 * 退出登录
	 */
	public void logOut() {
		LogUtil.i("logOut");

		SharedPreferences.Editor tokenSP = mUserSP.edit();
		// Only "app_user" is cleared. The device id, guide flag, location and refresh frequency in
		// "app_data" survive logout.
		tokenSP.clear();
		tokenSP.commit();

		// After this, a caller still holding the old reference reaches null preferences. The next
		// getInstance builds a fresh instance, because mInstance is null.
		mPreferences = null;
		mUserSP = null;

		mInstance = null;
	}
}
