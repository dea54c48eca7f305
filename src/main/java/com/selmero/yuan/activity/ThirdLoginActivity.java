/*
 * Runs the sign-in entry screen: a background image pans back and forth without end while buttons
 * lead to account login, registration, browsing without login, or sign-in through QQ, WeChat or
 * Weibo. Each third-party flow first gets an access token and fills the shared platformEntity with
 * openid, token and expiry. It then fetches the user's profile to add nickname, gender and avatar
 * before calling TaskHelper.platformLogin with action 76. Results come back through
 * processTaskFinish, keyed by action number, which chains WeChat info (75) into WeChat profile
 * (82) and login (76) into user info (46), then opens the next screen or just finishes. WeChat
 * tokens and exit requests arrive as broadcasts registered in initUI and unregistered in
 * onDestroy.
 */
package com.selmero.yuan.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.UsersAPI;
import com.sina.weibo.sdk.widget.LoginButton;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.tools.openshare.AccessTokenKeeper;
import com.quaviro.tools.openshare.Config;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Utils;
import com.quaviro.yinyuestage.Base.BaseActivity;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.entity.ConfigEntity;
import com.quaviro.yinyuestage.entity.ConfigsResult;
import com.quaviro.yinyuestage.entity.LoginInfoResult;
import com.quaviro.yinyuestage.entity.PlatformEntity;
import com.quaviro.yinyuestage.entity.SpmBehaviorEntity;
import com.quaviro.yinyuestage.entity.UserInfoResult;
import com.quaviro.yinyuestage.entity.WeiXinEntity;
import com.quaviro.yinyuestage.entity.WeixinUserEntity;
import com.quaviro.yinyuestage.httputils.DeviceInfoUtils;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.utils.ResourceUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class ThirdLoginActivity extends BaseActivity {

	/** 打开QQ */
	private static final String openQQ = "QQ";

	/** 登录微博授权 */
	public static SsoHandler mSsoHandler;

	/** 微信获取token的广播 */
	public static final String WEIXIN_LOGIN_ACTION = "activity.weixin.login";

	/** 接收退出activity广播 */
	public static final String EXIT_THIRDLOGINACTIVITY_ACTION = "activity.exit";

	/** 启动标记，为true时登录后进入首页 */
	public static final String IS_START = "isStart";
	/**
	 * Read from the IS_START extra in initUI and passed on to LoginActivity, RegisterActivity and
	 * FirstRecommendActivity, so every path after login makes the same choice about opening
	 * HomeActivity.
	 */
	private boolean isStart;

	private Context context;
	private Button mLoginBtn, mRegisterBtn;
	private LoginButton mWeiboBtn;
	private ImageView mBgIv, mQqIv, mWeixinIv;
	private HorizontalScrollView mSv;
	/**
	 * Pixels of background image wider than the screen; used both as the negative left margin and
	 * as the far end of the pan animation.
	 */
	private int mDefaultScrollWidth;

	/**
	 * Set only when the Weibo LoginButton is tapped, so onActivityResult knows which button should
	 * receive the SSO result.
	 */
	private Button mCurrentClickedButton;
	private AnimatorSet animatorSet;
	private ObjectAnimator objectAnimator, objectAnimator1;
	private TextView viewTv;// 先去逛逛
	/**
	 * 微信对象
	 */
	private IWXAPI mWeixinAPI;

	/**
	 * 图片按照 height = 1136 width = 1280 height : width = 7 : 8 来
	 */
	public final int BG_PIC_WIDTH = 1280, BG_PIC_HIGHT = 1136;

	/**
	 * 微信授权
	 */
	private final String WEIXIN_SCOPE = "snsapi_userinfo";
	private final String WEIXIN_STATE = "";

	/**
	 * Message code that the Weibo profile callback posts to handler; onDestroy removes pending
	 * ones so no login starts after the screen is gone.
	 */
	private final int GOTO_LOGIN = 10001;

	private class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// Only a parsed and still valid token goes on to the profile request; otherwise the
			// flow stops with no message to the user.
			Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken != null && mAccessToken.isSessionValid()) {
				AccessTokenKeeper.writeAccessToken(getApplicationContext(), mAccessToken);
				UsersAPI mUsersAPI = new UsersAPI(mAccessToken);
				// Built before the profile request so that the error callbacks of
				// RequestWeiboUserInfo can still log in with uid and token; the expiry time is
				// sent as its decimal string.
				platformEntity = new PlatformEntity("weibo", mAccessToken.getUid(), mAccessToken.getToken(), mAccessToken.getExpiresTime() + "");
				// The profile answer arrives in RequestWeiboUserInfo, which fills in nickname,
				// avatar and gender on this same platformEntity.
				mUsersAPI.show(Long.parseLong(mAccessToken.getUid()), new RequestWeiboUserInfo());
			}
		}

		@Override
		public void onCancel() {
			Toast.makeText(ThirdLoginActivity.this, R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			//统一用这个提示
			ConnectivityManager netinfo = (ConnectivityManager) ThirdLoginActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = netinfo.getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {//没网
				YuanApp.getMyApplication().showWarnToast(getString(R.string.net_failed));
			}
		}
	}

	// 微博授权回调
	private AuthListener mLoginListener = new AuthListener();

	/**
	 * 新浪微博回调监听器
	 */
	class RequestWeiboUserInfo implements RequestListener {
		@Override
		public void onComplete(String response) {
			LogUtil.e("RequestWeiboUserInfo=" + response);
			try {
				JSONObject weiboObject = new JSONObject(response);
				// Each field is set only when its key is present, so missing keys leave what the
				// constructor set.
				if (weiboObject.has("screen_name")) {
					platformEntity.setNickname(weiboObject.optString("screen_name"));
				}// 用户昵称
				if (weiboObject.has("avatar_large")) {
					platformEntity.setHeadImgUrl(weiboObject.optString("avatar_large"));
				}
				if (weiboObject.has("gender")) {// 用户性别
					// Any value other than "m" (case ignored) counts as female, e.g. "f" or "n"
					// both give "female".
					if (weiboObject.optString("gender").equalsIgnoreCase("m")) {
						platformEntity.setGender("male");
					} else {
						platformEntity.setGender("female");
					}
				}
			} catch (Exception e) {

			} finally {
				// In finally, so login starts even when the response is not valid JSON; it goes
				// through handler, which was created with the activity and so runs the login on
				// the main thread's looper.
				handler.sendEmptyMessage(GOTO_LOGIN);
			}

		}

		@Override
		public void onComplete4binary(ByteArrayOutputStream responseOS) {

		}

		@Override
		public void onIOException(IOException e) {
			LogUtil.e("RequestWeiboUserInfo=onIOException");
			// Network failure of the profile request still logs in, with only platform, uid, token
			// and expiry filled.
			TaskHelper.platformLogin(context, mListener, 76, platformEntity);
		}

		@Override
		public void onError(WeiboException e) {
			LogUtil.e("RequestWeiboUserInfo=onError");
			TaskHelper.platformLogin(context, mListener, 76, platformEntity);
		}

	}

	/**
	 * qq登录回调监听父类
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			// A null or empty JSON answer counts as a failed login; only a non-empty object
			// reaches doComplete.
			if (null == response) {
				YuanApp.getMyApplication().showWarnToast(getString(R.string.login_fail));
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				YuanApp.getMyApplication().showWarnToast(getString(R.string.login_fail));
				return;
			}
			LogUtil.e("-----------jsonResponse");
			doComplete((JSONObject) response);
		}

		/**
		 * Hook for subclasses; loginListener overrides it to store the token and fetch the QQ
		 * profile.
		 */
		protected void doComplete(JSONObject values) {
		}

		@Override
		public void onError(UiError e) {

			//统一用这个提示

			ConnectivityManager netinfo = (ConnectivityManager) ThirdLoginActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = netinfo.getActiveNetworkInfo();
			// Offline errors get the network message; any other error while connected gets the
			// generic login failure.
			if (info == null || !info.isConnected()) {//没网
				YuanApp.getMyApplication().showWarnToast(getString(R.string.net_failed));
			} else {//有网
				YuanApp.getMyApplication().showWarnToast(getString(R.string.login_fail));
			}
		}

		@Override
		public void onCancel() {
			// Cancelling QQ authorization is reported the same way as a failed login.
			YuanApp.getMyApplication().showWarnToast(getString(R.string.login_fail));
		}
	}

	/**
	 * qq登录回调监听
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {

			LogUtil.e("SDKQQAgentPrefAuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
			// 可以从此处获取到授权登录后的token，是个特别重要的参数。
			initOpenidAndToken(values);
			// 获取QQ用户信息后登录
			if (values != null) {
				getQQresponse(values);
			}
		}
	};

	/**
	 * Only records the tapped button; the LoginButton itself starts the Weibo authorization.
	 */
	private View.OnClickListener mButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v instanceof Button) {
				mCurrentClickedButton = (Button) v;
			}
		}
	};
	public static String mAppid = "YOUR_QQ_APP_ID";
	/**
	 * Static and created lazily in qqLogin; the static initOpenidAndToken writes the token into
	 * it.
	 */
	public static Tencent mTencent;
	public static String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	/**
	 * Shared by all three flows: each flow replaces it with a new entity once it has a token, and
	 * its profile callbacks then add to that instance before platformLogin sends it.
	 */
	private PlatformEntity platformEntity;
	private LoginInfoResult loginInfoResult;
	/**
	 * Set from the action 76 result and read when action 46 succeeds, to choose between
	 * FirstRecommendActivity and the normal path.
	 */
	private boolean isFirstLogin;
	private ActivityExitReceiver activityExitReceiver;// 退出activity的广播
	private void regActivityExitReceiver() {

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(EXIT_THIRDLOGINACTIVITY_ACTION);
		activityExitReceiver = new ActivityExitReceiver();
		registerAppReceiver(activityExitReceiver, intentFilter);
	}

	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
		// From API 33 on the receiver is registered with RECEIVER_NOT_EXPORTED, so it gets only
		// broadcasts sent from inside the app; older versions have no such flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentFilter);
		}
	}

	private WeixinLoginReceiver weixinLoginReceiver;// 微信登录广播

	private void regWeixinLoginReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WEIXIN_LOGIN_ACTION);
		weixinLoginReceiver = new WeixinLoginReceiver();
		registerAppReceiver(weixinLoginReceiver, intentFilter);
	}

	class WeixinLoginReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Checked again even though the filter only holds this action.
			if (intent.getAction().equals(WEIXIN_LOGIN_ACTION)) {
				weixin_token = intent.getStringExtra("weixin_login");
				// An empty or missing token ends the WeChat flow here without a message; otherwise
				// the token exchange answers as action 75 in processTaskFinish.
				if (!TextUtils.isEmpty(weixin_token)) {
					TaskHelper.getWeixinInfo(ThirdLoginActivity.this, mListener, weixin_token);
				}
				LogUtil.e("weixin_token received=" + !TextUtils.isEmpty(weixin_token));
			}
		}

	}

	class ActivityExitReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(EXIT_THIRDLOGINACTIVITY_ACTION)) {
				// Lets other screens close this one, e.g. after logging in elsewhere.
				ThirdLoginActivity.this.finish();// 退出activity
			}
		}

	}

	private String weixin_token;

	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_thirdlogin);
		initUI();
	}

	private void initUI() {
		context = this;
		// Defaults to false when the caller passes no extra, so the browse button then just
		// finishes.
		isStart = getIntent().getBooleanExtra(IS_START, false);
		regActivityExitReceiver();
		regWeixinLoginReceiver();
		mSv = (HorizontalScrollView) findViewById(R.id.thirdlogin_hsv);
		mBgIv = (ImageView) findViewById(R.id.thirdlogin_iv_bg);
		mLoginBtn = (Button) findViewById(R.id.thirdlogin_btn_login);
		mRegisterBtn = (Button) findViewById(R.id.thirdlogin_btn_register);

		mQqIv = (ImageView) findViewById(R.id.thirdlogin_iv_qq);
		mWeixinIv = (ImageView) findViewById(R.id.thirdlogin_iv_weixin);
		mWeiboBtn = (LoginButton) findViewById(R.id.thirdlogin_iv_weibo);
		// The Weibo button carries its own auth info and listener, so its taps run SSO directly
		// and results reach mLoginListener.
		WeiboAuth.AuthInfo mAuthInfo = new WeiboAuth.AuthInfo(this, Config.mWeiboParam.getApp_key(), Config.mWeiboParam.getApp_url(), Config.mWeiboParam.getApp_scope());
		mWeiboBtn.setWeiboAuthInfo(mAuthInfo, mLoginListener);
		mWeiboBtn.setExternalOnClickListener(mButtonClickListener);
		viewTv = (TextView) findViewById(R.id.thirdlogin_tv_view);
		viewTv.setOnClickListener(this);
		mLoginBtn.setOnClickListener(this);
		mRegisterBtn.setOnClickListener(this);
		mQqIv.setOnClickListener(this);
		mWeixinIv.setOnClickListener(this);
		// Multiplying before dividing keeps precision in integer math: a 1136 px high screen gives
		// exactly 1280 px; on a 1440 px wide screen the scroll width is -160, so the margin turns
		// positive.
		int originalWidth = Utils.getScreenHeight() * BG_PIC_WIDTH / BG_PIC_HIGHT;
		mDefaultScrollWidth = originalWidth - Utils.getScreenWidth();

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(originalWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(-mDefaultScrollWidth, 0, 0, 0);
		mBgIv.setLayoutParams(layoutParams);

		// The negative left margin shifts the image left by mDefaultScrollWidth; panning
		// translationX from 0 to that width and back shows its whole width. Example: a 1920 px high
		// screen gives 2163 px of image, which on a 1080 px wide screen leaves 1083 px to pan.
		objectAnimator = ObjectAnimator.ofFloat(mBgIv, "translationX", 0, mDefaultScrollWidth);
		objectAnimator.setDuration(20000);
		objectAnimator1 = ObjectAnimator.ofFloat(mBgIv, "translationX", mDefaultScrollWidth, 0);
		objectAnimator1.setDuration(20000);
		animatorSet = new AnimatorSet();
		animatorSet.playSequentially(objectAnimator, objectAnimator1);
		// The listener is added after start, but onAnimationEnd only fires once both 20 s halves
		// end, and it restarts the set, giving a 40 s loop that runs until onDestroy.
		animatorSet.start();
		animatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				animatorSet.start();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		// Configs are fetched only when the app has none cached; the answer is stored under action
		// 31.
		if (YuanApp.getMyApplication().getConfigs().isEmpty()) {
			TaskHelper.getConfigs(ThirdLoginActivity.this, mListener, 31);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.thirdlogin_tv_view:
				// When launched at startup, browsing opens HomeActivity without finishing this
				// screen; otherwise it just closes.
				if (isStart) {
					Intent intent = new Intent(context, HomeActivity.class);
					startActivity(intent);
				} else {
					finish();
				}
				break;
			case R.id.thirdlogin_btn_login:
				MobclickAgent.onEvent(context, "login", "登录");
				ResourceUtils.SendSpm(context, new SpmBehaviorEntity("l", "c", 1));
				Intent intent1 = new Intent(context, LoginActivity.class);
				intent1.putExtra(IS_START, isStart);
				startActivity(intent1);
				break;
			case R.id.thirdlogin_btn_register:
				MobclickAgent.onEvent(context, "signin", "注册");
				ResourceUtils.SendSpm(context, new SpmBehaviorEntity("s", "c", 1));
				Intent intent12 = new Intent(context, RegisterActivity.class);
				intent12.putExtra(IS_START, isStart);
				startActivity(intent12);
				break;
			case R.id.thirdlogin_iv_qq:
				MobclickAgent.onEvent(context, "qq_login", "第三方_QQ");
				ResourceUtils.SendSpm(context, new SpmBehaviorEntity("qql", "c", 1));
				qqLogin();
				break;
			case R.id.thirdlogin_iv_weixin:
				MobclickAgent.onEvent(context, "weixin_login", "第三方_微信");
				ResourceUtils.SendSpm(context, new SpmBehaviorEntity("wcl", "c", 1));
				loginWithWeixin();
				break;
			case R.id.thirdlogin_iv_weibo:
				MobclickAgent.onEvent(context, "weibo_login", "第三方_微博");
				ResourceUtils.SendSpm(context, new SpmBehaviorEntity("wbl", "c", 1));
				weiboLogin();
				break;
		}
		// The base class runs its own click handling after the cases here.
		super.onClick(v);
	}

	private void qqLogin() {
		if (mTencent == null) {
			mTencent = Tencent.createInstance(mAppid, this);
		}

		// An existing valid session is logged out first, so each tap starts a fresh authorization
		// that reports to loginListener.
		if (mTencent.isSessionValid()) {
			mTencent.logout(this);
			mTencent.login(this, "all", loginListener);
			Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
		} else {
			mTencent.login(this, "all", loginListener);
			Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
		}
	}

	/**
	 * getString throws when a key is missing; the exception is swallowed and mTencent keeps its
	 * old token and openid.
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
		try {

			LogUtil.e("qq login response received");
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			// All three values must be non-empty before any is written, so a partial answer
			// changes nothing.
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}

	private void getQQresponse(JSONObject response) {
		if (response != null) {
			platformEntity = new PlatformEntity();
			/** 平台 */
			platformEntity.setPlatform("qq");
			if (response.has("openid"))// users qq openid
				platformEntity.setOpenId(response.optString("openid"));
			if (response.has("access_token"))// users qq token
				platformEntity.setToken(response.optString("access_token"));
			if (response.has("expires_in"))// users qq expires_in
				platformEntity.setExpire_time(response.optString("expires_in"));

			// Uses the token that initOpenidAndToken just set on mTencent, which is why doComplete
			// calls that first.
			UserInfo info = new UserInfo(ThirdLoginActivity.this, mTencent.getQQToken());

			info.getUserInfo(new QQInfoUiListener());
		}
	}

	/**
	 * qq用户信息回调
	 */
	private class QQInfoUiListener implements IUiListener {

		@Override
		public void onCancel() {
			LogUtil.e("QQInfoUiListener = onCancel");
			TaskHelper.platformLogin(context, mListener, 76, platformEntity);
		}

		@Override
		public void onComplete(Object response) {
			// A response that is not a JSONObject ends the flow without logging in.
			if (response != null && response instanceof JSONObject) {
				JSONObject jsonObject = (JSONObject) response;
				LogUtil.e("QQInfoUiListener = " + jsonObject.toString());
				if (jsonObject != null) {
					if (jsonObject.has("nickname")) {
						platformEntity.setNickname(jsonObject.optString("nickname"));
					}// 用户昵称
					if (jsonObject.has("gender")) {// 用户性别
						// QQ sends the gender as the Chinese word; "男" maps to male, and "女" or
						// any other value maps to female.
						if (jsonObject.optString("gender").equalsIgnoreCase("男")) {
							platformEntity.setGender("male");
						} else {
							platformEntity.setGender("female");
						}
					}
					if (jsonObject.has("figureurl_2"))// 用户头像
						platformEntity.setHeadImgUrl(jsonObject.optString("figureurl_2"));
					TaskHelper.platformLogin(context, mListener, 76, platformEntity);
				}
			}
		}

		@Override
		public void onError(UiError uiError) {
			LogUtil.e("QQInfoUiListener = onError");
			TaskHelper.platformLogin(context, mListener, 76, platformEntity);
		}

	}

	private void weiboLogin() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 微博登录按钮需要转发授权结果
		if (mCurrentClickedButton != null) {
			if (mCurrentClickedButton instanceof LoginButton) {
				((LoginButton) mCurrentClickedButton).onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * 微信登录
	 */
	private void loginWithWeixin() {
		if (mWeixinAPI == null) {
			mWeixinAPI = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, false);
		}

		// Without the WeChat app installed, a warning is shown and no request is sent.
		if (!mWeixinAPI.isWXAppInstalled()) {
			YuanApp.getMyApplication().showWarnToast(R.string.weixin_not_install);
		} else {
			// The app is registered before each request; the token comes back later as the
			// WEIXIN_LOGIN_ACTION broadcast.
			mWeixinAPI.registerApp(WEIXIN_APP_ID);

			SendAuth.Req req = new SendAuth.Req();
			req.scope = WEIXIN_SCOPE;
			req.state = WEIXIN_STATE;
			mWeixinAPI.sendReq(req);
		}
	}

	@Override
	protected void processTaskFinish(int what, int action, Object object) {
		// what 0 marks a successful task; the action number says which request answered, matching
		// the numbers passed to TaskHelper.
		if (what == 0) {
			if (action == 75) {// 获取微信信息
				if (object != null && object instanceof WeiXinEntity) {
					WeiXinEntity weiXinEntity = (WeiXinEntity) object;
					// Replaces any earlier entity, so WeChat profile data from action 82 is added
					// to this new instance.
					platformEntity = new PlatformEntity("wechat", weiXinEntity.getOpenid(),
							weiXinEntity.getAccess_token(), weiXinEntity.getExpires_in());
					TaskHelper.getWeixinUserInfo(context, mListener, weiXinEntity.getAccess_token(), weiXinEntity.getOpenid());
				} else {
					YuanApp.getMyApplication().showWarnToast(R.string.login_failed);
				}
			} else if (action == 82) {// 获取微信用户详细信息
				if (object != null && object instanceof WeixinUserEntity) {
					WeixinUserEntity weixinUserEntity = (WeixinUserEntity) object;
					platformEntity.setNickname(weixinUserEntity.getNickname());
					platformEntity.setGender(weixinUserEntity.getSex());
					platformEntity.setHeadImgUrl(weixinUserEntity.getHeadimgurl());
				}
				// Runs whether or not profile data arrived, so login proceeds with just openid,
				// token and expiry if needed.
				TaskHelper.platformLogin(context, mListener, 76, platformEntity);
			} else if (action == 76) {// 登录接口
				if (object != null && object instanceof LoginInfoResult) {
					loginInfoResult = (LoginInfoResult) object;
					if (loginInfoResult.getCode() == 200) {
						if (loginInfoResult.getData() != null) {
							// Left at its earlier value when the result has no data.
							isFirstLogin = loginInfoResult.getData().isFirstLogin();
						}
						// Login only counts as done once user info (action 46) is also fetched
						// successfully.
						TaskHelper.getUserInfo(this, mListener, 46, -1);
					} else {
						YuanApp.getMyApplication().showWarnToast(loginInfoResult.getDisplay());
					}
				} else {
					YuanApp.getMyApplication().showWarnToast(R.string.login_failed);
				}

			} else if (action == 46) {// 获取用户信息
				if (object != null && object instanceof UserInfoResult) {
					UserInfoResult userInfoResult = (UserInfoResult) object;
					if (userInfoResult.getCode() == 200) {
						// A first login always goes to FirstRecommendActivity, whatever isStart
						// is; later logins open HomeActivity only at startup.
						if (isFirstLogin) {
							Intent intent = new Intent(this, FirstRecommendActivity.class);
							intent.putExtra(IS_START, isStart);
							startActivity(intent);

						} else {
							if (isStart) {
								Intent intent = new Intent(this, HomeActivity.class);
								startActivity(intent);
							}
						}
						// Every successful path reports RESULT_OK to the caller and closes this
						// screen.
						setResult(RESULT_OK);
						finish();
					} else {
						YuanApp.getMyApplication().showWarnToast(userInfoResult.getDisplay());
					}
				} else {
					YuanApp.getMyApplication().showWarnToast(R.string.login_failed);
				}
			} else if (action == 31) {
				if (object != null && object instanceof ConfigsResult) {
					ConfigsResult configsResult = (ConfigsResult) object;
					// Configs are stored only for code 200 with a non-empty list, each keyed by
					// its unique key.
					if (configsResult.getCode() == 200 && configsResult.getData() != null && configsResult.getData().getConfigs() != null && !configsResult.getData().getConfigs().isEmpty()) {
						for (ConfigEntity entity : configsResult.getData().getConfigs()) {
							YuanApp.getMyApplication().addConfig(entity.getUniqueKey(), entity);
						}

						// The server's millisecond timestamp, if present and numeric, is passed to
						// DeviceInfoUtils; a bad value is ignored.
						ConfigEntity timestamp = YuanApp.getMyApplication().getConfigs("current_msec_timestamp");
						if (timestamp != null) {
							try {
								Long lo = Long.parseLong(timestamp.getUniqueVal());
								DeviceInfoUtils.setTime(lo);
							} catch (Exception e) {
							}
						}
					}

				}

			}

		} else {
			// A failed WeChat profile fetch still logs in with the data from action 75.
			if (action == 82) {
				TaskHelper.platformLogin(context, mListener, 76, platformEntity);
			} else if (action == 75) {// 获取微信信息
				YuanApp.getMyApplication().showWarnToast(R.string.login_failed);
			} else {
				YuanApp.getMyApplication().showErrorToast(object);
			}

		}
		// The base class always sees the result too, after the handling here.
		super.processTaskFinish(what, action, object);
	}

	@Override
	protected void onDestroy() {
		// Both receivers were registered in initUI; the null checks cover a screen destroyed
		// before that ran.
		if (activityExitReceiver != null) {
			unregisterReceiver(activityExitReceiver);
		}
		if (weixinLoginReceiver != null) {
			unregisterReceiver(weixinLoginReceiver);
		}
		if (animatorSet != null) {
			// Listeners are removed before cancel, because cancel calls onAnimationEnd, which
			// would start the loop again.
			animatorSet.removeAllListeners();
			animatorSet.cancel();
		}
		if (handler != null) {
			// Drops a pending Weibo login so platformLogin is not called for a destroyed screen.
			handler.removeMessages(GOTO_LOGIN);
			Message msg = handler.obtainMessage();
			msg.recycle();
		}
		super.onDestroy();
	}

	/**
	 * Created during activity construction, so it is bound to the main thread; it turns GOTO_LOGIN
	 * into the platform login with action 76.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case GOTO_LOGIN:
					TaskHelper.platformLogin(context, mListener, 76, platformEntity);
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
}
