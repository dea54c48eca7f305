/*
 * Runs the overlay drawn over a recorded-video player: it wires the on-screen controls, polls the
 * server for view counts and free-gift counts, and animates chat bullets and incoming gifts.
 * Requests go out through TaskHelper, each tagged with a fixed numeric code, and come back in
 * processTaskFinish, which switches on that code to update views and shared fields such as
 * mArtistUserInfo and gifts. The bottom control bar and the gift panel swap places through paired
 * slide animations, gated by the showing and hiddening flags. Playback stays in the hosting
 * RecordLivingActivity; this fragment calls it to pause or play, and public methods such as
 * seekBar, seekBarMax and setTotalTime let callers push progress in.
 */
package com.selmero.yuan.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.tools.openshare.ShareEntity;
import com.quaviro.utils.YuanSecret;
import com.quaviro.yinyuestage.Base.BaseFragment;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.entity.Result;
import com.quaviro.yinyuestage.entity.UserInfo;
import com.quaviro.yinyuestage.entity.UserInfoEntity;
import com.quaviro.yinyuestage.entity.UserInfoResult;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.activity.ArtistHomeActivity;
import com.selmero.yuan.activity.PayRankActivity;
import com.selmero.yuan.commonutils.CommonUtils;
import com.selmero.yuan.commonutils.TLog;
import com.selmero.yuan.commonutils.Utils;
import com.selmero.yuan.entity.FreeGiftData;
import com.selmero.yuan.entity.FreeGiftResult;
import com.selmero.yuan.entity.GiftListData;
import com.selmero.yuan.entity.GiftListDataGifts;
import com.selmero.yuan.entity.GiftListResult;
import com.selmero.yuan.entity.ResultDataRecommandEvent;
import com.selmero.yuan.entity.ShowGiftEntity;
import com.selmero.yuan.entity.VodInfoData;
import com.selmero.yuan.entity.VodInfoDataVideoInfoModel;
import com.selmero.yuan.entity.VodInfoResult;
import com.selmero.yuan.giftanmi.ContinuityGiftImpl;
import com.selmero.yuan.live.activity.RecordLivingActivity;
import com.selmero.yuan.utils.ShareHelper;
import com.selmero.yuan.view.GiftViewPager;
import com.selmero.yuan.view.MyRecyclerView;
import com.selmero.yuan.view.ResizeLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RecordLivingContentFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Compared with Message.arg1 in InputHandler: a match hides chat_room, and any other value
	 * shows it again.
	 */
	private static final int BIGGER = 1;
	private View view = null;
	/**
	 * Only read by checkStatus, which counts how many of these three flags are false.
	 */
	boolean animator1Status;
	boolean animator2Status;
	boolean animator3Status;
	/**
	 * True while the share buttons are fanned out. openShareMenu flips it after every open or
	 * close, so calling openShareMenu while it is true closes the menu.
	 */
	boolean mShareOpened;
	private Display currDisplay;
	/**
	 * True while the bottom bar is the visible panel. The end of gift()'s slide clears it, the end
	 * of showBottomArea()'s slide sets it again, and showBottomArea(View) only acts while it is
	 * false.
	 */
	private boolean showState = true;
	long userId;
	long videoId;
	private String avater;
	private RecordLivingActivity mActivity;
	/**
	 * Set while a slide-out or slide-in runs (from the animation's start callback) and cleared at
	 * its end. Every slide method starts its animation only when both flags are false, so a new
	 * slide is refused while a running one has flagged itself.
	 */
	private boolean hiddening;
	private boolean showing;
	private List<ResultDataRecommandEvent> g_livesResultLives;
	private GalleryAdapter mAdapter;
	private MyRecyclerView mRecyclerView;
	private GiftViewPager cycleViewPager;
	private SimpleDraweeView host_avater;
	private SimpleDraweeView sdv_gift;
	private TextView tv_viewer_count;
	private TextView tv_yuan_bean;
	private TextView tv_tangyuan_lable;
	private FrameLayout ll_host_share_layout;
	private PopupWindow report_pop;
	private View report_menu_view;
	private TextView tvUserName;
	private TextView tvUserName2;
	private TextView tvContent;
	private TextView tvContent2;
	/**
	 * The two bullet lanes, created on the first startBullet call and kept in bulletStatuses in
	 * this order.
	 */
	BulletStatus mBulletStatus;
    BulletStatus mBulletStatus2;
	/**
	 * Repeating poll for video info, started in onViewCreated and cancelled in onDestroy.
	 */
	TimerCountDownTimerVODInfo t;
	private Button btnQQ;
	private Button btnQQSpace;
    private Button btnWeBo;
    private Button btnFriendsCircle;
	private Button btnWeChat;
	private RelativeLayout rl_for_click;
	private ResizeLayout layout;
	private LinearLayout llHostShares;	
	/**
	 * Gift catalogue filled by reply 26. showGift looks gifts up here by id, so a gift that
	 * arrives before this list has loaded gets no image, name or animation type, and takes the
	 * full-screen path.
	 */
	private GiftListDataGifts gifts[];
	private LinearLayout ll_gift_show_area_one;
	private LinearLayout ll_gift_show_area_two;
    private LinearLayout ll_bullet_body;
    private LinearLayout ll_bullet_body2;
	/**
	 * Follow button of the most recently opened profile dialog; replies 12 and 13 rewrite its
	 * label.
	 */
	private View viewAttention;
    private UserInfoEntity userInfoEntity;
	private Dialog dialog;
	/**
	 * Artist profile filled by reply 46. It stays null until that reply arrives, and both the
	 * share title and the host-info click fall back when it is null.
	 */
	public UserInfo mArtistUserInfo;
	/**
	 * User shown in the latest profile dialog. Follow and unfollow replies flip its follow flag,
	 * so the dialog's follow button sends the opposite request on its next tap.
	 */
	private UserInfo tempUserInfo;
	private RelativeLayout ll_bottom_area;
	private LinearLayout ll_play_entry;
	private View chat_room;
	private TimerCountDownTimerFreeGift timerCountDownTimerFreeGift;
	public SeekBar progresss;
	private TextView tv_current;
	private TextView tv_total;
	/**
	 * Share code passed to ShareHelper: 1 for btn_webo, 2 for btn_qq, 3 for btn_qq_space, 4 for
	 * btn_wechat, 5 for btn_friend_circles.
	 */
	private int mShareType;
	public ShareHelper shareHelper;
	/**
	 * Set to true only by the close button and passed on to the activity's closeVod.
	 */
	public boolean isInitiative;
	private GiftStatus giftStatus;
	private FullScreenGiftStatus fullScreenGiftStatus;
	private FrameLayout fragment_gift_viewpager_content;
	private static final int MSG_RESIZE = 1;

	/**
	 * Builds the fragment with an empty argument bundle; neither parameter is put into it.
	 */
	public static RecordLivingContentFragment newInstance(String param1, String param2) {
		RecordLivingContentFragment fragment = new RecordLivingContentFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected View initialize(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept for later: the report popup is measured to this display's width, and bullets travel
		// until they are off its left edge.
		currDisplay = getActivity().getWindowManager().getDefaultDisplay();
		mActivity = (RecordLivingActivity) getActivity();
		
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_record_living_content, container, false);
		}

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		userInfoEntity = UserDataController.getInstance().getUserInfo();
		
		initView();
		
		getGiftList();

		// Both ids default to -1 when the starting intent lacks them, and that -1 is then sent in
		// the requests below.
		videoId = getActivity().getIntent().getLongExtra("videoId", -1);
		userId = getActivity().getIntent().getLongExtra("userId", -1);
		avater = getActivity().getIntent().getStringExtra("avater");
		if (!TextUtils.isEmpty(avater)) {
			Uri uri = Uri.parse(avater);
			host_avater.setImageURI(uri);
		}
		
		//主播相关信息，tang_uan_income,count_watch
		t = new TimerCountDownTimerVODInfo(Integer.MAX_VALUE, 10000);
		// Integer.MAX_VALUE ms is about 24.8 days, so with a 10 000 ms interval this countdown
		// acts as a repeating video-info poll for as long as the screen lives.
		t.start();
		getArtistInfo(userId);
		// Asks for the artist profile (code 46) and the video's view count (code 16); both replies
		// land in processTaskFinish.
		getVODInfo(String.valueOf(videoId), String.valueOf(userId));
		
		shareHelper = new ShareHelper(getActivity());
		
		// Same endless-countdown pattern, polling the free-gift count every 5 000 ms; onDetach
		// cancels it.
		timerCountDownTimerFreeGift = new TimerCountDownTimerFreeGift(Integer.MAX_VALUE, 5000);
		timerCountDownTimerFreeGift.start();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
		
		if (timerCountDownTimerFreeGift != null) {
			timerCountDownTimerFreeGift.cancel();
		}
	}

	private void initView() {
		LinearLayout ll_close_room = (LinearLayout) view.findViewById(R.id.ll_close_room);
		ll_close_room.setOnClickListener(this);
		
		LinearLayout ll_yuan_bean_info = (LinearLayout) view.findViewById(R.id.ll_yuan_bean_info);
		ll_yuan_bean_info.setOnClickListener(this);
		
		LinearLayout ll_host_info = (LinearLayout) view.findViewById(R.id.ll_host_info);
		ll_host_info.setOnClickListener(this);
		
		
		tv_tangyuan_lable = (TextView) view.findViewById(R.id.tv_tangyuan_lable);
		tv_tangyuan_lable.setText("汤圆贡献榜");

		ll_gift_show_area_one = (LinearLayout) view.findViewById(R.id.ll_gift_show_area_one);
		
		ll_gift_show_area_two = (LinearLayout) view.findViewById(R.id.ll_gift_show_area_two);
		
		host_avater = (SimpleDraweeView) view.findViewById(R.id.host_avater);

		tv_viewer_count = (TextView) view.findViewById(R.id.tv_viewer_count);

		tv_yuan_bean = (TextView) view.findViewById(R.id.tv_yuan_bean);
		// Hidden from the start, although replies 16 and 46 still write numbers into it.
		tv_yuan_bean.setVisibility(View.GONE);

		ll_host_share_layout = (FrameLayout) view.findViewById(R.id.ll_host_share_layout);
		progresss = (SeekBar) view.findViewById(R.id.progresss);
		// Dragging is not possible while the bar is disabled; changes are routed to the activity's
		// mySeekbar listener.
		progresss.setEnabled(false);
		progresss.setOnSeekBarChangeListener(((RecordLivingActivity)getActivity()).mySeekbar);
		tv_total = (TextView) view.findViewById(R.id.tv_total);
		tv_current = (TextView) view.findViewById(R.id.tv_current);

		ll_bullet_body  = (LinearLayout) view.findViewById(R.id.ll_bullet_body);
		ll_bullet_body2 = (LinearLayout) view.findViewById(R.id.ll_bullet_body2);
		tvUserName = (TextView) view.findViewById(R.id.tvUserName);
		tvUserName2 = (TextView) view.findViewById(R.id.tvUserName2);
		tvContent = (TextView) view.findViewById(R.id.tvContent);
		tvContent2 = (TextView) view.findViewById(R.id.tvContent2);

		// Keep both bullet bodies pushed off-screen to the right after layout
		ViewTreeObserver vto2 = ll_bullet_body .getViewTreeObserver();  
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		      @Override
		      public void onGlobalLayout() {
		    	  // Translating each lane by its own width parks it just past its right edge, so a
		    	  // bullet slides in from off-screen. The listener is never removed, so every
		    	  // layout pass of the tree re-parks both lanes.
		    	  ll_bullet_body.setTranslationX(ll_bullet_body.getWidth());
				  ll_bullet_body2.setTranslationX(ll_bullet_body2.getWidth());

		      }
		  }); 
		
		llHostShares = (LinearLayout) view.findViewById(R.id.ll_host_shares);
		llHostShares.setOnClickListener(this);
		btnQQ = (Button) view.findViewById(R.id.btn_qq);
		btnQQ.setOnClickListener(this);
		btnQQSpace = (Button) view.findViewById(R.id.btn_qq_space);
		btnQQSpace.setOnClickListener(this);
		btnFriendsCircle = (Button) view.findViewById(R.id.btn_friend_circles);
		btnFriendsCircle.setOnClickListener(this);
		btnWeBo = (Button) view.findViewById(R.id.btn_webo);
		btnWeBo.setOnClickListener(this);
		btnWeChat = (Button) view.findViewById(R.id.btn_wechat);
		btnWeChat.setOnClickListener(this);
		LinearLayout ll_room_gift = (LinearLayout) view.findViewById(R.id.ll_room_gift);
		ll_room_gift.setOnClickListener(this);
		
		fragment_gift_viewpager_content = (FrameLayout) view.findViewById(R.id.fragment_gift_viewpager_content);
		
		//初始化　
		g_livesResultLives = new ArrayList<ResultDataRecommandEvent>();
		//由id找到recyclerView控件
		mRecyclerView = (MyRecyclerView) view.findViewById(R.id.id_recyclerview_horizontal);
		//设置adapter
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		// The adapter holds the same list object as g_livesResultLives, so items added to that
		// field are what the strip shows once the adapter is notified.
		mAdapter = new GalleryAdapter(getActivity(), g_livesResultLives);
		mRecyclerView.setAdapter(mAdapter);
		
		mRecyclerView.setOnItemScrollChangeListener(new MyRecyclerView.OnItemScrollChangeListener() {
			@Override
			public void onChange(View view, int position) {
			}
		});
		
		mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
			}
		});
		
		ll_play_entry = (LinearLayout) view.findViewById(R.id.ll_play_entry);
		ll_play_entry.setOnClickListener(this);
		
		chat_room = view.findViewById(R.id.chat_room);
		
		ll_bottom_area = (RelativeLayout) view.findViewById(R.id.ll_bottom_area_web_vertical_input);
		
		layout =(ResizeLayout) view.findViewById(R.id.rl_chat_test);
		
		rl_for_click = (RelativeLayout) view.findViewById(R.id.rl_for_click);
		rl_for_click.setOnClickListener(this);
		Display currDisplay = getActivity().getWindowManager().getDefaultDisplay();
		// The tap catcher covers the display's full width and its height minus the status bar. If
		// getStatusBarHeight fails it returns 0, and the catcher covers the full height.
		rl_for_click.setLayoutParams(new FrameLayout.LayoutParams(currDisplay.getWidth(), currDisplay.getHeight()-getStatusBarHeight()));
		
		report_menu_view = (View) LayoutInflater.from(getActivity()).inflate(R.layout.report_menu_view, null);
		// The fourth argument makes the popup focusable, so it takes touch and key focus while it
		// is shown.
		report_pop = new PopupWindow(report_menu_view,
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
		report_menu_view.findViewById(R.id.btn_reaction).setOnClickListener(this);
		report_menu_view.findViewById(R.id.btn_eroticism).setOnClickListener(this);
		report_menu_view.findViewById(R.id.btn_hang_video).setOnClickListener(this);
		report_menu_view.findViewById(R.id.btn_other).setOnClickListener(this);
		report_menu_view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		
		report_pop.setAnimationStyle(R.style.MenuAnimationFade);
		// A non-null background lets the popup close on an outside touch or the back key on older
		// platform versions.
		report_pop.setBackgroundDrawable(new BitmapDrawable());
		
		cycleViewPager = new GiftViewPager();
		
		userInfoEntity= UserDataController.getInstance().getUserInfo();
		// Credits reach the gift pager only when a logged-in user's profile is cached; otherwise
		// the pager keeps its own default.
		if(userInfoEntity != null && userInfoEntity.getUser() != null ) {
			long credits = userInfoEntity.getUser().getCredits();
			updateCreditsInfo(credits);
		}
		
		// The gift pager goes into fragment_gift_viewpager_content through the fragment manager.
		// The commit is asynchronous, so the pager's own views do not exist yet when initView
		// returns.
		getFragmentManager().beginTransaction().add(R.id.fragment_gift_viewpager_content, cycleViewPager).show(cycleViewPager).commit();
	}

	//更新用户总财富值
	public void updateCreditsInfo(long credits) {
		cycleViewPager.setmCredits(credits);
	}
	
	public void clearCircleHandler(){
		cycleViewPager.clearCircle();
	}
	
	/**
	 * Looks up the platform's internal status_bar_height dimension id by reflection and resolves
	 * it to pixels. Any failure along the way is printed and yields 0.
	 */
	private int getStatusBarHeight() {
		  int statusBarHeight = 0;
		  try {
		    Class<?> c = Class.forName("com.android.internal.R$dimen");
		    Object o = c.newInstance();
		    Field field = c.getField("status_bar_height");
		    int x = Integer.parseInt(field.get(o).toString());
		    statusBarHeight = getActivity().getResources().getDimensionPixelSize(x);
		  } catch (Exception e) {
		    e.printStackTrace();
		  }
		  return statusBarHeight;
	}

	/**
	 * Each request helper tags its call with a fixed code: 36 free gifts, 16 video info, 46 user
	 * info, 12 follow, 13 unfollow, 28 report, 26 gift list. processTaskFinish switches on these
	 * codes, so changing a code means changing its branch there as well.
	 */
	public void getFreeGiftState() {
		TaskHelper.getFreeGiftInfo(getActivity(), mListener,
				36);
	}
	
	private void getVODInfo(String videoId, String userId) {
		TaskHelper.getVODInfo(getActivity(), mListener, 16, videoId, userId);
	}

	public void getArtistInfo(long userId) {
		TaskHelper.getUserInfo(getActivity(), mListener, 46, userId);
	}
	
	//我去关注某人
	private void attentionWith(String userIds) {
		TaskHelper.reportAttentionAction(getActivity(), mListener, 12, userIds);
	}
	
	//我去取消关注某人
	private void attentionCancleWith(String userIds) {
		TaskHelper.reportAttentionCancleAction(getActivity(), mListener, 13, userIds);
	}
	
	//report
	public void reportCurrentHostView(long userId, View v) {
		// Toggles the report popup anchored on v; the reason button the user taps then calls
		// reportCurrentHost and closes the popup.
		reportPopupWindowState(v, report_pop);
	}
	
	/** Reports the show's artist (request 28), signed over the artist's id, reason, tx and ty. */
	public void reportCurrentHost(String reason) {
		String hostId = String.valueOf(userId);
		String tx = CommonUtils.randomValue();
		String ty = CommonUtils.randomValue();
		ArrayList<String> list = new ArrayList<String>();
		list.add(hostId);
		list.add(reason);
		list.add(tx);
		list.add(ty);
		TaskHelper.reportHost(getActivity(), mListener, 28, hostId, reason, tx, ty, YuanSecret.getSign(list));
	}
	
	/**
	 * Called once from onViewCreated; the reply (code 26) fills gifts and hands the array to the
	 * gift pager.
	 */
	public void getGiftList() {
		TaskHelper.getGiftList(getActivity(), mListener,
				26, "0", "200");
	}
	
	private void reportPopupWindowState(View v, PopupWindow pop) {
		// A second call while the popup is open closes it, which makes the report icon work as a
		// toggle.
		if (pop.isShowing()) {
			pop.dismiss();
		} else {
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			// The content must be measured before it is shown, because its height decides the y
			// position: exact display width, unconstrained height.
			pop.getContentView().measure(View.MeasureSpec.makeMeasureSpec(currDisplay.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			// Places the popup's bottom edge on the anchor's top. For example, an anchor at screen
			// y 800 with a measured popup height of 300 shows the popup at y 500, with x 0 and no
			// gravity.
			pop.showAtLocation(v, 0, 0, location[1] - pop.getContentView().getMeasuredHeight());
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
		// A tap on the empty overlay brings the bottom bar back if the gift panel is up, clears
		// the gift pager's selection, and closes the share menu if it is open.
		case R.id.rl_for_click:
			showBottomArea(rl_for_click);
			if(cycleViewPager != null ){
				cycleViewPager.clearCircle();
			}
			if (mShareOpened) {
				openShareMenu();
			}
			break;
		case R.id.ll_host_info:
			// The profile card opens only for a logged-in viewer whose own profile is cached.
			if (!((RecordLivingActivity)getActivity()).isLogin()) {
				break;
			}
			userInfoEntity = UserDataController.getInstance().getUserInfo();
			if (userInfoEntity == null || userInfoEntity.getUser() == null) {
				break;
			}
			UserInfo userInfo = userInfoEntity.getUser();
			// A viewer who is the artist sees their own profile; anyone else sees mArtistUserInfo,
			// which is null until reply 46, and then nothing opens.
			if(userInfo.getUserId() != userId){
				userInfo = mArtistUserInfo;
			}
			
			if (userInfo != null) {
				showAlertDialog(true, userInfo);
			}
			break;
		
		case R.id.ll_yuan_bean_info:
			if(((RecordLivingActivity)getActivity()).isLogin()){
				getActivity().startActivity(new Intent(getActivity(), PayRankActivity.class).putExtra("user_id", userId).putExtra(PayRankActivity.IS_ARTIST, true));
			}
			break;
			
		case R.id.btn_qq:
			// Each share button checks that the matching client is installed, stores its share
			// code, shares, and then calls openShareMenu, which closes the menu because it is
			// open. Without the client, only a toast is shown.
			if (CommonUtils.isQQClientAvailable(getActivity())) {
				mShareType = 2;
				shareTo(mShareType);
				openShareMenu();
			} else {
				CommonUtils.showToast(getActivity(), "您没有安装QQ客户端，请选择其他分享方式");
			}
			break;
		case R.id.btn_qq_space:
			if (CommonUtils.isQQClientAvailable(getActivity())) {
				mShareType = 3;
				shareTo(mShareType);
				openShareMenu();
			} else {
				CommonUtils.showToast(getActivity(), "您没有安装QQ客户端，请选择其他分享方式");
			}
			break;
		case R.id.btn_friend_circles:
			if (CommonUtils.isWeixinAvilible(getActivity())) {
				mShareType = 5;
				shareTo(mShareType);
				openShareMenu();
			} else {
				CommonUtils.showToast(getActivity(), "您没有安装微信客户端，请选择其他分享方式");
			}
			break;
		case R.id.btn_webo:
			if (CommonUtils.isInstalled(getActivity(), "com.sina.weibo")) {
				mShareType = 1;
				shareTo(mShareType);
				openShareMenu();
			} else {
				CommonUtils.showToast(getActivity(), "您没有安装新浪微博客户端，请选择其他分享方式");
			}
			break;
		case R.id.btn_wechat:
			if (CommonUtils.isWeixinAvilible(getActivity())) {
				mShareType = 4;
				shareTo(mShareType);
				openShareMenu();
			} else {
				CommonUtils.showToast(getActivity(), "您没有安装微信客户端，请选择其他分享方式");
			}
			break;
		case R.id.ll_host_shares:
			if(((RecordLivingActivity)getActivity()).isLogin()){
				openShareMenu();
			}
			break;
		case R.id.ll_room_gift:
			if(((RecordLivingActivity)getActivity()).isLogin()){
				// Opening the gift panel pauses playback; showBottomArea(View) restarts playback
				// when the panel is dismissed.
				gift();
				mActivity.pause();
			}
			break;
		case R.id.ll_close_room:
			isInitiative = true;
			((RecordLivingActivity) getActivity()).closeVod(isInitiative);
			MobclickAgent.onEvent(getActivity(), "record_room_close", "录播间关闭直播按钮");
			break;
		case R.id.ll_play_entry:
			// Toggles playback from the activity's current state and swaps the button background
			// to match.
			if(((RecordLivingActivity)getActivity()).isPlaying()){
				ll_play_entry.setBackgroundResource(R.drawable.pause);
				((RecordLivingActivity)getActivity()).pause();
			}else{
				ll_play_entry.setBackgroundResource(R.drawable.play);
				((RecordLivingActivity)getActivity()).startPlay();
			}
			break;
		case R.id.btn_reaction:
		case R.id.btn_eroticism:
		case R.id.btn_hang_video:
		case R.id.btn_other:
			// The report reason is the tapped button's own label, so changing a label in the
			// layout changes the text sent to the server.
			Button reportType = (Button) v;
			reportCurrentHost(reportType.getText().toString());
			if (report_pop.isShowing()) {
				report_pop.dismiss();
			}
			break;
		case R.id.btn_cancel:
			if (report_pop.isShowing()) {
				report_pop.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Code 0 means no share type and does nothing. Every other code logs an analytics event and
	 * builds one ShareEntity for ShareHelper.
	 */
	private void shareTo(int shareType) {
		if(shareType == 0){
			return;
		}
		
		MobclickAgent.onEvent(getActivity(), "record_room_share", "录播间分享");
		String baseUrl = YuanApp.getMyApplication().getConfigs("webview_h5_share_url").getUniqueVal();
		// The query is appended only to a configured URL. For example, a base of X with userId 7
		// and videoId 42 becomes X?userId=7&videoId=42, while an empty base stays empty.
		if(!TextUtils.isEmpty(baseUrl)) {
			baseUrl += "?userId="+userId + "&videoId=" + videoId;
		}
		StringBuilder shareTitle = new StringBuilder();
		String nick_name = null;
		String fromAvater = avater;
		if(mArtistUserInfo != null){
			nick_name = mArtistUserInfo.getNickname();
		}
		// A missing nickname becomes an empty string, so both titles still read correctly and
		// never contain the text null.
		nick_name = nick_name != null ? nick_name : "";
		shareTitle.append(nick_name+"的回放视频已经出炉啦，快来成为TA的第一个观众吧！");
		StringBuilder innerTitle = new StringBuilder();
		innerTitle.append((nick_name != null ? nick_name : "")+"录播回放中");		
		
		ShareEntity entity = null;
		// Code 5 (btn_friend_circles) uses the long sentence as both title and text; every other
		// code uses the short innerTitle as the title.
		if(5 == shareType){
			entity = new ShareEntity(
					1009L, shareTitle.toString(),
					shareTitle.toString(), baseUrl, fromAvater, null, null, true, null);
		} else {
			entity = new ShareEntity(
					1009L, innerTitle.toString(),
					shareTitle.toString(), baseUrl, fromAvater, null, null, true, null);
		}
		shareHelper.doShare(shareType, entity);
	}
	
	/**
	 * Slides the bottom bar down by its own height over 200 ms. When that slide ends, showState
	 * becomes false and giftAreaShow slides the gift panel up, so the two panels never slide at
	 * once.
	 */
	public void gift(){
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		mHiddenAction.setDuration(200);
		
		mHiddenAction.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				hiddening = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				hiddening = false;
				showState = false;
				
				giftAreaShow();
			}

		});
		
		// While another slide is flagged as running, the call is ignored and the bar stays where
		// it is.
		if (!showing && !hiddening) {
			ll_bottom_area.startAnimation(mHiddenAction);
			ll_bottom_area.setVisibility(View.GONE);
		}
	}

	/**
	 * Only acts while the gift panel is the visible one: it resumes playback and slides the panel
	 * away. The bottom bar returns once that slide ends.
	 */
	public void showBottomArea(View v) {
		if (!showState) {
			mActivity.startPlay();
			giftAreaHidden();
		}
	}
	
	@Override
	protected void processTaskFinish(int resultContent,
			int msgId, Object result) {
		// Only resultContent 0 is handled; any other value is ignored. Each branch parses the
		// reply and acts on code 200, except the gift list, which still reads its data after
		// showing an error toast.
		if(resultContent == 0){
			if(msgId == 16 ){
				if(result != null){
					String resultText = result.toString();
					TLog.analytics("getAlbums->" + resultText);
					VodInfoResult vodInfoResult = (VodInfoResult) Utils.parseCommonResult(resultText, VodInfoResult.class);
					if(vodInfoResult != null && vodInfoResult.getCode() == 200) {
						VodInfoData vodInfoData = vodInfoResult.getData();
						if(vodInfoData != null) {
							VodInfoDataVideoInfoModel vodInfoDataVideoInfoModel = vodInfoData.getVideoInfoModel();
							if(vodInfoDataVideoInfoModel != null){
								int income = vodInfoDataVideoInfoModel.getIncome();
								int viewCount = vodInfoDataVideoInfoModel.getViewCount();
								// The view count goes both to the label and to the activity's room
								// info; income goes to the hidden tv_yuan_bean.
								tv_viewer_count.setText(String.valueOf(viewCount));
								tv_yuan_bean.setText(String.valueOf(income));
								
								((RecordLivingActivity)getActivity()).updateRoomInfo(viewCount);
							}
						}
					}
				}
			}else if (msgId == 46) {
				// Unlike the other branches, this reply must already be a parsed UserInfoResult; a
				// reply of any other type is ignored.
				if (result != null && result instanceof UserInfoResult) {
					UserInfoResult userInfoResult = (UserInfoResult) result;
					if (userInfoResult.getCode() == 200) {
						UserInfoEntity userInfoEntity = userInfoResult.getData();
						if (userInfoEntity != null) {
							mArtistUserInfo = userInfoEntity.getUser();
							if (mArtistUserInfo != null) {
								// Overwrites the income that reply 16 wrote with the artist's
								// credits; the activity also receives the artist's follow flag.
								tv_yuan_bean.setText(String.valueOf(mArtistUserInfo.getCredits()));
								((RecordLivingActivity)getActivity()).updateRoomInfo(mArtistUserInfo.isFollow());
								
								String headAvater = mArtistUserInfo.getHeadImgUrl();
								if (!TextUtils.isEmpty(headAvater)) {
									Uri uri = Uri.parse(headAvater);
									host_avater.setImageURI(uri);
								}
							}
						}
					}
				}
				
			}else if(msgId == 12){

				if (result != null) {
					String resultText = result.toString();
					if (!TextUtils.isEmpty(resultText)) {
						Result result1 = (Result) Utils.parseCommonResult(resultText, Result.class);
						if (result1 != null && result1.getCode() == 200) {
							// Acts only once a profile dialog has been opened: tempUserInfo is
							// that dialog's user, and this also sets the label of its follow
							// button.
							if(viewAttention != null) {
								tempUserInfo.setIsFollow(true);
								((TextView)viewAttention).setText("√已关注");
							}
						}
					}
				}
			}else if(msgId == 13) {
				if (result != null) {
					String resultText = result.toString();
					if (!TextUtils.isEmpty(resultText)) {
						Result result1 = (Result) Utils.parseCommonResult(resultText, Result.class);
						if (result1 != null && result1.getCode() == 200) {
							if(viewAttention != null) {
								tempUserInfo.setIsFollow(false);
								((TextView)viewAttention).setText("+关注");
							}
						}
					}
				}
			}	else if (msgId == 28) {
				if (result != null) {
					String response = result.toString();
					if (!TextUtils.isEmpty(response)) {
						Result reportResult = (Result) Utils
								.parseCommonResult(response, Result.class);
						if (reportResult != null) {
							if(reportResult.getCode() == 200){
								CommonUtils.showToast(getActivity(), "举报成功!");
							}
						}
					}
				}
				
			}else if (msgId == 26) {
				
				if (result != null) {
					String response = result.toString();
					if (!TextUtils.isEmpty(response)) {
						GiftListResult giftListResult = (GiftListResult) Utils
								.parseCommonResult(response, GiftListResult.class);
						if (giftListResult != null) {
							// A non-200 code only raises a toast; the data below is still read if
							// present.
							if (giftListResult.getCode() != 200) {
								Toast.makeText(getActivity(), "GIFT LIST ERROR!", Toast.LENGTH_SHORT).show();
							}
							
							GiftListData data = giftListResult.getData();
							if (data != null) {
								gifts = data.getGifts();
								
								if(gifts != null) {
									// A null gift array leaves the pager's previous list in place.
									cycleViewPager.setGiftListDataGifts(gifts);
								}
							}
						}
					}
				}
			}
			else if (msgId == 36) {
				if (result != null) {
					String response = result.toString();
					if (!TextUtils.isEmpty(response)) {
						FreeGiftResult freeGiftResult = (FreeGiftResult) Utils
								.parseCommonResult(response, FreeGiftResult.class);
						if (freeGiftResult != null && freeGiftResult.getCode() == 200) {
							FreeGiftData data = freeGiftResult.getData();
							if (data != null) {
								// The count is handed to the gift pager; this branch repeats every
								// 5 s through the free-gift timer.
								int count = data.getCount();
								
								if(cycleViewPager != null){
									cycleViewPager.updateFreeGiftInfo(count);
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Slides the bottom bar up from one own-height below over 200 ms. showState becomes true only
	 * when the slide ends, so showBottomArea(View) can still act during the slide.
	 */
	public void showBottomArea() {
		TranslateAnimation mShowAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(200);
		mShowAction.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				showing = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				showing = false;
				showState = true;
			}

		});
		if (!showing && !hiddening) {
			ll_bottom_area.startAnimation(mShowAction);
			ll_bottom_area.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Slides the gift panel down over 300 ms. At its end it brings the bottom bar back and resets
	 * the pager's gift state with clearGiftState(true, 0), so a half-made gift choice does not
	 * survive closing the panel.
	 */
	public void giftAreaHidden() {
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		mHiddenAction.setDuration(300);
		mHiddenAction.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				hiddening = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				hiddening = false;
				showBottomArea();
				if(cycleViewPager != null) cycleViewPager.clearGiftState(true, 0);
			}

		});
		if (!showing && !hiddening) {
			fragment_gift_viewpager_content.startAnimation(mHiddenAction);
			fragment_gift_viewpager_content.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Reverse of giftAreaHidden: the gift panel slides up from one own-height below over 300 ms;
	 * it is reached from the end of gift()'s slide.
	 */
	public void giftAreaShow() {
		TranslateAnimation mShowAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(300);
		mShowAction.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				showing = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				showing = false;
			}

		});
		if (!showing && !hiddening) {
			fragment_gift_viewpager_content.startAnimation(mShowAction);
			fragment_gift_viewpager_content.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Opens or closes the share fan from mShareOpened: rows slide along Y while the five buttons
	 * fade, all over 300 ms.
	 */
	private void openShareMenu() {		
		btnQQ.setVisibility(View.VISIBLE);		
		btnQQSpace.setVisibility(View.VISIBLE);
		btnFriendsCircle.setVisibility(View.VISIBLE);
		btnWeBo.setVisibility(View.VISIBLE);
		btnWeChat.setVisibility(View.VISIBLE);
		LinearLayout llflash = (LinearLayout) view.findViewById(R.id.ll_friend_circles);
		LinearLayout llSwitch = (LinearLayout) view.findViewById(R.id.ll_qq_space);
		LinearLayout llBeaty = (LinearLayout) view.findViewById(R.id.ll_qq);
		LinearLayout llWeBo = (LinearLayout) view.findViewById(R.id.ll_Webo);
		LinearLayout llWeChat = (LinearLayout)view.findViewById(R.id.ll_wechat);
		// Array order sets the distance: row i moves 50 dp times (i + 1), so ll_wechat lands 50 dp
		// up and ll_qq lands 250 dp up.
		LinearLayout[] linearLayouts = { llWeChat, llWeBo, llflash, llSwitch, llBeaty };
		if (mShareOpened){
			for (int i = 0; i < linearLayouts.length; i++) {
				ObjectAnimator animator = ObjectAnimator.ofFloat(linearLayouts[i], "translationY",
						-CommonUtils.dip2px(getActivity(), 50) * (i + 1),0);
				animator.setDuration(300);
				animator.start();
			}
			final ObjectAnimator animator1 = ObjectAnimator.ofFloat(btnQQ, "alpha", 1,0);
			animator1.setDuration(300);
			animator1.start();
			final ObjectAnimator animator2 = ObjectAnimator.ofFloat(btnQQSpace,"alpha", 1,0);
			animator2.setDuration(300);
			animator2.start();
			final ObjectAnimator animator3 = ObjectAnimator.ofFloat(btnFriendsCircle,"alpha",1,0);
			animator3.setDuration(300);
			animator3.start();
			final ObjectAnimator animator4 = ObjectAnimator.ofFloat(btnWeBo,"alpha",1,0);
			animator4.setDuration(300);
			animator4.start();
			final ObjectAnimator animator5 = ObjectAnimator.ofFloat(btnWeChat,"alpha",1,0);
			animator5.setDuration(300);
			animator5.start();
			
			animator1.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) { }
				@Override
				public void onAnimationRepeat(Animator animation) { }
				@Override
				public void onAnimationEnd(Animator animation) {
				}
				@Override
				public void onAnimationCancel(Animator animation) { }
			});
		} else {
			for (int i=0; i < linearLayouts.length; i++) {
				ObjectAnimator animator = ObjectAnimator.ofFloat(linearLayouts[i],"translationY",0,
						-CommonUtils.dip2px(getActivity(), 50) * (i + 1));
				animator.setDuration(300);
				animator.start();
			}
			final ObjectAnimator animator1 = ObjectAnimator.ofFloat(btnQQ, "alpha", 0,1);
			animator1.setDuration(300);
			animator1.start();
			final ObjectAnimator animator2 = ObjectAnimator.ofFloat(btnQQSpace, "alpha", 0,1);
			animator2.setDuration(300);
			animator2.start();
			final ObjectAnimator animator3 = ObjectAnimator.ofFloat(btnFriendsCircle, "alpha",0,1);
			animator3.setDuration(300);
			animator3.start();
			final ObjectAnimator animator4 = ObjectAnimator.ofFloat(btnWeBo, "alpha", 0,1);
			animator4.setDuration(300);
			animator4.start();
			final ObjectAnimator animator5 = ObjectAnimator.ofFloat(btnWeChat, "alpha",0, 1);
			animator5.setDuration(300);
			animator5.start();
			
			animator1.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) { }
				@Override
				public void onAnimationRepeat(Animator animation) { }
				@Override
				public void onAnimationEnd(Animator animation) {
				}
				@Override
				public void onAnimationCancel(Animator animation) { }
			});
		}
		// Flipped only after the animators have started, which is why every caller checks
		// mShareOpened before calling to close the menu.
		mShareOpened = !mShareOpened;
	}
    
  /**
   * Returns 0 to 3: how many of the three animator status flags are false.
   */
  public int checkStatus(){
		int counter = 0;
		if(!animator1Status)counter ++;
		if(!animator2Status) counter ++;
		if(!animator3Status) counter ++;
		
		return counter;
  }

    /**
     * Creates both lanes on first use, then starts the bullet on the first idle lane in order. It
     * returns false when both lanes are busy, and in that case the message is not queued anywhere,
     * so the caller decides whether to retry or drop it.
     */
    public boolean startBullet(String userName, String content){
    	if(bulletStatuses == null){
    		bulletStatuses = new ArrayList<BulletStatus>();
    		mBulletStatus = new BulletStatus(ll_bullet_body, tvUserName, tvContent);
    		bulletStatuses.add(mBulletStatus);
    		mBulletStatus2 = new BulletStatus(ll_bullet_body2, tvUserName2, tvContent2);
    		bulletStatuses.add(mBulletStatus2);
    	}
    		boolean isStart = false;
    		
    		
    		for(int i=0; i < bulletStatuses.size(); i++){
    			if(!bulletStatuses.get(i).excuting){
    				bulletStatuses.get(i).startBullet(userName, content);
    				isStart = true;
    				break;
    			}
    		}
    		
			return isStart;
    }
    
    
  //Bullet模型
	ArrayList<BulletStatus> bulletStatuses;
    class BulletStatus{
    	private LinearLayout linearLayout;
    	private TextView tvUserName;
    	private TextView tvContent;
    	private boolean excuting;
    	
    	public BulletStatus(LinearLayout li, TextView tvUserName, TextView tvContent) {
    		linearLayout = li;
    		this.tvUserName = tvUserName;
    		this.tvContent = tvContent;
    	}
    	
    	//bullet able
    	public boolean charge() {
    		if(excuting) return false;
    		else return true;
    	}
    	
    	//excuting bullet
    	public void startBullet(String userName, String content) {
    		tvUserName.setText(userName);
    		tvContent.setText(content);
    		// The lane moves from its own width to minus the display width over 6 s. For example,
    		// a 400 px lane on a 1 080 px display moves 1 480 px, about 247 px per second.
    		ObjectAnimator animator = ObjectAnimator.ofFloat(linearLayout, "translationX",
					linearLayout.getWidth(), -currDisplay.getWidth());
			animator.setDuration(6000);
			animator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					// excuting marks the lane busy until the end callback. Cancelling an animator
					// also triggers its end callback, so the lane is freed either way.
					excuting = true;
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					TLog.analytics("animator is finished!");
					excuting = false;
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});
			animator.start();
    	}
    }
    
    public void seekBar(final int value){
    	// Safe to call from any thread: the update is posted to the UI thread, and it is dropped
    	// when the fragment has no activity.
    	if (getActivity() != null) {
    		getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					progresss.setProgress(value);
					// value is in milliseconds; integer division turns 65 432 ms into 65 s for the
					// label.
					tv_current.setText(CommonUtils.secToTime(value/1000));
				}
			});
		}
		
	}

    /**
     * The maximum is in the same milliseconds unit that seekBar uses for progress.
     */
    public void seekBarMax(final int value){
    	if (getActivity() != null) {
    		getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
    				progresss.setMax(value);
				}
			});
		}
    	
    }
    
    public void setSecondaryProgress(int value){
    	// value is a percentage of the current max. For example, a max of 180 000 and a value of
    	// 25 give 45 000. The int product must stay below Integer.MAX_VALUE, and unlike seekBar
    	// this touches the view on the caller's thread.
    	progresss.setSecondaryProgress(progresss.getMax()*value/100);
    	TLog.analytics("========>"+value);
    }
    
    /**
     * Takes seconds, unlike seekBar's milliseconds, and posts to the UI thread the same way.
     */
    public void setTotalTime(final int time){
    	if (getActivity() != null) {
    		getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
    		    	tv_total.setText(CommonUtils.secToTime(time));
				}
			});
		}
    	
    }
    
    /**
     * Takes seconds and writes the label directly, so it must be called on the UI thread.
     */
    public void setCurrentTime(final int time){
    	tv_current.setText(CommonUtils.secToTime(time));
    	
    }
	
	interface FullScreenGiftCompleteInterface {
		abstract void fullscreenGiftComplete();
	}
	
	interface OnItemClickLitener {
		void onItemClick(View view, int position);
	}

	public interface TimerFinishListener {
        abstract void timerFinish();
    }

    /**
     * Shows or hides chat_room by MSG_RESIZE messages; arg1 equal to BIGGER hides it.
     */
    class InputHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RESIZE:
                    if (msg.arg1 == BIGGER) {
                    	chat_room.setVisibility(View.GONE);
                    } else {
                    	chat_room.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
	}
		
	/**
	 * Its first tick fires as soon as it starts, and then every interval, so each tick requests
	 * the free-gift count (code 36).
	 */
	class TimerCountDownTimerFreeGift extends CountDownTimer {
        public TimerCountDownTimerFreeGift(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        	getFreeGiftState();
        }

        @Override
        public void onFinish() {
        }
    }

	/**
	 * Horizontal avatar strip; it shows one head image per entry of the shared list.
	 */
	class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

		private LayoutInflater mInflater;
		private List<ResultDataRecommandEvent> mDatas;
		private OnItemClickLitener mOnItemClickLitener;
		
		public void setOnItemClickLitener(
				OnItemClickLitener mOnItemClickLitener) {
			this.mOnItemClickLitener = mOnItemClickLitener;
		}


		public GalleryAdapter(Context context, List<ResultDataRecommandEvent> datas) {
			mInflater = LayoutInflater.from(context);
			mDatas = datas;
		}

		@Override
		public int getItemCount() {
			return mDatas.size();
		}

		//创建viewHolder, 返回viewHolder实例
		@Override
		public GalleryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			final View view = mInflater.inflate(R.layout.activity_index_gallery_item, parent, false);
			final ViewHolder viewHolder = new ViewHolder(view);
			viewHolder.mImg = (SimpleDraweeView) view.findViewById(R.id.host_avater);
			
			return viewHolder;
		}

		//绑定viewHolder中的控件
		@Override
		public void onBindViewHolder(final GalleryAdapter.ViewHolder viewHolder,final int position) {
			// An empty URL leaves the holder's previous image in place, which on a recycled holder
			// is another entry's avatar.
			String path = mDatas.get(position).getHeadImgUrl();
			if(!TextUtils.isEmpty(path)){
				Uri uri = Uri.parse(path);
				viewHolder.mImg.setImageURI(uri);
			}
			// The click listener is attached only if one was set before binding, and it reports
			// the position captured at bind time.
			if(mOnItemClickLitener != null) {
				viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
					}
				});
			}
		}
		
		public class ViewHolder extends RecyclerView.ViewHolder {
			
			SimpleDraweeView mImg;
			TextView mTxt;

			public ViewHolder(View itemView) {
				super(itemView);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(t != null){
			t.cancel();
		}
		if(fullScreenGiftStatus != null && fullScreenGiftStatus.timerCountDownTimer != null){
			fullScreenGiftStatus.timerCountDownTimer.cancel();
		}
	}
	
	/**
	 * Expects the viewer's userInfoEntity and its user to be non-null, since both are dereferenced
	 * below. It first closes the share menu and brings the bottom bar back so the dialog opens
	 * over the player controls.
	 */
	public void showAlertDialog(boolean targetIsLiving, final UserInfo userInfo) {
		
		if (mShareOpened) {
			openShareMenu();
		}
		
		showBottomArea(null);
		
		tempUserInfo = userInfo;
		
		final boolean targetArtist = userInfo.isArtist();
		boolean targetIsMe;
		
		if(userInfoEntity.getUser().getUserId() == userInfo.getUserId()){
			targetIsMe = true;
		}else{
			targetIsMe = false;
		}
		dialog = new Dialog(getActivity(), R.style.dialog);
		dialog.setContentView(R.layout.custom_alert_dialog);
		
		SimpleDraweeView img_creator_icon = (SimpleDraweeView) dialog.findViewById(R.id.sdv_user_icon);
		TextView tv_nickname = (TextView) dialog.findViewById(R.id.tv_nickname);
		TextView tv_authentication = (TextView) dialog.findViewById(R.id.tv_authentication);
		TextView tv_level = (TextView) dialog.findViewById(R.id.tv_level);
		TextView tv_brief = (TextView) dialog.findViewById(R.id.tv_brief);
		TextView tv_fols = (TextView) dialog.findViewById(R.id.tv_fols);
		TextView tv_fans = (TextView) dialog.findViewById(R.id.tv_fans);
		TextView tv_sent = (TextView) dialog.findViewById(R.id.tv_sent);
		LinearLayout ll_sent = (LinearLayout) dialog.findViewById(R.id.ll_sent);
		TextView tv_tangyuan = (TextView) dialog.findViewById(R.id.tv_tangyuan);
		ImageView iv_gender = (ImageView) dialog.findViewById(R.id.iv_gender);
		
		Button btn_dialog_at = (Button) dialog.findViewById(R.id.btn_dialog_at);
		btn_dialog_at.setText("@TA");
		
		View viewButtonAreaLL = (View)dialog.findViewById(R.id.ll_dialog_button_area);
		
		View viewReportIV =(View) dialog.findViewById(R.id.iv_report);

		View viewTangyuanLL = (View) dialog.findViewById(R.id.ll_tang_yuan);
		View viewAuthenticationLL = (View) dialog.findViewById(R.id.ll_authentication);
		
		View viewLineOne = (View) dialog.findViewById(R.id.v_line_one);
		View viewLineTwo = (View) dialog.findViewById(R.id.v_line_two);
		
		// Kept in a field so the follow and unfollow replies can relabel this button after the
		// request returns.
		viewAttention = (View) dialog.findViewById(R.id.btn_dialog_follow);
		
		if(!targetIsMe){
			((TextView)viewAttention).setText(userInfo.isFollow()?"√已关注":"+关注");
		}

		View viewPersonalPage = (View) dialog.findViewById(R.id.btn_dialog_personal_center);
		String level = null;
		// Artists show their experience level and hide the sent row; other users show their wealth
		// level. An empty level shows as LV0.
		if (targetArtist) {
			viewAuthenticationLL.setVisibility(View.VISIBLE);
			level = userInfo.getExpLV();
			ll_sent.setVisibility(View.GONE);
		} else {
			level = userInfo.getWealthLV();
		}
		if (TextUtils.isEmpty(level)) {
			level = "LV0";
		}
		
		tv_level.setText(level);
		String nickname = userInfo.getNickname();
		tv_nickname.setText(nickname);
		
		String imageURL = userInfo.getHeadImgUrl();
		if (!TextUtils.isEmpty(imageURL)) {
			Uri uri = Uri.parse(imageURL);
			img_creator_icon.setImageURI(uri);
		} else {
			img_creator_icon.setImageResource(R.drawable.headbg_placeholder);
		}
		//iv_gender
		String gender = userInfo.getGender();
		if (!TextUtils.isEmpty(gender)) {
			// Only the three known gender values change the icon; any other non-empty value leaves
			// the layout's default image.
			if (gender.equals("none")) {
				iv_gender.setImageResource(R.drawable.personal_none);
			}else if (gender.equals("male")) {
				iv_gender.setImageResource(R.drawable.personal_boy);
			} else if (gender.equals("female")) {
				iv_gender.setImageResource(R.drawable.personal_girl);
			}
		} else {
			iv_gender.setImageResource(R.drawable.personal_none);
		}
		
		long credits = userInfo.getCredits();
		tv_tangyuan.setText(String.valueOf(credits));
		String brief = userInfo.getBrief();
		tv_brief.setText(brief);
		
		long fans = userInfo.getFans();
		tv_fans.setText(String.valueOf(fans));

		long fols = userInfo.getFols();
		tv_fols.setText(String.valueOf(fols));
		
		String authName = userInfo.getAuthName();
		tv_authentication.setText(authName);
		
		long sendCredits = userInfo.getSendCredits();
		tv_sent.setText(String.valueOf(sendCredits));
		
		viewReportIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				reportCurrentHostView(userInfo.getUserId(), view);
			}
		});

		dialog.findViewById(R.id.iv_close_diaglog).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.findViewById(R.id.btn_dialog_follow).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(((RecordLivingActivity)getActivity()).isLogin()){
					// Chooses follow or unfollow from the user's current follow flag, which the
					// reply then flips on tempUserInfo, the same object.
					if(userInfo.isFollow()){
						attentionCancleWith(String.valueOf(userInfo.getUserId()));
					}else{
						attentionWith(String.valueOf(userInfo.getUserId()));
						MobclickAgent.onEvent(getActivity(), "record_room_focus", "录播间关注");
					}
				}
			}
		});

		dialog.findViewById(R.id.btn_dialog_at).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.findViewById(R.id.btn_dialog_personal_center).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goPersonalCenter(userInfo.getUserId(), userInfo.isArtist());
			}
		});
		
		dialog.setCanceledOnTouchOutside(false);

		// When the target is the viewer, nothing here changes the buttons' visibility. For anyone
		// else, both inner branches make the button area, the follow and personal-page buttons,
		// and the first divider visible.
		if(targetIsMe){
			if(!targetIsMe){
				viewButtonAreaLL.setVisibility(View.VISIBLE);
				viewAttention.setVisibility(View.VISIBLE);
			}
		}else{
			if(targetIsMe){
				viewButtonAreaLL.setVisibility(View.VISIBLE);
				viewPersonalPage.setVisibility(View.VISIBLE);
				
			}else{
				
				if(targetArtist && targetIsLiving){
					viewButtonAreaLL.setVisibility(View.VISIBLE);
					
					viewAttention.setVisibility(View.VISIBLE);
					viewPersonalPage.setVisibility(View.VISIBLE);
					
					viewLineOne.setVisibility(View.VISIBLE);
				}else{
					viewButtonAreaLL.setVisibility(View.VISIBLE);
					
					viewAttention.setVisibility(View.VISIBLE);
					viewPersonalPage.setVisibility(View.VISIBLE);
					
					viewLineOne.setVisibility(View.VISIBLE);
				}
			}
		}
		dialog.show();
	}
	
	public void goPersonalCenter(long userId, boolean isArtist) {
		startActivity(new Intent(getActivity(), ArtistHomeActivity.class).putExtra(ArtistHomeActivity.USER_ID, userId).putExtra(ArtistHomeActivity.IS_ARTIST, isArtist));
	}

	/**
	 * Fills in the gift's image, name, URL and batch count from the catalogue, then routes it by
	 * animation type.
	 */
	public void showGift(ShowGiftEntity showGiftEntity) {
		String giftAnimate = "";
		if (gifts != null) {
			for (int i = 0; i < gifts.length; i++) {
				// The loop does not stop at the first match, so if the catalogue repeats an id,
				// the last matching entry wins.
				if (gifts[i].getGiftId() == showGiftEntity.getGiftId()) {
					showGiftEntity.setGiftImage(gifts[i].getImgUrl());
					showGiftEntity.setGiftName(gifts[i].getName());
					giftAnimate = gifts[i].getAnimate();
					showGiftEntity.setGiftUrl(gifts[i].getGiftImgUrl());
					showGiftEntity.setBatchCnt(gifts[i].getBatchCnt());
					
				}
			}
		}
		
		// flyin goes to the two-lane combo display; any other value, including the empty string
		// when no gift matched, goes full screen.
		if(giftAnimate.equals("flyin")){
			if(giftStatus == null)
				giftStatus = new GiftStatus();
			
			giftStatus.startGiftShow(showGiftEntity);
		}else{
			// The first full-screen gift creates the displayer and shows at once; later gifts are
			// queued while one is showing.
			if(fullScreenGiftStatus == null){
				fullScreenGiftStatus = new FullScreenGiftStatus("");
				fullScreenGiftStatus.startGiftShow(showGiftEntity);
			}else{
				if(fullScreenGiftStatus.isShowing()){
					fullScreenGiftStatus.addQueue(showGiftEntity);
				}else{
					fullScreenGiftStatus.startGiftShow(showGiftEntity);
				}
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Shows one full-screen gift at a time for 15 s, holding later gifts in a first-in, first-out
	 * queue.
	 */
	class FullScreenGiftStatus{
		private Vector<ShowGiftEntity> vector = new Vector();
		private FullScreenGiftCompleteInterface listener;
		private TimerCountDownTimer timerCountDownTimer;
		private ContinuityGiftImpl continuityGiftInterfaceTwo;
		private boolean isShowing;
		/**
		 * The field initializer looks up the view when the holder is built, so the fragment's view
		 * must already exist.
		 */
		SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.sdv_screen_gift);
		
		public FullScreenGiftStatus(String giftImgUrl) {
			Display currDisplay = getActivity().getWindowManager().getDefaultDisplay();
			// The image is a centred square three quarters of the display width; a 1 080 px wide
			// display gives 810 by 810.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(currDisplay.getWidth()*3/4, currDisplay.getWidth()*3/4);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			simpleDraweeView.setLayoutParams(layoutParams);
		}
		
		public void startGiftShow(ShowGiftEntity showGiftEntity) {
			isShowing = true;
			simpleDraweeView.setVisibility(View.VISIBLE);
			String path = showGiftEntity.getGiftUrl();  
			String localpath = null;
			// Only .gif URLs are mapped to a downloaded local copy; when none exists, the remote
			// URL is loaded instead.
			if (!TextUtils.isEmpty(path) && path.endsWith(".gif")){
				localpath = YuanApp.getMyApplication().getDownloadFile(path);
			}		
			Uri uri = null;
			if (!TextUtils.isEmpty(localpath)) {
				File file = new File(localpath);    
				uri = Uri.fromFile(file);
			} else {
				uri = Uri.parse(path);
			}
			if (uri != null) {
				ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
						.setProgressiveRenderingEnabled(true)
						.build();
				DraweeController draweeController = Fresco.newDraweeControllerBuilder()
						.setImageRequest(request)
						.setAutoPlayAnimations(true)
						.build();
				simpleDraweeView.setController(draweeController);
			}
			
			// After 15 s the image hides and the next queued gift, if any, starts its own 15 s
			// show. The field always holds the latest timer, which is the one onDestroy cancels.
			timerCountDownTimer = new TimerCountDownTimer(15000, 1000, new TimerFinishListener() {

				@Override
				public void timerFinish() {
					simpleDraweeView.setVisibility(View.GONE);					
					isShowing = false;
					ShowGiftEntity showGiftEntity = toggleGifts();
					reShowGiftState(showGiftEntity);
				}
			});
			
			timerCountDownTimer.start();
		}
		
		private ShowGiftEntity toggleGifts() {	
			ShowGiftEntity showGiftEntity = null;
			// Removes and returns the oldest queued gift, or null when the queue is empty, which
			// ends the chain.
			if(vector.size() > 0){
				showGiftEntity = vector.get(0);
				vector.remove(showGiftEntity);
			}
			
			return showGiftEntity;
		}
		
		private void reShowGiftState(ShowGiftEntity showGiftEntity){
			if(showGiftEntity != null){
				startGiftShow(showGiftEntity);
			}
		}
		
		private void addQueue(ShowGiftEntity showGiftEntity) {
			 vector.add(showGiftEntity);
		}

		public boolean isShowing() {
			return isShowing;
		}

		public void setIsShowing(boolean isShowing) {
			this.isShowing = isShowing;
		}
	}

	/**
	 * Two combo lanes for flyin gifts: a gift joins the lane already showing its batch, takes a
	 * free lane, or waits in the queue.
	 */
	class GiftStatus{
		private Vector<ShowGiftEntity> vector = new Vector();
		/**
		 * Both lanes share one completion listener, so a finished combo on either lane drains the
		 * queue.
		 */
		private ContinuityGiftImpl continuityGiftInterfaceOne = new ContinuityGiftImpl(getActivity(), ll_gift_show_area_one, "");
		private ContinuityGiftImpl continuityGiftInterfaceTwo = new ContinuityGiftImpl(getActivity(), ll_gift_show_area_two, "");
		private ContinuityGiftImpl.CombCompleteInterFace listener = new ContinuityGiftImpl.CombCompleteInterFace() {
			
			@Override
			public void combComplete() {
				addShowGiftState();
			}
		};

		public GiftStatus() {
			continuityGiftInterfaceOne.setCombCompleteInterFace(listener);
			continuityGiftInterfaceTwo.setCombCompleteInterFace(listener);
		}

		public void startGiftShow(ShowGiftEntity showGiftEntity) {
			// Both lanes idle: lane one starts a fresh combo. Both busy: the gift continues
			// whichever lane shows the same batch, or is queued. One lane busy: a matching batch
			// continues it, otherwise the idle lane starts fresh.
			if(continuityGiftInterfaceOne.isFinsh() && continuityGiftInterfaceTwo.isFinsh()) {
				TLog.analytics("11");
				continuityGiftInterfaceOne.setBatchMsg(showGiftEntity.getBatchMsg());
				continuityGiftInterfaceOne.setIsFirst(true);
				continuityGiftInterfaceOne.intContinuityGift(showGiftEntity.getSenderAvater(), showGiftEntity.getGiftImage(), showGiftEntity.getSenderName(), "送一个 "+showGiftEntity.getGiftName());
				continuityGiftInterfaceOne.showContinuityGift(0);
			}else if(!continuityGiftInterfaceOne.isFinsh() && !continuityGiftInterfaceTwo.isFinsh()){
				String batcheMsgOne = continuityGiftInterfaceOne.getBatchMsg();
				String batcheMsgTwo = continuityGiftInterfaceTwo.getBatchMsg();
				if(showGiftEntity.getBatchMsg().equals(batcheMsgOne)){
					TLog.analytics("22");
					continuityGiftInterfaceOne.setBatchMsg(showGiftEntity.getBatchMsg());
					continuityGiftInterfaceOne.intContinuityGift(showGiftEntity.getSenderAvater(), showGiftEntity.getGiftImage(), showGiftEntity.getSenderName(), "送一个 "+showGiftEntity.getGiftName());
					continuityGiftInterfaceOne.showContinuityGift(0);			
				}else if(showGiftEntity.getBatchMsg().equals(batcheMsgTwo)){
					TLog.analytics("33");
					continuityGiftInterfaceTwo.setBatchMsg(showGiftEntity.getBatchMsg());
					continuityGiftInterfaceTwo.intContinuityGift(showGiftEntity.getSenderAvater(), showGiftEntity.getGiftImage(), showGiftEntity.getSenderName(), "送一个 "+showGiftEntity.getGiftName());
					continuityGiftInterfaceTwo.showContinuityGift(0);
				} else {
					TLog.analytics("44");
					TLog.analytics("add Queue!");
					vector.add(showGiftEntity);
				}
			}else if(!(continuityGiftInterfaceOne.isFinsh() && continuityGiftInterfaceTwo.isFinsh())){
				if(!continuityGiftInterfaceOne.isFinsh()){
					if(continuityGiftInterfaceOne.getBatchMsg().equals(showGiftEntity.getBatchMsg())){
						TLog.analytics("55");
						continuityGiftInterfaceOne.setBatchMsg(showGiftEntity.getBatchMsg());
						continuityGiftInterfaceOne.intContinuityGift(showGiftEntity.getSenderAvater(), showGiftEntity.getGiftImage(), showGiftEntity.getSenderName(), "送一个 "+showGiftEntity.getGiftName());
						continuityGiftInterfaceOne.showContinuityGift(0);
					} else {
						TLog.analytics("66");
						continuityGiftInterfaceTwo.setBatchMsg(showGiftEntity.getBatchMsg());
						continuityGiftInterfaceTwo.setIsFirst(true);
						continuityGiftInterfaceTwo.intContinuityGift(showGiftEntity.getSenderAvater(), showGiftEntity.getGiftImage(), showGiftEntity.getSenderName(), "送一个 "+showGiftEntity.getGiftName());
						continuityGiftInterfaceTwo.showContinuityGift(0);
					}
				} else {
					if(!continuityGiftInterfaceTwo.isFinsh()){
						if(continuityGiftInterfaceTwo.getBatchMsg().equals(showGiftEntity.getBatchMsg())){
							TLog.analytics("77");
							continuityGiftInterfaceTwo.setBatchMsg(showGiftEntity.getBatchMsg());
							continuityGiftInterfaceTwo.intContinuityGift(showGiftEntity.getSenderAvater(), showGiftEntity.getGiftImage(), showGiftEntity.getSenderName(), "送一个 "+showGiftEntity.getGiftName());
							continuityGiftInterfaceTwo.showContinuityGift(0);
						}else{
							TLog.analytics("88");
							continuityGiftInterfaceOne.setBatchMsg(showGiftEntity.getBatchMsg());
							continuityGiftInterfaceOne.setIsFirst(true);
							continuityGiftInterfaceOne.intContinuityGift(showGiftEntity.getSenderAvater(), showGiftEntity.getGiftImage(), showGiftEntity.getSenderName(), "送一个 "+showGiftEntity.getGiftName());
							continuityGiftInterfaceOne.showContinuityGift(0);
						}
					} else {
						TLog.analytics("99");
						TLog.analytics("Anyway add Queue!");
						vector.add(showGiftEntity);
					}
				}
			}
		}
		
		// Takes every queued gift sharing the batch of the first queued one out of the queue
		private Vector toggleGifts() {
			// For example, a queue of A1, B1, A2 returns A1 and A2 and leaves B1 queued for a
			// later completion.
			Vector<ShowGiftEntity> vector = new Vector();
			ShowGiftEntity showGiftEntity = null;
			if(this.vector.size() > 0){
				showGiftEntity = this.vector.get(0);
			}
			
			for(int i=0; i < this.vector.size(); i++){
				String batchMsg = this.vector.get(i).getBatchMsg();
				if(batchMsg.equals(showGiftEntity.getBatchMsg())){
					vector.add(this.vector.get(i));
				}
			}
			
			this.vector.removeAll(vector);
			
			return vector;
		}
		
		private void addShowGiftState(){
			 Vector vector = toggleGifts();
			 // Replays the drained batch through startGiftShow in queue order, so each gift is
			 // routed again and may be queued again.
			 for(int i=0; i < vector.size(); i++){
				 startGiftShow((ShowGiftEntity)vector.get(i));
			 }
		}
	}

	/**
	 * One-shot timer: ticks do nothing, and the listener runs once when the time is up.
	 */
	class TimerCountDownTimer extends CountDownTimer {
        private TimerFinishListener timerFinishListener;

        public TimerCountDownTimer(long millisInFuture, long countDownInterval, TimerFinishListener timerFinishListener) {
            super(millisInFuture, countDownInterval);
            this.timerFinishListener  = timerFinishListener;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
        	if(timerFinishListener != null){
        		timerFinishListener.timerFinish();
            }
        }
    }
	
	/**
	 * Each tick, including the first one right after start, requests video info (code 16) with the
	 * ids read in onViewCreated.
	 */
	class TimerCountDownTimerVODInfo extends CountDownTimer {

        public TimerCountDownTimerVODInfo(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        	getVODInfo(String.valueOf(videoId), String.valueOf(userId));
        	
        }

        @Override
        public void onFinish() {
        }
    }
}
