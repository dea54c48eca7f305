/*
 * Shows the signed-in user's profile screen: a list with a header holding avatar, name, gender
 * icon, level badge, id, bio, follower and following counts, and an income or credits figure.
 * initialize builds the header before the list, because initUI attaches it to that list. Whenever
 * the user is logged in and online, onResume requests user info as task 46 and repaints the header
 * at once from the cached user; processTaskFinish repaints it again when the reply's code is 200.
 * The isArtist flag on the cached user decides which figures, titles, level badge and top-up
 * screen are used. Header taps go through onClick, which first sends logged-out users to login.
 */
package com.selmero.yuan.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.utils.LogUtil;
import com.quaviro.yinyuestage.Base.BaseFragment;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.entity.ConfigEntity;
import com.quaviro.yinyuestage.entity.PersonalEvent;
import com.quaviro.yinyuestage.entity.SpmBehaviorEntity;
import com.quaviro.yinyuestage.entity.UserInfoEntity;
import com.quaviro.yinyuestage.entity.UserInfoResult;
import com.quaviro.yinyuestage.pullview.PullToLoadBase;
import com.quaviro.yinyuestage.pullview.PullToLoadListView;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.activity.FollowersActivity;
import com.selmero.yuan.activity.HeartTestActivity;
import com.selmero.yuan.activity.InfoModifyActivity;
import com.selmero.yuan.activity.PayRankActivity;
import com.selmero.yuan.activity.PersonalLiveInfoActivity;
import com.selmero.yuan.activity.SettingActivity;
import com.selmero.yuan.activity.WebActivity;
import com.selmero.yuan.adapter.FollowersAdapter;
import com.selmero.yuan.live.activity.GlueBudingActivity;
import com.selmero.yuan.live.activity.PurchaseActivity;
import com.selmero.yuan.utils.ResourceUtils;

public class PersonalFragment extends BaseFragment implements View.OnClickListener {

	private View mMainView;
	private PullToLoadListView plv;
	private ListView lv;
	private FollowersAdapter followersAdapter;
	private Context context;
	private Button setBtn;

	private View headerView;
	private RelativeLayout headerIncomeTangyuanRl, headerRankTangyuanRl,headerPliveRl,headerLevelTangyuanRl;
	private LinearLayout headerLlLogin, headerLlnologin, headerFollowerLl, headerAttLl;
	private ImageView headerUserSexIv, headerBillArrowIv,headerLevelArrowIv;
	private ImageView headerRankTangyuanIv, headerIncomeTangyuanIv,headerGiftIv;
	private SimpleDraweeView headerUserIconSdv;
	private TextView headerUserNameTv, headerYuanIdTv, headerUserInfoTv, headerAttTv;
	private TextView headerFollowerNumTv, headerUserLevelTv;
	private TextView headerIncomeTangyuanTitleTv, headerRankTangYuanTitleTv;
	private TextView headerIncomeTangyuanTv;

	private boolean isScroll;

	private int lastFirstVisibleItem, mScreenY;
	private PersonalEvent mPersonalEvent;
	private long maxId;
	private int[] location = new int[2];

	/**
	 * Prefix for the "spm" tracking values and the "spm_key" extra passed to each opened screen;
	 * the settings tap appends "s", giving "hs".
	 */
	private String spmValue = "h";

	public PersonalFragment() {

	}

	@Override
	protected View initialize(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false so the returned view is attached by the fragment
		// framework, not here.
		mMainView = inflater.inflate(R.layout.frg_personal, container, false);
		// Must run before initUI, which calls lv.addHeaderView(headerView) and so needs the header
		// already built.
		initHeaderView();
		initUI();
		return mMainView;
	}

	private void initHeaderView() {

		// Inflated without a parent because it becomes a ListView header in initUI rather than
		// part of this fragment's layout.
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.personal_header, null);
		headerUserIconSdv = (SimpleDraweeView) headerView.findViewById(R.id.personal_header_user_sdv);
		headerGiftIv = (ImageView) headerView.findViewById(R.id.personal_header_iv_gift);
		headerUserNameTv = (TextView) headerView.findViewById(R.id.personal_header_tv_name);
		headerUserSexIv = (ImageView) headerView.findViewById(R.id.personal_header_iv_sex);
		headerUserLevelTv = (TextView) headerView.findViewById(R.id.personal_header_tv_level);
		headerYuanIdTv = (TextView) headerView.findViewById(R.id.personal_header_tv_yuanid);
		headerUserInfoTv = (TextView) headerView.findViewById(R.id.personal_header_tv_info);

		headerFollowerLl = (LinearLayout) headerView.findViewById(R.id.personal_header_ll_follower);
		headerFollowerNumTv = (TextView) headerView.findViewById(R.id.personal_header_tv_follower_num);
		headerAttLl = (LinearLayout) headerView.findViewById(R.id.personal_header_ll_att);
		headerAttTv = (TextView) headerView.findViewById(R.id.personal_header_tv_att_num);

		headerLlnologin = (LinearLayout) headerView.findViewById(R.id.personal_header_ll_nologin);
		headerLlLogin = (LinearLayout) headerView.findViewById(R.id.personal_header_ll_login);

		// The logged-out panel only needs a click listener; onClick sends every tap to login while
		// not logged in.
		headerLlnologin.setOnClickListener(this);
		headerFollowerLl.setOnClickListener(this);
		headerAttLl.setOnClickListener(this);

		headerIncomeTangyuanRl = (RelativeLayout) headerView.findViewById(R.id.personal_header_rl_tangyuan);
		headerIncomeTangyuanTitleTv = (TextView) headerView.findViewById(R.id.personal_header_tv_tangyuan);
		headerRankTangyuanRl = (RelativeLayout) headerView.findViewById(R.id.personal_header_rl_rank);
		headerLevelTangyuanRl = (RelativeLayout) headerView.findViewById(R.id.personal_header_rl_level);
		headerIncomeTangyuanTv = (TextView) headerView.findViewById(R.id.personal_header_tv_income_tangyuan_num);
		headerIncomeTangyuanIv = (ImageView) headerView.findViewById(R.id.personal_header_iv_income_tangyuan);
		headerRankTangyuanIv = (ImageView) headerView.findViewById(R.id.personal_header_iv_rank_tangyuan);
		headerBillArrowIv = (ImageView) headerView.findViewById(R.id.personal_header_iv_income_bill);
		headerLevelArrowIv = (ImageView)headerView.findViewById(R.id.personal_header_iv_rank_level);
		headerRankTangYuanTitleTv = (TextView) headerView.findViewById(R.id.personal_header_tv_rank_tangyuan);
		headerPliveRl = (RelativeLayout)headerView.findViewById(R.id.personal_header_rl_plive);

		headerUserIconSdv.setOnClickListener(this);
		headerIncomeTangyuanRl.setOnClickListener(this);
		headerRankTangyuanRl.setOnClickListener(this);
		headerBillArrowIv.setOnClickListener(this);
		headerLevelTangyuanRl.setOnClickListener(this);
		headerPliveRl.setOnClickListener(this);
	}

	/**
	 * Called from onResume and from the async task callback, so the isAdded guard keeps getString
	 * and resource lookups from running on a detached fragment.
	 */
	private void initHeaderData() {
		if (!isAdded()) {
			return;
		}
		if (UserDataController.getInstance().isLogin()) {
			UserInfoEntity entity = UserDataController.getInstance().getUserInfo();
			headerLlnologin.setVisibility(View.GONE);
			headerLlLogin.setVisibility(View.VISIBLE);
			// Non-artist titles are set first and only overwritten below when the user is an
			// artist, so a null user still leaves these defaults.
			headerIncomeTangyuanTitleTv.setText(getString(R.string.personal_income_yuandou));
			headerRankTangYuanTitleTv.setText(R.string.personal_rank_yuandou);
			// With a null entity or user, the logged-in panel is shown but every other header
			// field keeps its previous content.
			if (entity != null && entity.getUser() != null) {
				if(entity.getUser().isArtist()){
					headerIncomeTangyuanTitleTv.setText(getString(R.string.personal_income_tangyuan));
					headerRankTangYuanTitleTv.setText(R.string.perosnal_rank_tangyuan);
				}
				if (!TextUtils.isEmpty(entity.getUser().getHeadImgUrl())) {
					headerUserIconSdv.setImageURI(Uri.parse(entity.getUser().getHeadImgUrl()));
				} else {
					// An empty URI replaces any avatar left from an earlier user, for example
					// after switching accounts.
					headerUserIconSdv.setImageURI(Uri.parse(""));
				}
				if (!TextUtils.isEmpty(entity.getUser().getNickname())) {
					headerUserNameTv.setText(entity.getUser().getNickname());
				}else{
					headerUserNameTv.setText("");
				}
				// Gender matches "male" or "female" ignoring case; anything else, including an
				// empty value, shows the neutral icon.
				if (!TextUtils.isEmpty(entity.getUser().getGender()) && entity.getUser().getGender().equalsIgnoreCase("male")) {
					headerUserSexIv.setBackgroundResource(R.drawable.personal_boy);
				} else if (!TextUtils.isEmpty(entity.getUser().getGender()) && entity.getUser().getGender().equalsIgnoreCase("female")) {
					headerUserSexIv.setBackgroundResource(R.drawable.personal_girl);
				} else {
					headerUserSexIv.setBackgroundResource(R.drawable.personal_none);
				}
				// Artists see their income and experience level plus the live-info row; other
				// users see credits and wealth level, and the live-info row is hidden.
				if(entity.getUser().isArtist()){
					headerPliveRl.setVisibility(View.VISIBLE);
					headerIncomeTangyuanTv.setText(ResourceUtils.conToWanStr(entity.getUser().getIncome()));
					if (!TextUtils.isEmpty(entity.getUser().getExpLV())) {
						headerUserLevelTv.setBackgroundResource(R.drawable.personal_level);
						headerUserLevelTv.setVisibility(View.VISIBLE);
						headerUserLevelTv.setText(entity.getUser().getExpLV());
					}else{
						// INVISIBLE rather than GONE keeps the badge's space, so the layout around
						// it does not shift when no level is known.
						headerUserLevelTv.setVisibility(View.INVISIBLE);
					}
				}else{
					headerPliveRl.setVisibility(View.INVISIBLE);
					headerIncomeTangyuanTv.setText(ResourceUtils.conToWanStr(entity.getUser().getCredits()));	
					if (!TextUtils.isEmpty(entity.getUser().getWealthLV())) {
						headerUserLevelTv.setBackgroundResource(R.drawable.weath_lv);
						headerUserLevelTv.setVisibility(View.VISIBLE);
						headerUserLevelTv.setText(entity.getUser().getWealthLV());
					}else{
						headerUserLevelTv.setVisibility(View.INVISIBLE);
					}
				}
				
				// Concatenating with "" passes a CharSequence to setText; an int argument would be
				// looked up as a string resource id instead.
				headerYuanIdTv.setText(""+entity.getUser().getUserId());
				if (!TextUtils.isEmpty(entity.getUser().getBrief())) {
					headerUserInfoTv.setText(entity.getUser().getBrief());
				} else {
					headerUserInfoTv.setText("");
				}
				headerFollowerNumTv.setText("" + entity.getUser().getFans());
				headerAttTv.setText("" + entity.getUser().getFols());

			}

		} else {
			// Logged-out state clears the avatar and income and shows "0" for both counts so no
			// previous user's data remains.
			headerLlnologin.setVisibility(View.VISIBLE);
			headerLlLogin.setVisibility(View.GONE);

			headerUserIconSdv.setImageURI(Uri.parse(""));
			headerIncomeTangyuanTv.setText("");
			headerFollowerNumTv.setText("0");
			headerAttTv.setText("0");
		}
	}

	private void initUI() {
		context = getActivity();
		setBtn = (Button) mMainView.findViewById(R.id.frg_personal_btn_set);
		plv = (PullToLoadListView) mMainView.findViewById(R.id.frg_personal_plv);
		lv = plv.getRefreshableView();
		lv.addHeaderView(headerView);
		followersAdapter = new FollowersAdapter(context, false);
		lv.setAdapter(followersAdapter);
		setBtn.setOnClickListener(this);
		// A pull triggers getData only when logged in, online and the list is pulled past its top
		// (getScrollY below zero); logged-out or offline pulls end the refresh indicator straight
		// away.
		plv.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (UserDataController.getInstance().isLogin()) {
					ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
					if (activeNetInfo != null && activeNetInfo.isConnected()) {
						if (plv.getScrollY() < 0) {
							getData();
						}
					} else {
						plv.onRefreshComplete();
					}
				} else {
					plv.onRefreshComplete();
				}

			}
		});
	}

	/**
	 * context is already set here because initUI runs during onCreateView, which comes before
	 * onActivityCreated.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only artists with cached user data make this request; each check guards the next call in
		// the chain against null.
		if (UserDataController.getInstance().isLogin() && UserDataController.getInstance().getUserInfo() != null
				&& UserDataController.getInstance().getUserInfo().getUser() != null && UserDataController.getInstance().getUserInfo().getUser().isArtist()) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetInfo != null && activeNetInfo.isConnected()) {
				// maxId is reset to 0 before the request so task 65 always starts from the
				// beginning; this fragment does not handle task 65's reply itself and leaves it to
				// the superclass.
				maxId = 0;
				TaskHelper.getUserEventLook(context, mListener, 65, 0L, maxId);
			}

		}
		LogUtil.e("onActivityCreated");
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.e("onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.e("onResume");
		// The info request is async, so initHeaderData below first paints cached data and
		// processTaskFinish repaints once the reply arrives.
		if (UserDataController.getInstance().isLogin()) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetInfo != null && activeNetInfo.isConnected()) {
				TaskHelper.getUserInfo(context, mListener, 46, -1L);
			}

		}
		initHeaderData();
	}

	/**
	 * Same request as onResume but with no connectivity check, since onRefresh checks the network
	 * before calling this.
	 */
	private void getData() {
		if (UserDataController.getInstance().isLogin()) {
			TaskHelper.getUserInfo(context, mListener, 46, -1L);
		}
	}

	@Override
	protected void processTaskFinish(int result, int taskId, Object response) {
		// Ends the pull-to-refresh indicator for every finished task, including failures and task
		// ids other than 46.
		plv.onRefreshComplete();
		// successful user info request
		if (result == 0 && taskId == 46 && response != null && response instanceof UserInfoResult) {
			UserInfoResult userInfoResult = (UserInfoResult) response;
			if (userInfoResult.getCode() == 200) {
				initHeaderData();
			} else {
				YuanApp.getMyApplication().showWarnToast(userInfoResult.getDisplay());
			}
		}
		// The superclass sees every result after the local handling, including task 65 from
		// onActivityCreated.
		super.processTaskFinish(result, taskId, response);
	}

	@Override
	public void onClick(View v) {
		// Login is checked before the view id, so every tap while logged out, including the
		// settings button, opens login.
		if (!UserDataController.getInstance().isLogin()) {
			YuanApp.getMyApplication().goToLogin(getActivity());
		} else {
			switch (v.getId()) {
			case R.id.frg_personal_btn_set:
				ResourceUtils.SendSpm(context, new SpmBehaviorEntity(spmValue + "s", "c", 1));
				Intent intent = new Intent(context, SettingActivity.class);
				intent.putExtra("spm_key", spmValue);
				startActivity(intent);
				break;
			case R.id.personal_header_user_sdv:
				intent = new Intent(context, InfoModifyActivity.class);
				intent.putExtra("spm_key", spmValue);
				startActivity(intent);
				break;
			case R.id.personal_header_ll_follower:
				ResourceUtils.SendSpm(context, new SpmBehaviorEntity("h.fl", "c", 1));
				intent = new Intent(context, FollowersActivity.class);
				intent.putExtra("isFollower", true);
				intent.putExtra("isSelf", true);
				intent.putExtra("spm_key", spmValue);
				startActivity(intent);
				break;

			case R.id.personal_header_ll_att:
				ResourceUtils.SendSpm(context, new SpmBehaviorEntity("h.fol", "c", 1));
				intent = new Intent(context, FollowersActivity.class);
				intent.putExtra("isFollower", false);
				intent.putExtra("isSelf", true);
				intent.putExtra("spm_key", spmValue);
				startActivity(intent);
				break;

			// Artists go to GlueBudingActivity with both income and credits; other users go to
			// PurchaseActivity with credits only, and only if a user is cached, although their
			// analytics events are sent either way.
			case R.id.personal_header_rl_tangyuan:
				UserInfoEntity info = UserDataController.getInstance().getUserInfo();
				if (info != null && info.getUser() != null && info.getUser().isArtist()) {// 主播
					ResourceUtils.SendSpm(context, new SpmBehaviorEntity("h.mty", "c", 1));
					MobclickAgent.onEvent(context, "host_pay", "主播个人中心充值入口");
					startActivity(new Intent(getActivity(), GlueBudingActivity.class)
							.putExtra("glueBudingCount", info.getUser().getIncome())
							.putExtra("credits", info.getUser().getCredits()).putExtra("spm_key", spmValue));
				} else {// 普通用户
					MobclickAgent.onEvent(context, "user_pay", "用户个人中心充值入口");
					ResourceUtils.SendSpm(context, new SpmBehaviorEntity("h.pay", "c", 1));
					if (info != null && info.getUser() != null) {
						startActivity(new Intent(getActivity(), PurchaseActivity.class)
								.putExtra("credits", info.getUser().getCredits()).putExtra("spm_key", spmValue));
					}
				}

				break;

			// The rank screen opens only when a cached user exists, because it needs that user's
			// id and artist flag.
			case R.id.personal_header_rl_rank:
				intent = new Intent(context, PayRankActivity.class);
				UserInfoEntity userInfo = UserDataController.getInstance().getUserInfo();
				if (userInfo != null && userInfo.getUser() != null) {
					intent.putExtra("user_id", userInfo.getUser().getUserId());
					intent.putExtra(PayRankActivity.IS_ARTIST, userInfo.getUser().isArtist());
					intent.putExtra("spm_key", spmValue);
					startActivity(intent);
				}

				break;
			case R.id.personal_header_iv_income_bill:
				intent = new Intent(context, HeartTestActivity.class);
				startActivity(intent);
				break;
			// Opens only if the "webview_h5_level_url" config has a value; its query string is
			// added here, so that value must not already contain one.
			case R.id.personal_header_rl_level:
				ResourceUtils.SendSpm(context, new SpmBehaviorEntity("h.lv", "c", 1));
				ConfigEntity configEntity = YuanApp.getMyApplication().getConfigs("webview_h5_level_url");
				if (configEntity != null && !TextUtils.isEmpty(configEntity.getUniqueVal())) {
					intent = new Intent(context, WebActivity.class);
					intent.putExtra(WebActivity.WEB_TITLE, getString(R.string.person_level));
					StringBuilder builder = new StringBuilder();
					builder.append(configEntity.getUniqueVal());
					UserInfoEntity infoEntity = UserDataController.getInstance().getUserInfo();
					// With user id 123 the URL becomes "<config
					// value>?userId=123&accessToken=<token>"; with no cached user it is "<config
					// value>?accessToken=<token>".
					if (infoEntity != null && infoEntity.getUser() != null) {
						builder.append("?userId=");
						builder.append(infoEntity.getUser().getUserId());
						builder.append("&accessToken=");
					} else {
						builder.append("?accessToken=");
					}
					// The token comes straight from getYytToken(), with no null check on the
					// returned object.
					builder.append(UserDataController.getInstance().getYytToken().yytToken);
					intent.putExtra(WebActivity.WEB_URL, builder.toString());
					startActivity(intent);
				}

				break;
			// Opens the live-info screen for the current user id; the row is only visible for
			// artists, as set in initHeaderData.
			case R.id.personal_header_rl_plive:
				intent = new Intent(context, PersonalLiveInfoActivity.class);
				UserInfoEntity userInfoEntity = UserDataController.getInstance().getUserInfo();
				if (userInfoEntity != null && userInfoEntity.getUser() != null) {
					intent.putExtra("user_id", userInfoEntity.getUser().getUserId());
					intent.putExtra("spm_key", spmValue);
					startActivity(intent);
				}
				break;

			default:
				break;
			}

		}

	}
}
