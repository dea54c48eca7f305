/*
 * Shows which login methods (phone, WeChat, Weibo, QQ) the account is bound to and lets the user
 * bind or unbind each one. On start it requests the bind status as task 83 through TaskHelper.
 * Every task result comes back to processTaskFinish, which updates the shared bindStatusEntity and
 * redraws the icons through initData. QQ binding runs the Tencent login, fetches the QQ profile
 * into platformEntity, then posts platformLogin as task 79. WeChat binding sends an auth request,
 * waits for a broadcast carrying the login value, then chains tasks 75, 82 and 77.
 */
package com.selmero.yuan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.ViewUtils;
import com.quaviro.yinyuestage.Base.BaseActivity;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.dialog.BaseDialog;
import com.quaviro.yinyuestage.dialog.YuanAlertDialog;
import com.quaviro.yinyuestage.entity.BindStatusEntity;
import com.quaviro.yinyuestage.entity.BindStatusResult;
import com.quaviro.yinyuestage.entity.LoginInfoResult;
import com.quaviro.yinyuestage.entity.PlatformEntity;
import com.quaviro.yinyuestage.entity.Result;
import com.quaviro.yinyuestage.entity.WeiXinEntity;
import com.quaviro.yinyuestage.entity.WeixinUserEntity;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;

import org.json.JSONObject;

/**
 * 安全设置
 * 
 */
public class SafeActivity extends BaseActivity{
	
	/**
	 * Shared by every instance and by the static initOpenidAndToken, so qqLogin must create it
	 * before any login response is handled.
	 */
	public static Tencent mTencent;

	/** qq信息来源*/
	private static final String openQQ = "QQ";
	
	/** 新浪微博信息来源*/
	private static final String openSINA = "SINA";
	
	/**绑定手机的请求码*/
	public static int  BIND_REQUEST_CODE = 1000;
	
	
	/**上下文*/
	private Context context;
	/**应用id*/
	public static String mAppid = "YOUR_QQ_APP_ID";
	/**
	 * The value last delivered by the WeChat login broadcast; it is passed to getWeixinInfo to
	 * start the 75 → 82 → 77 chain.
	 */
	private String weixin_token;
	
	private ImageView phoneIv;
	private ImageView weixinIv;
	private ImageView weiboIv;
	private ImageView qqIv;
	
	private ImageView phoneBindIv;
	private ImageView weixinBindIv;
	private ImageView weiboBindIv;
	private ImageView qqBindIv;
	
	/**
	 * Stays null until task 83 succeeds; onClick ignores taps on the bind buttons while it is
	 * null. Later results change its flags in place and redraw from it.
	 */
	private BindStatusEntity bindStatusEntity;
	
	/**
	 * Built at the start of a QQ or WeChat bind and filled in by later asynchronous callbacks
	 * before platformLogin sends it. A new bind attempt replaces it.
	 */
	private PlatformEntity platformEntity;
	
	/**微信注册参数*/
	private IWXAPI mWeixinAPI;
	public static String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	private final String WEIXIN_SCOPE = "snsapi_userinfo";
	private final String WEIXIN_STATE = "";
	/**
	 * Message code the handler answers by posting platformLogin as task 78, whose success marks
	 * Weibo bound.
	 */
	private final int GOTO_LOGIN = 10002;
	
	/**微信登录广播*/
	public static final String WEIXIN_LOGIN_ACTION = "activity.weixin.login";
	private WeixinLoginReceiver weixinLoginReceiver;
	
	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_safe);
		initUI();
		// Registered here and unregistered in onDestroy, so the WeChat result can only reach a
		// live screen.
		regWeixinLoginReceiver();
	}
	
	/**注册接收微信登陆返回后的广播*/
	private void regWeixinLoginReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WEIXIN_LOGIN_ACTION);
		weixinLoginReceiver = new WeixinLoginReceiver();
		registerReceiver(weixinLoginReceiver, filter);
	}
	
	
	private void initUI() {
		context = this;
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		ViewUtils.setTextView(findViewById(R.id.tv_title_mid), getString(R.string.personal_safe));
		
		phoneIv = (ImageView) findViewById(R.id.safe_iv_phone);
		weixinIv = (ImageView) findViewById(R.id.safe_iv_weixin);
		weiboIv = (ImageView) findViewById(R.id.safe_iv_weibo);
		qqIv = (ImageView) findViewById(R.id.safe_iv_qq);
		
		phoneBindIv = (ImageView) findViewById(R.id.safe_iv_phonebind);
		weixinBindIv = (ImageView) findViewById(R.id.safe_iv_weixinbind);
		weiboBindIv = (ImageView) findViewById(R.id.safe_iv_weibobind);
		qqBindIv = (ImageView) findViewById(R.id.safe_iv_qqbind);
		
		phoneBindIv.setOnClickListener(this);
		weixinBindIv.setOnClickListener(this);
		weiboBindIv.setOnClickListener(this);
		qqBindIv.setOnClickListener(this);
		
		// Runs after every view lookup, so initData never meets a null ImageView when the status
		// result arrives.
		getData();
	}
	
	/** 获取数据 */
	private void getData() {
		if (mLoadingDialog != null) {
			mLoadingDialog.showDialog();
		}
		// The loading dialog shown above is dismissed at the top of processTaskFinish, on success
		// and on failure.
		TaskHelper.getUserBindStatus(this, mListener, 83);
	}
	
	/**
	 * For each of the four bindings it picks one of two drawable pairs: the "_p" icon with
	 * safe_bind when bound, the plain icon with safe_unbind otherwise. A null argument changes
	 * neither the views nor the stored entity. A bound phone also disables its button, so it can't
	 * start another phone bind.
	 */
	private void initData(BindStatusEntity bindStatusEntity)
	{
		if (bindStatusEntity != null) {
			this.bindStatusEntity = bindStatusEntity;
			
			if (bindStatusEntity.isMobile()) {
				phoneIv.setBackgroundResource(R.drawable.safe_phone_p);
				phoneBindIv.setBackgroundResource(R.drawable.safe_bind);
				phoneBindIv.setEnabled(false);
			}else {
				phoneIv.setBackgroundResource(R.drawable.safe_phone);
				phoneBindIv.setBackgroundResource(R.drawable.safe_unbind);
			}
			
			if (bindStatusEntity.isWechat()) {
				weixinIv.setBackgroundResource(R.drawable.safe_weixin_p);
				weixinBindIv.setBackgroundResource(R.drawable.safe_bind);
			}else {
				weixinIv.setBackgroundResource(R.drawable.safe_wexin);
				weixinBindIv.setBackgroundResource(R.drawable.safe_unbind);
			}
			
			if (bindStatusEntity.isWeibo()) {
				weiboIv.setBackgroundResource(R.drawable.safe_weibo_p);
				weiboBindIv.setBackgroundResource(R.drawable.safe_bind);
			}else {
				weiboIv.setBackgroundResource(R.drawable.safe_weibo);
				weiboBindIv.setBackgroundResource(R.drawable.safe_unbind);
			}
			
			if (bindStatusEntity.isQq()) {
				qqIv.setBackgroundResource(R.drawable.safe_qq_p);
				qqBindIv.setBackgroundResource(R.drawable.safe_bind);
			}else {
				qqIv.setBackgroundResource(R.drawable.safe_qq);
				qqBindIv.setBackgroundResource(R.drawable.safe_unbind);
			}
		}
	}
	
	/**
	 * Runs only after BaseUiListener has rejected null and empty responses. It stores the token in
	 * mTencent first, because the profile request in getQQresponse reads the token back from
	 * mTencent.
	 */
	IUiListener loginListener = new BaseUiListener() {
		@Override
		protected void doComplete(JSONObject values) {
			LogUtil.e("SDKQQAgentPrefAuthorSwitch_SDK:"
					+ SystemClock.elapsedRealtime());
			initOpenidAndToken(values);
			if (values != null) {
				getQQresponse(values);
			} else {
				YuanApp.getMyApplication().showWarnToast(getString(R.string.bind_fail));
			}
		}
	};
	
	
	/**
     * 登陆qq
     */
	private void qqLogin() {
		if (mTencent == null) {
			mTencent = Tencent.createInstance(mAppid, this);
		}
		// A still-valid session is logged out before login, so the user always goes through a
		// fresh authorisation and loginListener receives a new token.
		if (mTencent.isSessionValid()) {
			mTencent.logout(this);
			mTencent.login(this, "all", loginListener);
			Log.d("SDKQQAgentPref", "FirstLaunch_SDK:"
					+ SystemClock.elapsedRealtime());
		} else {
			mTencent.login(this, "all", loginListener);
			Log.d("SDKQQAgentPref", "FirstLaunch_SDK:"
					+ SystemClock.elapsedRealtime());
		}
	}
	
	/**
	 * 初始化qq登陆获取的openid 以及 token
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
		// getString throws when a key is missing, and the empty catch swallows it. A response
		// lacking any of access_token, expires_in or openid therefore leaves mTencent's
		// credentials unchanged.
		try {
			LogUtil.e("qq login response received");
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			

			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
					&& !TextUtils.isEmpty(openId)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Reads the same three keys with has/optString, so a missing key leaves that field unset
	 * instead of aborting. UserInfo then uses the token that initOpenidAndToken just stored.
	 */
	private void getQQresponse(JSONObject jsonResponse) {
		if (null != jsonResponse) {
			platformEntity = new PlatformEntity();
			platformEntity.setPlatform("qq");
			if (jsonResponse.has("openid")) {
				platformEntity.setOpenId(jsonResponse.optString("openid"));
			}
			if (jsonResponse.has("access_token")) {
				platformEntity.setToken(jsonResponse.optString("access_token"));
			}
			if (jsonResponse.has("expires_in")) {
				platformEntity.setExpire_time(jsonResponse.optString("expires_in"));
			}
			
			UserInfo mInfo = new UserInfo(this, mTencent.getQQToken());
			mInfo.getUserInfo(new QQInfoUiListener());
		}
	}
	
	/**
	 * qq登陆回调
	 */
	private class QQInfoUiListener implements IUiListener {

		/**
		 * Every outcome posts platformLogin as task 79: a JSON profile, a non-JSON reply, cancel
		 * or error. A failed profile fetch still binds, using only the openid, token and expiry.
		 * Gender "男" maps to "male", and any other value maps to "female", including an empty one.
		 */
		@Override
		public void onComplete(Object object) {
			if (object != null && (object instanceof JSONObject)) {
				JSONObject jsonObject = (JSONObject) object;
				LogUtil.e("QQInfoUiListener = "+jsonObject.toString());
				if (jsonObject != null) {
					if (jsonObject.has("nickname")) {
						platformEntity.setNickname(jsonObject.optString("nickname"));
					}
					if (jsonObject.has("gender")) {
						if (jsonObject.optString("gender").equalsIgnoreCase("男")) {
							platformEntity.setGender("male");
						}else {
							platformEntity.setGender("female");
						}
					}
					if (jsonObject.has("figureurl_2")) {
						platformEntity.setHeadImgUrl(jsonObject.optString("figureurl_2"));
					}
					
					TaskHelper.platformLogin(context, mListener, 79, platformEntity);
				}else {
					TaskHelper.platformLogin(context, mListener, 79, platformEntity);
				}
			}else {
				TaskHelper.platformLogin(context, mListener, 79, platformEntity);
			}
			
		}

		@Override
		public void onCancel() {
			LogUtil.e("QQInfoUiListener = onCancel");
			TaskHelper.platformLogin(context, mListener, 79, platformEntity);
		}

		@Override
		public void onError(UiError uiError) {
			LogUtil.e("QQInfoUiListener = onError");
			TaskHelper.platformLogin(context, mListener, 79, platformEntity);
		}
		
	}
	
	/**
	 * Filters QQ login replies: a null or empty JSON object only shows the bind-failure toast, and
	 * anything else goes to doComplete. Cancel and error also end with that toast.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			if (response == null) {
				YuanApp.getMyApplication().showWarnToast(getString(R.string.bind_fail));
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				YuanApp.getMyApplication().showWarnToast(getString(R.string.bind_fail));
				return;
			} else {
				LogUtil.e("jsonResponse length = " + jsonResponse.length());
				doComplete((JSONObject)response);
			}
		}

		/**
		 * Does nothing by default; loginListener overrides it to carry on the bind.
		 */
		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			YuanApp.getMyApplication().showWarnToast(getString(R.string.bind_fail));
		}

		@Override
		public void onCancel() {
			YuanApp.getMyApplication().showWarnToast(getString(R.string.bind_fail));
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful return from BindPhoneActivity marks the phone bound locally and redraws,
		// without asking the server again.
		if (resultCode == RESULT_OK && requestCode == BIND_REQUEST_CODE) {
			bindStatusEntity.setMobile(true);
			initData(bindStatusEntity);
		}
	}
	
	/**使用微信登录*/
	private void loginWithWeixin() {
		// The API object is created once and reused. If WeChat is not installed, nothing is sent
		// and no message is shown. The auth result does not come back here: it arrives as the
		// WEIXIN_LOGIN_ACTION broadcast.
		if (mWeixinAPI == null) {
			mWeixinAPI = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, false);
		}
		if (mWeixinAPI.isWXAppInstalled()) {
			mWeixinAPI.registerApp(WEIXIN_APP_ID);
			SendAuth.Req weixinReq = new SendAuth.Req();
			weixinReq.scope = WEIXIN_SCOPE;
			weixinReq.state = WEIXIN_STATE;
			mWeixinAPI.sendReq(weixinReq);
		}
	}

	/**
	 * A what of 0 takes the result branch, and any other value takes the failure branch. The two
	 * taskType chains have no values in common, so at most one case runs per result.
	 */
	@Override
	protected void processTaskFinish(int what, int taskType, Object arg) {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		
		if (what == 0) {
			// Task 83 loads the bind status. Tasks 84–87 are unbind results for phone, WeChat,
			// Weibo and QQ; a 200 code clears that flag and redraws, and any other code shows the
			// server's display text.
			if (taskType == 83) {
				
				if (arg != null && (arg instanceof BindStatusResult)) {
					BindStatusResult bindStatusResult = (BindStatusResult) arg;
					if (bindStatusResult.getCode() == 200) {
						initData(bindStatusResult.getData());
					}else {
						YuanApp.getMyApplication().showWarnToast(bindStatusResult.getDisplay());
					}
				}
			}else if (taskType == 84) {
				if (arg != null && (arg instanceof Result)) {
					Result result = (Result) arg;
					if (result.getCode() == 200) {
						bindStatusEntity.setMobile(false);
						initData(bindStatusEntity);
					}else {
						YuanApp.getMyApplication().showWarnToast(result.getDisplay());
					}
				}
			}else if (taskType == 86) {
				if (arg != null && (arg instanceof Result)) {
					Result result = (Result) arg;
					if (result.getCode() == 200) {
						bindStatusEntity.setWechat(false);
						initData(bindStatusEntity);
					}else {
						YuanApp.getMyApplication().showWarnToast(result.getDisplay());
					}
				}
			}else if (taskType == 87) {
				if (arg != null && (arg instanceof Result)) {
					Result result = (Result) arg;
					if (result.getCode() == 200) {
						bindStatusEntity.setWeibo(false);
						initData(bindStatusEntity);
					}else {
						YuanApp.getMyApplication().showWarnToast(result.getDisplay());
					}
				}
			}else if (taskType == 85) {
				if (arg != null && (arg instanceof Result)) {
					Result result = (Result) arg;
					if (result.getCode() == 200) {
						bindStatusEntity.setQq(false);
						initData(bindStatusEntity);
					}else {
						YuanApp.getMyApplication().showWarnToast(result.getDisplay());
					}
				}
			}
			
			// WeChat bind chain. Task 75 turns the token reply into a new platformEntity and
			// requests the profile (82). Task 82 copies the profile if one came back and always
			// posts platformLogin (77). Task 77 marks WeChat bound on code 200.
			if (taskType == 75) {
				if (arg != null && (arg instanceof WeiXinEntity)) {
					WeiXinEntity weiXinEntity = (WeiXinEntity) arg;
					platformEntity = new PlatformEntity("wechat", weiXinEntity.getOpenid(), weiXinEntity.getAccess_token(), weiXinEntity.getExpires_in());
					TaskHelper.getWeixinUserInfo(context, mListener, weiXinEntity.getAccess_token(), weiXinEntity.getOpenid());
				}else {
					YuanApp.getMyApplication().showWarnToast(R.string.bind_fail);
				}
			}else if (taskType == 82) {
				if (arg != null && (arg instanceof WeixinUserEntity)) {
					WeixinUserEntity weixinUserEntity = (WeixinUserEntity) arg;
					platformEntity.setNickname(weixinUserEntity.getNickname());
					platformEntity.setGender(weixinUserEntity.getSex());
					platformEntity.setHeadImgUrl(weixinUserEntity.getHeadimgurl());
				}
				TaskHelper.platformLogin(context, mListener, 77, platformEntity);
			}else if (taskType == 77) {
				if (arg != null && (arg instanceof LoginInfoResult)) {
					LoginInfoResult loginInfoResult = (LoginInfoResult) arg;
					if (loginInfoResult.getCode() == 200) {
						bindStatusEntity.setWechat(true);
						initData(bindStatusEntity);
					}else {
						YuanApp.getMyApplication().showWarnToast(loginInfoResult.getDisplay());
					}
				}else {
					YuanApp.getMyApplication().showWarnToast(R.string.login_failed);
				}
			}else if (taskType == 79) {
				if (arg != null && (arg instanceof LoginInfoResult)) {
					LoginInfoResult loginInfoResult = (LoginInfoResult) arg;
					if (loginInfoResult.getCode() == 200) {
						bindStatusEntity.setQq(true);
						initData(bindStatusEntity);
					}else {
						YuanApp.getMyApplication().showWarnToast(loginInfoResult.getDisplay());
					}
				}else {
					YuanApp.getMyApplication().showWarnToast(R.string.login_failed);
				}
			}else if (taskType == 78) {
				if (arg != null && (arg instanceof LoginInfoResult)) {
					LoginInfoResult loginInfoResult = (LoginInfoResult) arg;
					if (loginInfoResult.getCode() == 200) {
						bindStatusEntity.setWeibo(true);
						initData(bindStatusEntity);
					}else {
						YuanApp.getMyApplication().showWarnToast(loginInfoResult.getDisplay());
					}
				}else {
					YuanApp.getMyApplication().showWarnToast(R.string.login_failed);
				}
			}
			
		}else {
			// A failed WeChat profile fetch still posts platformLogin, as task 76, with the entity
			// built at task 75.
			if (taskType == 82) {
				TaskHelper.platformLogin(context, mListener, 76, platformEntity);
			}else if (taskType == 75) {
				YuanApp.getMyApplication().showWarnToast(R.string.bind_fail);
			}else {
				YuanApp.getMyApplication().showErrorToast(arg);
			}
		}
		// The base class handles the result only after this screen has updated its state.
		super.processTaskFinish(what, taskType, arg);
	}
	
	/**
	 * 接收微信登录返回后的广播
	 * 
	 */
	class WeixinLoginReceiver extends BroadcastReceiver {

		/**
		 * A non-empty "weixin_login" extra starts the WeChat chain with getWeixinInfo, whose
		 * result returns as task 75. A missing or empty extra only shows the bind-failure toast.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(WEIXIN_LOGIN_ACTION)) {
				weixin_token = intent.getStringExtra("weixin_login");
				if (!TextUtils.isEmpty(weixin_token)) {
					TaskHelper.getWeixinInfo(SafeActivity.this, mListener, weixin_token);
				} else {
					YuanApp.getMyApplication().showWarnToast(getString(R.string.bind_fail));
				}
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// On a bound WeChat, Weibo or QQ account, a tap unbinds it, but only when the phone is
		// bound; otherwise the bind-phone dialog opens instead. When Weibo is not bound, its tap
		// does nothing here.
		switch (v.getId()) {
		case R.id.safe_iv_phonebind:
			if (bindStatusEntity != null && !bindStatusEntity.isMobile()) {
				Intent intent = new Intent(SafeActivity.this, BindPhoneActivity.class);
				startActivityForResult(intent, BIND_REQUEST_CODE);
			}
			break;
		case R.id.safe_iv_weixinbind:
			if (bindStatusEntity != null) {
				if (bindStatusEntity.isWechat()) {
					if (!bindStatusEntity.isMobile()) {
						goToBindPhoneDiaLog();
					}else {
						if (mLoadingDialog != null) {
							mLoadingDialog.showDialog();
						}
						TaskHelper.unBind(this, mListener, 86, "wechat");
					}
				}else {
					//跳转到微信
					loginWithWeixin();
				}
			}
			
			break;
		case R.id.safe_iv_weibobind:
			if (bindStatusEntity != null && bindStatusEntity.isWeibo()) {
				if (!bindStatusEntity.isMobile()) {
					goToBindPhoneDiaLog();
				}else {
					if (mLoadingDialog != null) {
						mLoadingDialog.showDialog();
					}
					TaskHelper.unBind(this, mListener, 87, "weibo");
				}
			}
			
			break;
		case R.id.safe_iv_qqbind:
			if (bindStatusEntity != null) {
				if (bindStatusEntity.isQq()) {
					if (!bindStatusEntity.isMobile()) {
						goToBindPhoneDiaLog();
					}else {
						if (mLoadingDialog != null) {
							mLoadingDialog.showDialog();
						}
						TaskHelper.unBind(this, mListener, 85, "qq");
					}
				}else {
					//跳转qq登录
					qqLogin();
				}
			}
			
			break;
		case R.id.iv_title_left:
			finish();
			break;
		default:
			break;
		}
		// Runs after this screen's own handling for every click.
		super.onClick(v);
	}
	
	//对话框
		private void goToBindPhoneDiaLog() {
			// Confirming (cancel false) opens BindPhoneActivity with BIND_REQUEST_CODE, so
			// onActivityResult can mark the phone bound. Returning true in both cases is what the
			// dialog listener receives.
			YuanAlertDialog dialog = new YuanAlertDialog(context, new BaseDialog.MyDialogListener() {
				@Override
				public boolean onResult(boolean cancel) {
					if (!cancel) {
						Intent intent = new Intent(context, BindPhoneActivity.class);
						startActivityForResult(intent, BIND_REQUEST_CODE);
					}
					return true;
				}
			}, 1, getString(R.string.need_bind_phone));
			dialog.show();
		}
	
	/**
	 * On GOTO_LOGIN it posts platformLogin as task 78 with the current platformEntity; any other
	 * message code is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GOTO_LOGIN:
				TaskHelper.platformLogin(context, mListener, 78, platformEntity);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	protected void onDestroy() {
		// Unregisters the receiver and drops any pending GOTO_LOGIN, so no broadcast or delayed
		// login reaches this screen after it is destroyed.
		if (weixinLoginReceiver != null) {
			unregisterReceiver(weixinLoginReceiver);
		}
		if (handler != null) {
			handler.removeMessages(GOTO_LOGIN);
			Message msg = handler.obtainMessage();
			msg.recycle();
		}
		super.onDestroy();
	}
}
