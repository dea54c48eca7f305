/*
 * Drives the overlay shown on top of playback of a recorded video inside RecordLivingActivity. The
 * overlay holds the host avatar and counters, a seek bar, a gift panel that slides up, a fan-out
 * share menu, a report popup, a user-profile dialog, two scrolling comment lanes and two kinds of
 * gift animation. On view creation it reads videoId, userId and avater from the activity intent
 * and sends gift-list, host-info and playback-info requests through TaskHelper, then polls
 * playback info every ten seconds. Every reply comes back to processTaskFinish, keyed by the
 * request code that was sent. The activity pushes playback position into the seek-bar methods and
 * pushes comments and gifts into startBullet and showGift, while this fragment calls the activity
 * to pause, resume, seek and close. The flags showing, hiddening, showState and mShareOpened are
 * shared between onClick and the slide methods; they decide which panel is open and whether a new
 * slide may start.
 */
package com.selmero.yuan.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.Gravity;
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
import com.quaviro.tools.openshare.ShareEntity;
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
import com.selmero.yuan.commonutils.MD5;
import com.selmero.yuan.commonutils.TLog;
import com.selmero.yuan.commonutils.Utils;
import com.selmero.yuan.entity.GiftListData;
import com.selmero.yuan.entity.GiftListDataGifts;
import com.selmero.yuan.entity.GiftListResult;
import com.selmero.yuan.entity.ResultDataRecommandEvent;
import com.selmero.yuan.entity.ShowGiftEntity;
import com.selmero.yuan.entity.VodInfoData;
import com.selmero.yuan.entity.VodInfoDataVideoInfoModel;
import com.selmero.yuan.entity.VodInfoResult;
import com.selmero.yuan.giftanmi.ContinuityGiftImpl;
import com.selmero.yuan.utils.ShareHelper;
import com.selmero.yuan.view.GiftViewPager;
import com.selmero.yuan.view.MyRecyclerView;
import com.selmero.yuan.view.ResizeLayout;
import com.selmero.yuan.live.activity.RecordLivingActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * One onClick switch on view id handles every click in the overlay, the buttons of the report
 * popup included.
 */
public class RecordLivingContentFragmentBack extends BaseFragment  implements View.OnClickListener {

    private static final int BIGGER = 1;
    /**
     * Message code handled by InputHandler; arg1 equal to 1 hides the chat room and any other
     * value shows it.
     */
    private static final int MSG_RESIZE = 1;
    /**
     * Two-lane combo display, used only for gifts whose catalog animate value is "flyin". It is
     * created on the first such gift, after initView has bound the two show areas.
     */
    private GiftStatus giftStatus;
    /**
     * Queue-driven full-screen display for all other gifts. onDestroy cancels its running timer.
     */
    private FullScreenGiftStatus fullScreenGiftStatus;
    /**
     * Host counter label. initView hides it, but the playback-info and host-info replies still
     * write to it.
     */
    private TextView tv_yuan_bean;
    private TextView tv_viewer_count;


    /**
     * Cached root view. initialize inflates it only once and returns the same instance on later
     * calls. Most helpers look up their children through this field.
     */
    private View view = null;
    /**
     * Host activity. The cast in initialize requires the fragment to live in a
     * RecordLivingActivity.
     */
    private RecordLivingActivity mActivity;
    /**
     * Playback seek bar. Progress and max are in milliseconds, because every label written from it
     * divides by 1000.
     */
    public SeekBar progresss;
    /**
     * True while a slide in the show direction (bottom bar or gift panel) is running; only
     * animation listeners set and clear it.
     */
    private boolean showing;
    /**
     * True while a slide in the hide direction is running. Any new slide is dropped, not queued,
     * while this flag or showing is set.
     */
    private boolean hiddening;
    /**
     * Focusable report menu. reportPopupWindowState toggles it, and each button inside it
     * dismisses it after acting.
     */
    private PopupWindow report_pop;
    private View report_menu_view;
    private TextView tv_tangyuan_lable;
    private LinearLayout llHostShares;
    private Button btnQQ;
    private Button btnQQSpace;
    private Button btnFriendsCircle;
    private Button btnWeBo;
    private Button btnWeChat;
    private LinearLayout ll_gift_show_area_one;
    private LinearLayout ll_gift_show_area_two;
    private RelativeLayout ll_bottom_area;
    private SimpleDraweeView host_avater;
    private SimpleDraweeView sdv_gift;
    private View chat_room;
    private ResizeLayout layout;
    private TextView tv_total;
    private TextView tv_current;
    private FrameLayout ll_host_share_layout;
    private LinearLayout ll_play_entry;
    private RelativeLayout rl_for_click;
    private View viewAttention;
    /**
     * Profile dialog built fresh by each showAlertDialog call; its buttons dismiss it.
     */
    private Dialog dialog;
    private GiftViewPager cycleViewPager;
    /**
     * Last chosen share target code, set in onClick just before shareTo.
     */
    private int mShareType;
    private TextView tvContent;
    private TextView tvContent2;
    private TextView tvUserName;
    private TextView tvUserName2;
    /**
     * User shown in the most recent profile dialog. Follow and unfollow replies flip its follow
     * flag, so the dialog's button sends the opposite request on the next tap.
     */
    private UserInfo tempUserInfo;

    /**
     * The two comment lanes, in the order startBullet tries them; created on the first comment.
     */
    BulletStatus mBulletStatus;
    BulletStatus mBulletStatus2;

    ArrayList<BulletStatus> bulletStatuses;

    private LinearLayout ll_bullet_body;
    private LinearLayout ll_bullet_body2;

    public ShareHelper shareHelper;
    private Display currDisplay;
    private FrameLayout fragment_gift_viewpager_content;

    /**
     * Poller for playback info; cancelled in onDestroy so that no request is sent after the
     * fragment is gone.
     */
    TimerCountDownTimerVODInfo vodInfoTimer;
    /**
     * True while the user drags the seek bar; mirrored to the activity through setSeekChanging.
     */
    boolean isChanging;
    /**
     * Catalog from the gift-list reply. showGift reads names, images and animation type from it;
     * until the reply arrives it is null and every gift falls through to the full-screen path.
     */
    private GiftListDataGifts[] gifts;

    /**
     * param1 and param2 are not stored; the arguments bundle is attached empty.
     */
    public static RecordLivingContentFragmentBack newInstance(String param1, String param2) {
        RecordLivingContentFragmentBack fragment = new RecordLivingContentFragmentBack();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public RecordLivingContentFragmentBack() {
        // Required empty public constructor
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * True while the bottom control bar is the visible panel, false while the gift panel has
     * replaced it. The end of gift()'s slide sets it false; the end of showBottomArea()'s slide
     * sets it true.
     */
    private boolean showState = true;


    @Override
    protected View initialize(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // The activity and display are fetched on every call, but the layout is inflated only on
        // the first call.
        mActivity = (RecordLivingActivity) getActivity();
        // Display used for the popup's measured width and for the distance a comment travels.
        currDisplay = this.getActivity().getWindowManager().getDefaultDisplay();
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_record_living_content, container, false); // Defines the xml file for the fragment
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initView, which reads the user's credit balance from this entity.
        userInfoEntity = UserDataController.getInstance().getUserInfo();
        initView();
        // The gift list is requested before the intent extras are read, because this request needs
        // no ids.
        getGiftList();
        // When an extra is missing the default -1 is kept, and it then goes into every request and
        // into the share link.
        videoId = getActivity().getIntent().getLongExtra("videoId", -1);
        userId = getActivity().getIntent().getLongExtra("userId", -1);

        // Intent avatar shown at once; the host-info reply later replaces it when it carries a
        // head image URL.
        avater = getActivity().getIntent().getStringExtra("avater");
        if (!TextUtils.isEmpty(avater)) {
            Uri uri = Uri.parse(avater);
            host_avater.setImageURI(uri);
        }
        // Integer.MAX_VALUE milliseconds is about 24.8 days, so in practice the timer ticks every
        // 10 000 ms for the life of the fragment, and each tick requests playback info again.
        vodInfoTimer = new TimerCountDownTimerVODInfo(Integer.MAX_VALUE, 10 * 1000);
        vodInfoTimer.start();
        // Host info (code 0x2e) fills mArtistUserInfo, which the host tap, the share text and the
        // follow state rely on.
        getArtistInfo(userId);
        getVODInfo(String.valueOf(videoId), String.valueOf(userId));

        // Created last; any share call before this point would find shareHelper null.
        shareHelper = new ShareHelper(getActivity());

    }

    private UserInfoEntity userInfoEntity;
    private String avater;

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
        // Requests issued through TaskHelper after detaching pass a null mListener.
        mListener = null;
    }

    // RecyclerView
    private MyRecyclerView mRecyclerView;
    /**
     * The horizontal gallery adapter wraps g_livesResultLives directly, so items added to that
     * list appear after the adapter is notified.
     */
    private GalleryAdapter mAdapter;
    private List<ResultDataRecommandEvent> g_livesResultLives;

    /**
     * Binds every child view, wires the listeners, builds the report popup and attaches the gift
     * pager. It needs view to be inflated and userInfoEntity to be set first.
     */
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
        // The counter is hidden from the start, although both network replies keep updating its
        // text.
        tv_yuan_bean.setVisibility(View.GONE);

        ll_host_share_layout = (FrameLayout) view.findViewById(R.id.ll_host_share_layout);

        progresss = (SeekBar) view.findViewById(R.id.progresss);
        progresss.setEnabled(true);
        // MySeekbar reports drags to the activity; programmatic progress comes in through seekBar.
        progresss.setOnSeekBarChangeListener(new MySeekbar());
        tv_total = (TextView) view.findViewById(R.id.tv_total);
        tv_current = (TextView) view.findViewById(R.id.tv_current);
        ll_bullet_body = (LinearLayout) view.findViewById(R.id.ll_bullet_body);
        ll_bullet_body2 = (LinearLayout) view.findViewById(R.id.ll_bullet_body2);
        tvUserName = (TextView) view.findViewById(R.id.tvUserName);
        tvUserName2 = (TextView) view.findViewById(R.id.tvUserName2);
        tvContent = (TextView) view.findViewById(R.id.tvContent);
        tvContent2 = (TextView) view.findViewById(R.id.tvContent2);


        ViewTreeObserver vto2 = ll_bullet_body.getViewTreeObserver();
        // Runs on every layout pass of the first lane's tree and moves both lanes one own-width to
        // the right of their resting place. That is also where each comment animation starts.
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ll_bullet_body.setTranslationX(ll_bullet_body.getWidth());
                ll_bullet_body2.setTranslationX(ll_bullet_body2.getWidth());
            }
        });

        //分享
        llHostShares = (LinearLayout) view.findViewById(R.id.ll_host_shares);
        // Tapping the share area folds the fan-out menu open or shut; the five buttons below route
        // to onClick.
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

        //礼物
        LinearLayout ll_room_gift = (LinearLayout) view.findViewById(R.id.ll_room_gift);
        // Opens the gift panel through onClick; its content is the gift pager added at the end of
        // initView.
        ll_room_gift.setOnClickListener(this);
        fragment_gift_viewpager_content = (FrameLayout) view.findViewById(R.id.fragment_gift_viewpager_content);

        //RecyclerView
        g_livesResultLives = new ArrayList<ResultDataRecommandEvent>();

        // Horizontal gallery whose scroll and item-click callbacks are empty.
        mRecyclerView = (MyRecyclerView) view.findViewById(R.id.id_recyclerview_horizontal);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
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
        // Play/pause toggle, handled in onClick.
        ll_play_entry.setOnClickListener(this);

        chat_room = view.findViewById(R.id.chat_room);
        ll_bottom_area = (RelativeLayout) view.findViewById(R.id.ll_bottom_area_web_vertical_input);
        layout = (ResizeLayout) view.findViewById(R.id.rl_chat_test);
        rl_for_click = (RelativeLayout) view.findViewById(R.id.rl_for_click);
        // Full-screen tap layer; in onClick a tap on it closes the gift panel and the share menu.
        rl_for_click.setOnClickListener(this);
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Sized to the full display width and the display height minus the status bar. For
        // example, a 1080×1920 display with a 72 px status bar gives 1080×1848.
        rl_for_click.setLayoutParams(new FrameLayout.LayoutParams(
                display.getWidth(), display.getHeight() - getStatusBarHeight()));


        report_menu_view = LayoutInflater.from(getActivity()).inflate(R.layout.report_menu_view, null);
        // The third argument makes the popup focusable, so it takes key input, including back,
        // while shown.
        report_pop = new PopupWindow(report_menu_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // The four reason buttons send their label as the report reason; btn_cancel only
        // dismisses.
        report_menu_view.findViewById(R.id.btn_reaction).setOnClickListener(this);
        report_menu_view.findViewById(R.id.btn_eroticism).setOnClickListener(this);
        report_menu_view.findViewById(R.id.btn_hang_video).setOnClickListener(this);
        report_menu_view.findViewById(R.id.btn_other).setOnClickListener(this);
        report_menu_view.findViewById(R.id.btn_cancel).setOnClickListener(this);

        report_pop.setAnimationStyle(R.style.MenuAnimationFade);
        // A non-null background is what lets a PopupWindow close on an outside touch on older
        // platform versions.
        report_pop.setBackgroundDrawable(new BitmapDrawable());

        // The gift pager is created here so that updateCreditsInfo can hand it the balance before
        // it is attached.
        cycleViewPager = new GiftViewPager();
        //更新礼物圈的汤圆数
        long credits = userInfoEntity.getUser().getCredits();
        updateCreditsInfo(credits);

        // Attached as a child of the gift container through getFragmentManager(); commit()
        // schedules the add instead of running it at once.
        getFragmentManager().beginTransaction()
                .add(R.id.fragment_gift_viewpager_content, cycleViewPager)
                .show(cycleViewPager)
                .commit();
    }

    /**
     * 更新礼物圈里显示的汤圆数量
     *
     * @param credits
     */
    public void updateCreditsInfo(long credits) {
        // Passes the balance to the gift pager, which initView has created; calling this earlier
        // would find it null.
        cycleViewPager.setmCredits(credits);
    }

    /**
     * 停止礼物圈的 handler
     */
    public void clearCircleHandler() {
        // Delegates to the gift pager's clearCircle.
        cycleViewPager.clearCircle();
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    private int getStatusBarHeight() {
        // Reads the platform's internal status_bar_height dimension by reflection. The field holds
        // a resource id, and getDimensionPixelSize turns that id into pixels for the current
        // density. Any failure along the way leaves the result at 0, so the tap layer then spans
        // the full display height.
        int sbar = 0;

        Class<?> c = null;

        Object obj = null;

        Field field = null;

        int x = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();

            field = c.getField("status_bar_height");

            x = Integer.parseInt(field.get(obj).toString());
            sbar = getActivity().getResources().getDimensionPixelSize(x);

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return sbar;
    }

    /**
     * Ids read from the intent in onViewCreated; the poller, the share link and the host
     * comparison all use them.
     */
    long videoId;
    long userId;


    /**
     * Repeating poller built on CountDownTimer. onTick reads the current videoId and userId
     * fields, so they must be set before start().
     */
    class TimerCountDownTimerVODInfo extends CountDownTimer {

        public TimerCountDownTimerVODInfo(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Each tick sends a request with code 0x10; its reply refreshes the viewer count and
            // the activity's room info.
            getVODInfo(String.valueOf(videoId), String.valueOf(userId));

        }

        @Override
        public void onFinish() {
        }
    }

    private void getVODInfo(String videoId, String userId) {
        // Code 0x10 routes the reply to the playback-info branch of processTaskFinish.
        TaskHelper.getVODInfo(getActivity(), mListener, 0x10, videoId, userId);
    }

    //    请求主播信息
    public void getArtistInfo(long userId) {
        // Code 0x2e; processTaskFinish expects the entity to already be a UserInfoResult.
        TaskHelper.getUserInfo(getActivity(), mListener, 0x2e, userId);
    }

    private void attentionWith(String userIds) {
        // Code 0x0c; userIds is the decimal user id of the dialog's user.
        TaskHelper.reportAttentionAction(getActivity(), mListener, 0x0c, userIds);
    }

    private void attentionCancleWith(String userIds) {
        // Code 0x0d; on success the follow button returns to its follow label.
        TaskHelper.reportAttentionCancleAction(getActivity(), mListener, 0x0d, userIds);
    }

    public void reportCurrentHostView(long userId, View v) {

        // Toggles the report popup anchored on v.
        reportPopupWindowState(v, report_pop);

    }

    public void getGiftList() {
        // Gift list under code 0x1a with the fixed arguments "0" and "200"; the reply fills gifts
        // and the gift pager.
        TaskHelper.getGiftList(getActivity(), mListener, 0x1a, "0", "200");
    }

    public void reportCurrentHost(String reason) {

        // The launching intent must carry extras; selfIdentifier names the account being reported.
        Bundle bundle = getActivity().getIntent().getExtras();
        String mHostIdentifier = bundle.getString("selfIdentifier");

        // The same four values are signed and then sent, so the signature matches the request.
        String sign = getSign(mHostIdentifier, reason, "0", "0");
        TaskHelper.reportHost(getActivity(), mListener, 0x1c, mHostIdentifier, reason, "0", "0", sign);
    }

    /**
     * Toggles the report popup. When it is shown, y is the anchor's top on screen minus
     * the measured height of the popup's content.
     */
    private void reportPopupWindowState(View v, PopupWindow pop) {
        if (pop.isShowing()) {
            // 隐藏窗口，如果设置了点击窗口外小时即不需要此方式隐藏
            pop.dismiss();
        } else {
            // 显示窗口
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Measures the content at exactly the display width with unbounded height, so that
            // getMeasuredHeight is valid before the first show. For example, an anchor whose top
            // is at 800 px and a 300 px menu place the popup at y = 500, flush above the anchor.
            pop.getContentView().measure(View.MeasureSpec.makeMeasureSpec(currDisplay.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            pop.showAtLocation(v, Gravity.NO_GRAVITY, 0, location[1] - pop.getContentView().getMeasuredHeight());
        }
    }

    /**
     * Set true when the user taps close, and passed to closeVod.
     */
    public boolean isInitiative;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_for_click:
                // A tap on the empty overlay closes the gift panel if it is open, and folds the
                // share menu if it is open.
                showBottomArea(rl_for_click);
                if (mShareOpened) {
                    openShareMenu();
                }
                break;
            case R.id.ll_host_info:
                // hiddenAnyView closes whatever overlay is open and returns true, so the first tap
                // only dismisses. For example, with the share menu open, tapping the host area
                // folds the menu and no dialog appears.
                if (hiddenAnyView()) {
                    return;
                } else {

                    UserInfo userInfo = userInfoEntity.getUser();

                    // The signed-in user's own data is shown when they are the host. Otherwise the
                    // host record from the 0x2e reply is used, which is null until that reply
                    // arrives.
                    if (userInfo.getUserId() != userId) {
                        userInfo = mArtistUserInfo;
                    }
                    if (userInfo == null) {
                        CommonUtils.showToast(getActivity(), "获取艺人信息失败！");
                        return;
                    }
                    showAlertDialog(true, userInfo);
                }
                break;
            case R.id.ll_yuan_bean_info:
                // Also requires login, checked through the activity.
                if (hiddenAnyView() || !(((RecordLivingActivity) getActivity()).isLogin())) {
                    return;
                } else {
                    // Opens the contribution ranking for this host, flagged as an artist.
                    getActivity().startActivity(new Intent(getActivity(), PayRankActivity.class).putExtra("user_id",
                            userId).putExtra(PayRankActivity.IS_ARTIST, true));
                }
                break;
            case R.id.btn_qq:
                if (CommonUtils.isQQClientAvailable(getActivity())) {
                    // Share codes passed to shareTo: 1 for btn_webo, 2 for btn_qq, 3 for
                    // btn_qq_space, 4 for btn_wechat, 5 for btn_friend_circles. Each success also
                    // folds the menu; a missing client only shows a toast and leaves the menu
                    // open.
                    mShareType = 2;
                    shareTo(mShareType);
                    openShareMenu();
                } else
                    CommonUtils.showToast(getActivity(), "您没有安装QQ客户端，请选择其他分享方式");
                break;
            case R.id.btn_qq_space:
                if (CommonUtils.isQQClientAvailable(getActivity())) {
                    mShareType = 3;
                    shareTo(mShareType);
                    openShareMenu();
                } else
                    CommonUtils.showToast(getActivity(), "您没有安装QQ客户端，请选择其他分享方式");
                break;
            case R.id.btn_friend_circles:
                if (CommonUtils.isWeixinAvilible(getActivity())) {
                    mShareType = 5;
                    shareTo(mShareType);
                    openShareMenu();
                } else
                    CommonUtils.showToast(getActivity(), "您没有安装微信客户端，请选择其他分享方式");
                break;
            case R.id.btn_webo:
                // This target is detected by package name through CommonUtils.isInstalled rather
                // than by a dedicated helper.
                if (CommonUtils.isInstalled(getActivity(), "com.sina.weibo")) {
                    mShareType = 1;
                    shareTo(mShareType);
                    openShareMenu();
                } else
                    CommonUtils.showToast(getActivity(), "您没有安装新浪微博客户端，请选择其他分享方式");
                break;
            case R.id.btn_wechat:
                if (CommonUtils.isWeixinAvilible(getActivity())) {
                    mShareType = 4;
                    shareTo(mShareType);
                    openShareMenu();
                } else
                    CommonUtils.showToast(getActivity(), "您没有安装微信客户端，请选择其他分享方式");
                break;

            case R.id.ll_host_shares:
                // Opening the share menu requires login; the share buttons themselves do not check
                // it.
                if (((RecordLivingActivity) getActivity()).isLogin())
                    openShareMenu();
                break;
            case R.id.ll_room_gift:
                if (((RecordLivingActivity) getActivity()).isLogin()) {
                    // gift() slides the bottom bar away and then slides the gift panel in.
                    // Playback stays paused until showBottomArea(View) or hiddenAnyView closes the
                    // panel and calls startPlay.
                    gift();
                    mActivity.pause();
                }
                break;
            case R.id.ll_close_room:
                // The activity closes playback and receives true to mark the close as
                // user-initiated.
                isInitiative = true;
                ((RecordLivingActivity) getActivity()).closeVod(isInitiative);
                break;
            case R.id.ll_play_entry:
                // The current playing state picks the action. setIsUserPause records whether this
                // button caused the pause, and a resume clears it.
                if (((RecordLivingActivity) getActivity()).isPlaying()) {
                    ll_play_entry.setBackgroundResource(R.drawable.pause);
                    ((RecordLivingActivity) getActivity()).pause();
                    mActivity.setIsUserPause(true);
                } else {
                    mActivity.setIsUserPause(false);
                    ll_play_entry.setBackgroundResource(R.drawable.play);
                    ((RecordLivingActivity) getActivity()).startPlay();
                }
                break;
            case R.id.btn_reaction:
            case R.id.btn_eroticism:
            case R.id.btn_hang_video:
            case R.id.btn_other:
                // The label text is the reason sent, so changing those labels changes what the
                // server receives.
                Button reportType = (Button) v;
                reportCurrentHost(reportType.getText().toString());
                if (report_pop.isShowing()) {
                    report_pop.dismiss();
                }
                break;
            case R.id.btn_cancel:
                // Cancel only dismisses; no request is sent.
                if (report_pop.isShowing()) {
                    report_pop.dismiss();
                }
                break;
            default:
                break;
        }
    }

    private void shareTo(int shareType) {

        // 0 means no target was chosen, and nothing is shared.
        if (shareType == 0)
            return;

        // The link base comes from the app config key webview_h5_share_url. When it is non-empty,
        // the host and video ids are appended; for example, base B with userId 7 and videoId 9
        // gives B?userId=7&videoId=9.
        String url = YuanApp.getMyApplication().getConfigs("webview_h5_share_url").getUniqueVal();

        if (!TextUtils.isEmpty(url)) {
            url = url + "?userId=" + userId + "&videoId=" + videoId;
        }

        StringBuilder builder = new StringBuilder();
        String userName = null;
        // The thumbnail is the avatar URL from the intent, not the one from the host-info reply.
        String thumbUrl = avater;
        // The host nickname is known only after the 0x2e reply; before that, the name part of the
        // title and the text is empty.
        if (mArtistUserInfo != null) {
            userName = mArtistUserInfo.getNickname();
        }
        builder.append((userName != null ? userName : "") + "的回放视频已经出炉啦，快来成为TA的第一个观众吧！");

        ShareEntity shareEntity;

        String titleStr = (userName == null ? "" : userName) + "录播回放中";

        // Type 5 uses the message text as both title and description; every other type uses the
        // shorter titleStr as the title.
        if (5 == shareType) {
            shareEntity = new ShareEntity(1009L, builder.toString(), builder.toString(),
                    url, thumbUrl,
                    null, null, true, null);
        } else {
            shareEntity = new ShareEntity(1009L, titleStr, builder.toString(),
                    url, thumbUrl,
                    null, null, true, null);
        }

        // shareHelper must already exist; onViewCreated creates it.
        shareHelper.doShare(shareType, shareEntity);
    }

    public void gift() {
        // Slides the bottom bar down by its own height over 200 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(200);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                hiddening = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // hiddening is cleared before giftAreaShow, so the guard in giftAreaShow lets the
                // panel slide in. showState goes false only now, once the bar has left.
                hiddening = false;
                showState = false;
                giftAreaShow();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // If any slide is already running the whole request is dropped; a second tap does not
        // queue a second slide.
        if (!showing && !hiddening) {
            ll_bottom_area.startAnimation(mHiddenAction);
            ll_bottom_area.setVisibility(View.GONE);
        }

    }

    public void showBottomArea(View v) {
        // Does nothing unless the gift panel is open. v is not read, so callers may pass null.
        if (!showState) {
            // Playback resumes before the panel starts closing, undoing the pause made when the
            // panel opened.
            mActivity.startPlay();
            giftAreaHidden();
        }
    }

    public UserInfo mArtistUserInfo;

    @Override
    protected void processTaskFinish(int result, int request, Object entity) {
        // Single callback for every TaskHelper request made here with mListener. Only result 0 is
        // handled, and request picks the reply type by the codes used in the request methods: 0x10
        // playback info, 0x2e host info, 0x0c follow, 0x0d unfollow, 0x1c report, 0x1a gift list.
        if (result == 0) {
            if (request == 0x10) {
                if (entity != null) {
                    // This reply arrives as raw text and is parsed here; 200 is the only success
                    // code accepted.
                    String resultText = entity.toString();
                    TLog.analytics("getAlbums->" + resultText);


                    VodInfoResult vodInfoResult = (VodInfoResult) Utils.parseCommonResult(
                            resultText, VodInfoResult.class);

                    if (vodInfoResult != null) {
                        if (vodInfoResult.getCode() == 200) {
                            VodInfoData vodInfoData = vodInfoResult.getData();
                            if (vodInfoData != null) {

                                VodInfoDataVideoInfoModel vodInfoDataVideoInfoModel = vodInfoData.getVideoInfoModel();

                                if (vodInfoDataVideoInfoModel != null) {
                                    int income = vodInfoDataVideoInfoModel.getIncome();
                                    int viewCount = vodInfoDataVideoInfoModel.getViewCount();
                                    // The viewer count goes both to the label and to the activity,
                                    // through the int overload of updateRoomInfo.
                                    tv_viewer_count.setText(String.valueOf(viewCount));
                                    tv_yuan_bean.setText(String.valueOf(income));
                                    ((RecordLivingActivity) getActivity()).updateRoomInfo(viewCount);
                                }
                            }
                        }
                    }
                }
            } else if (request == 0x2e) {
                // Unlike the text replies, this one arrives already parsed; any other type is
                // ignored.
                if (entity != null && entity instanceof UserInfoResult) {
                    UserInfoResult userInfoResult = (UserInfoResult) entity;
                    if (userInfoResult.getCode() == 200) {
                        UserInfoEntity userInfoEntity = userInfoResult.getData();
                        if (userInfoEntity != null) {
                            UserInfo userInfo = userInfoEntity.getUser();
                            // Cached for the profile dialog and the share text; a later reply
                            // overwrites it.
                            mArtistUserInfo = userInfo;
                            if (mArtistUserInfo != null) {
                                tv_yuan_bean.setText(String.valueOf(mArtistUserInfo.getCredits()));
                                ((RecordLivingActivity) getActivity()).updateRoomInfo(mArtistUserInfo.isFollow());
                                String headAvater = mArtistUserInfo.getHeadImgUrl();
                                // A non-empty head image replaces the avatar taken from the
                                // intent.
                                if (!TextUtils.isEmpty(headAvater)) {
                                    Uri uri = Uri.parse(headAvater);
                                    host_avater.setImageURI(uri);
                                }
                            }

                        }
                    }
                }
            } else if (request == 0x0c) {
                if (entity != null) {
                    String responseText = entity.toString();
                    if (!TextUtils.isEmpty(responseText)) {
                        Result commonResult = Utils
                                .parseCommonResult(responseText, Result.class);

                        if (commonResult != null) {
                            if (commonResult.getCode() == 200) {
                                // viewAttention is the follow button of the most recently built
                                // dialog, and tempUserInfo is that dialog's user, so the next tap
                                // on the button sends the opposite request.
                                if (viewAttention != null) {
                                    tempUserInfo.setIsFollow(true);
                                    ((TextView) viewAttention).setText("√已关注");
                                }
                            }
                            // The server's display text is shown whether the call succeeded or
                            // not.
                            CommonUtils.showToast(getActivity(), commonResult.getDisplay());
                        }
                    }
                }
            } else if (request == 0x0d) {
                if (entity != null) {
                    String responseText = entity.toString();
                    if (!TextUtils.isEmpty(responseText)) {
                        Result commonResult = Utils.parseCommonResult(responseText, Result.class);

                        if (commonResult != null) {
                            if (commonResult.getCode() == 200) {
                                if (viewAttention != null) {
                                    tempUserInfo.setIsFollow(false);
                                    ((TextView) viewAttention).setText("+关注");
                                }
                            }
                            CommonUtils.showToast(getActivity(), commonResult.getDisplay());
                        }
                    }
                }
            } else if (request == 0x1c) {
                if (entity != null) {
                    String response = entity.toString();
                    if (!TextUtils.isEmpty(response)) {
                        Result reportResult = Utils.parseCommonResult(response, Result.class);

                        if (reportResult != null) {
                            if (reportResult.getCode() == 200) {
                                // Success gets a fixed toast; any other code shows the server's
                                // own text.
                                CommonUtils.showToast(getActivity(), "举报成功!");
                            } else {
                                CommonUtils.showToast(getActivity(), reportResult.getDisplay());
                            }
                        }
                    }
                }
            } else if (request == 0x1a) {
                if (entity != null) {
                    String response = entity.toString();
                    if (!TextUtils.isEmpty(response)) {
                        GiftListResult giftListResult = (GiftListResult) Utils.parseCommonResult(response, GiftListResult.class);

                        if (giftListResult != null) {
                            // A non-200 code only shows a toast; the data is still read if
                            // present.
                            if (giftListResult.getCode() != 200) {
                                Toast.makeText(getActivity(), "GIFT LIST ERROR!", Toast.LENGTH_SHORT).show();
                            }
                            GiftListData data = giftListResult.getData();
                            if (data != null) {
                                gifts = data.getGifts();
                                // When the reply has no gift array, gifts keeps the previous array
                                // and the pager is not updated.
                                if (gifts != null)
                                    cycleViewPager.setGiftListDataGifts(gifts);
                            }
                        }
                    }
                }
            }
        }
    }

    public void showBottomArea() {
        // Slides the bottom bar up from one own-height below its place over 200 ms; callers rely
        // on it being GONE beforehand.
        TranslateAnimation mShowAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(200);

        mShowAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                showing = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showing = false;
                // Marks the bar as the visible panel only once it has fully arrived.
                showState = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Uses the same guard as the other slides: the call is dropped while any slide runs.
        if (!showing && !hiddening) {
            ll_bottom_area.startAnimation(mShowAction);
            ll_bottom_area.setVisibility(View.VISIBLE);
        }
    }

    public void giftAreaHidden() {
        // Slides the gift panel down by its own height over 300 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(300);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                hiddening = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // hiddening is cleared first so that showBottomArea passes its guard. The pager's
                // clearGiftState(true, 0) then runs after the panel has gone.
                hiddening = false;
                showBottomArea();
                if (cycleViewPager != null) {
                    cycleViewPager.clearGiftState(true, 0);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The panel is set GONE at once; only the running animation keeps it drawn during the
        // slide.
        if (!showing && !hiddening) {
            fragment_gift_viewpager_content.startAnimation(mHiddenAction);
            fragment_gift_viewpager_content.setVisibility(View.GONE);
        }

    }

    public void giftAreaShow() {

        // Slides the gift panel up into place over 300 ms. showState was already set false by
        // gift(), so this only manages showing.
        TranslateAnimation mShowAction = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(300);

        mShowAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                showing = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showing = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        if (!showing && !hiddening) {
            fragment_gift_viewpager_content.startAnimation(mShowAction);
            fragment_gift_viewpager_content.setVisibility(View.VISIBLE);
        }

    }

    /**
     * True while the share menu is fanned out; openShareMenu flips it.
     */
    boolean mShareOpened;
    boolean animator1Status;

    /**
     * Fans the five share rows out upward with fade-in when closed, and folds them back with
     * fade-out when open, over 300 ms in both cases.
     */
    private void openShareMenu() {

        // The buttons are made visible in both directions. When closing they fade to alpha 0 but
        // stay VISIBLE, so mShareOpened, not visibility, tells whether the menu is open.
        btnQQ.setVisibility(View.VISIBLE);
        btnQQSpace.setVisibility(View.VISIBLE);
        btnFriendsCircle.setVisibility(View.VISIBLE);
        btnWeBo.setVisibility(View.VISIBLE);
        btnWeChat.setVisibility(View.VISIBLE);
        LinearLayout llflash = (LinearLayout) view.findViewById(R.id.ll_friend_circles);
        LinearLayout llSwitch = (LinearLayout) view.findViewById(R.id.ll_qq_space);
        LinearLayout llBeaty = (LinearLayout) view.findViewById(R.id.ll_qq);
        LinearLayout llWeBo = (LinearLayout) view.findViewById(R.id.ll_Webo);
        LinearLayout llWeChat = (LinearLayout) view.findViewById(R.id.ll_wechat);
        // Row i of this array moves up by i+1 steps of 50 dp. For example, if dip2px gives 150 px
        // for 50 dp, the wechat row ends at −150 px and the fifth row, qq, ends at −750 px.
        LinearLayout[] linearLayouts = {llWeChat, llWeBo, llflash, llSwitch, llBeaty};
        ObjectAnimator animator;
        ObjectAnimator animatorQQSpace;
        ObjectAnimator animatorFriendsCircle;
        ObjectAnimator animatorWeBo;
        ObjectAnimator animatorWeChat;
        // Closing branch: the rows go from their fanned offsets back to translationY 0.
        if (mShareOpened) {

            for (int i = 0; i < linearLayouts.length; i++) {
                animator = ObjectAnimator.ofFloat(linearLayouts[i], "translationY", -((i + 1) * CommonUtils.dip2px(getActivity(), 50)), 0);
                animator.setDuration(300);
                animator.start();
            }

            animator = ObjectAnimator.ofFloat(btnQQ, "alpha", 1, 0);
            animator.setDuration(300);
            animator.start();

            animatorQQSpace = ObjectAnimator.ofFloat(btnQQSpace, "alpha", 1, 0);
            animatorQQSpace.setDuration(300);
            animatorQQSpace.start();

            animatorFriendsCircle = ObjectAnimator.ofFloat(btnFriendsCircle, "alpha", 1, 0);
            animatorFriendsCircle.setDuration(300);
            animatorFriendsCircle.start();

            animatorWeBo = ObjectAnimator.ofFloat(btnWeBo, "alpha", 1, 0);
            animatorWeBo.setDuration(300);
            animatorWeBo.start();

            animatorWeChat = ObjectAnimator.ofFloat(btnWeChat, "alpha", 1, 0);
            animatorWeChat.setDuration(300);
            animatorWeChat.start();

            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {

            // Opening branch: the rows go from 0 to their fanned offsets.
            for (int i = 0; i < linearLayouts.length; i++) {
                animator = ObjectAnimator.ofFloat(linearLayouts[i], "translationY", 0, -((i + 1) * CommonUtils.dip2px(getActivity(), 50)));
                animator.setDuration(300);
                animator.start();
            }

            animator = ObjectAnimator.ofFloat(btnQQ, "alpha", 0, 1);
            animator.setDuration(300);
            animator.start();

            animatorQQSpace = ObjectAnimator.ofFloat(btnQQSpace, "alpha", 0, 1);
            animatorQQSpace.setDuration(300);
            animatorQQSpace.start();

            animatorFriendsCircle = ObjectAnimator.ofFloat(btnFriendsCircle, "alpha", 0, 1);
            animatorFriendsCircle.setDuration(300);
            animatorFriendsCircle.start();

            animatorWeBo = ObjectAnimator.ofFloat(btnWeBo, "alpha", 0, 1);
            animatorWeBo.setDuration(300);
            animatorWeBo.start();

            animatorWeChat = ObjectAnimator.ofFloat(btnWeChat, "alpha", 0, 1);
            animatorWeChat.setDuration(300);
            animatorWeChat.start();

            animator.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        // Flipped at once rather than at animation end. A second call within 300 ms therefore
        // starts the reverse from the fixed start values, not from where the rows currently are.
        mShareOpened = !mShareOpened;
    }

    boolean animator2Status;
    boolean animator3Status;

    /**
     * Counts how many of the three animator flags are false, giving a value from 0 to 3.
     */
    public int checkStatus() {
        int counter = 0;
        if (!animator1Status)
            counter++;
        if (!animator2Status)
            counter++;
        if (!animator3Status)
            counter++;
        return counter;
    }


    /**
     * 启动弹幕
     *
     * @param userName 用户名
     * @param content  弹幕内容
     */
    public boolean startBullet(String userName, String content) {
        // The two lanes are created on the first call and tried in order, so lane one takes a
        // comment whenever it is free.
        if (bulletStatuses == null) {
            bulletStatuses = new ArrayList<>();
            mBulletStatus = new BulletStatus(ll_bullet_body, tvUserName, tvContent);
            bulletStatuses.add(mBulletStatus);

            mBulletStatus2 = new BulletStatus(ll_bullet_body2, tvUserName2, tvContent2);
            bulletStatuses.add(mBulletStatus2);
        }
        // When both lanes are busy the method returns false without queuing, and the caller
        // decides whether to drop or retry.
        for (int i = 0; i < bulletStatuses.size(); i++) {
            if (!bulletStatuses.get(i).excuting) {
                bulletStatuses.get(i).startBullet(userName, content);
                return true;
            }
        }
        return false;
    }


    public void seekBar(int value) {
        // value is in milliseconds, and the label shows whole seconds; for example, 61500 gives
        // 61.
        progresss.setProgress(value);
        tv_current.setText(CommonUtils.secToTime(value / 1000));
    }

    /**
     * set seekbar max value
     *
     * @param value seekbar max value
     */


    public void seekBarMax(int value) {
        // Same unit as seekBar; for example, a max of 125000 shows total time for 125 seconds.
        progresss.setMax(value);
        TLog.analytics("set progresss Max========>" + value);
        tv_total.setText(CommonUtils.secToTime(value / 1000));
    }

    /**
     * set seekbar secondaryProgress value
     *
     * @param value seekbar secondaryProgress
     */


    public void setSecondaryProgress(int value) {
        // Buffered position, in the same millisecond unit as the progress.
        progresss.setSecondaryProgress(value);
        TLog.analytics("set Secondary Progress========>" + value);
    }

    public void setTotalTime(int time) {
        // Takes seconds directly, unlike seekBarMax, which takes milliseconds.
        tv_total.setText(CommonUtils.secToTime(time));
    }

    public void setCurrentTime(int time) {
        // Takes seconds directly, unlike seekBar.
        tv_current.setText(CommonUtils.secToTime(time));
    }

    class MySeekbar implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only the user's drags update the label here; programmatic progress updates the label
            // through seekBar.
            if (fromUser) {
                tv_current.setText(CommonUtils.secToTime((seekBar.getProgress()) / 1000));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Tells the activity that a drag is in progress.
            isChanging = true;
            ((RecordLivingActivity) getActivity()).setSeekChanging(isChanging);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            ((RecordLivingActivity) getActivity()).setSeekBarValue(seekBar.getProgress());
            // The seek target has already been sent above, so the activity receives the new
            // position while still flagged as changing.
            isChanging = false;
            ((RecordLivingActivity) getActivity()).setSeekChanging(isChanging);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ten-second playback-info poll.
        if (vodInfoTimer != null) {
            vodInfoTimer.cancel();
        }
        // Stops the full-screen gift timer, so its finish callback cannot touch views after
        // destruction.
        if (fullScreenGiftStatus != null && fullScreenGiftStatus.timerCountDownTimer != null) {
            fullScreenGiftStatus.timerCountDownTimer.cancel();
        }
    }


    public interface TimerFinishListener {
        void timerFinish();
    }


    /**
     * One-shot timer whose ticks do nothing; only the finish callback matters.
     */
    class TimerCountDownTimer extends CountDownTimer {

        private TimerFinishListener timerFinishListener;

        public TimerCountDownTimer(long millisInFuture, long countDownInterval, TimerFinishListener timerFinishListener) {
            super(millisInFuture, countDownInterval);
            this.timerFinishListener = timerFinishListener;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // A null listener makes the timer finish silently.
            if (timerFinishListener != null)
                timerFinishListener.timerFinish();
        }
    }


    class InputHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RESIZE:
                    // arg1 equal to 1 hides the chat room; any other value shows it again.
                    if (msg.arg1 == 1) {
                        chat_room.setVisibility(View.GONE);
                    } else {
                        chat_room.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            // Passing the message on to the base handler after acting does not change the result
            // for MSG_RESIZE.
            super.handleMessage(msg);
        }
    }

    /**
     * Adapter for the horizontal gallery. It keeps the list it is given rather than a copy, so
     * items added to g_livesResultLives appear once notified.
     */
    class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

        private LayoutInflater mInflater;
        private List<ResultDataRecommandEvent> mDatas;

        public GalleryAdapter(Context context, List<ResultDataRecommandEvent> datats) {
            mInflater = LayoutInflater.from(context);
            mDatas = datats;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView mImg;
            TextView mTxt;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public int getItemCount() {
            // The list must be non-null; initView always passes one.
            return mDatas.size();
        }

        /**
         * 创建ViewHolder
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = mInflater.inflate(R.layout.activity_index_gallery_item, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);

            // Only the avatar view is bound in the holder; the layout reuses the host_avater id.
            viewHolder.mImg = (SimpleDraweeView) view.findViewById(R.id.host_avater);

            return viewHolder;
        }

        /**
         * 设置值
         */
        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

            String path = mDatas.get(i).getHeadImgUrl();

            // 获取用户头像
            if (!TextUtils.isEmpty(path)) {
                Uri uri = Uri.parse(path);
                viewHolder.mImg.setImageURI(uri);
            }
            // The listener must be set before items bind. The position i is captured at bind time,
            // so the callback reports the position as of that bind.
            if (mOnItemClickLitener != null) {
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
                    }
                });
            }
        }

        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }
    }

    interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public boolean hiddenAnyView() {
        // Captured before either panel starts closing, so the return value reflects the state at
        // the time of the tap.
        boolean isHiddenAny = (!showState || mShareOpened);
        if (!showState) {
            // Closing the gift panel also brings the bottom bar back once the slide ends.
            giftAreaHidden();
            mActivity.startPlay();
        }
        if (mShareOpened) {
            openShareMenu();
        }
        return isHiddenAny;
    }

    public void showAlertDialog(final boolean targetIsLiving, final UserInfo userInfo) {
        // Playback stays paused while the dialog is up; the close button and cancel resume it.
        mActivity.pause();
        if (mShareOpened) {
            openShareMenu();
        }
        // Closes the gift panel if it is open.
        showBottomArea(null);
        // Remembered so that follow replies can update this user's follow flag.
        tempUserInfo = userInfo;
        final boolean targetArtist = userInfo.isArtist();
        final boolean targetIsMe;
        // Compared by id with the signed-in user; the follow label is filled only for other users.
        if (userInfoEntity.getUser().getUserId() == userInfo.getUserId()) {
            targetIsMe = true;
        } else {
            targetIsMe = false;
        }

        dialog = new Dialog(getActivity(), R.style.dialog);
        // Cancel, for example by back, also resumes playback.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                mActivity.startPlay();
            }
        });
        dialog.setContentView(R.layout.custom_alert_dialog);

        SimpleDraweeView img_creator_icon = (SimpleDraweeView) dialog
                .findViewById(R.id.sdv_user_icon);
        TextView tv_nickname = (TextView) dialog.findViewById(R.id.tv_nickname);

        TextView tv_authentication = (TextView) dialog
                .findViewById(R.id.tv_authentication);
        TextView tv_level = (TextView) dialog.findViewById(R.id.tv_level);
        TextView tv_brief = (TextView) dialog.findViewById(R.id.tv_brief);
        TextView tv_fols = (TextView) dialog.findViewById(R.id.tv_fols);

        TextView tv_fans = (TextView) dialog.findViewById(R.id.tv_fans);

        TextView tv_sent = (TextView) dialog.findViewById(R.id.tv_sent);
        LinearLayout ll_sent = (LinearLayout) dialog.findViewById(R.id.ll_sent);

        TextView tv_tangyuan = (TextView) dialog.findViewById(R.id.tv_tangyuan);
        ImageView iv_gender = (ImageView) dialog.findViewById(R.id.iv_gender);

        Button btnAt = (Button) dialog.findViewById(R.id.btn_dialog_at);

        btnAt.setText("@TA");

        final View viewButtonAreaLL = dialog.findViewById(R.id.ll_dialog_button_area);
        final View viewReportIV = dialog.findViewById(R.id.iv_report);
        View view2 = dialog.findViewById(R.id.ll_tang_yuan);
        final View viewAuthenticationLL = dialog.findViewById(R.id.ll_authentication);
        final View viewLineOne = dialog.findViewById(R.id.v_line_one);
        final View viewLineTwo = dialog.findViewById(R.id.v_line_two);

        viewAttention = dialog.findViewById(R.id.btn_dialog_follow);
        if (!targetIsMe) {
            ((TextView) viewAttention).setText(userInfo.isFollow() ? "√已关注" : "+关注");
        }
        final View viewAt = dialog.findViewById(R.id.btn_dialog_at);
        final View viewPersonalPage = dialog.findViewById(R.id.btn_dialog_personal_center);

        String level;
        // Artists show their experience level and hide the sent-credits row; others show their
        // wealth level. An empty level shows as LV0.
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

            /* process user nickname */
        tv_nickname.setText(nickname);


        String imageURL = userInfo.getHeadImgUrl();
        if (!TextUtils.isEmpty(imageURL)) {
            Uri uri = Uri.parse(imageURL);
            img_creator_icon.setImageURI(uri);
        } else {
            img_creator_icon.setImageResource(R.drawable.headbg_placeholder);
        }


            /* process gender image */
        String gender = userInfo.getGender();

        // Known values are none, male and female; any other non-empty value leaves the icon
        // unchanged.
        if (!TextUtils.isEmpty(gender)) {

            if (gender.equals("none"))
                iv_gender.setImageResource(R.drawable.personal_none);
            else if (gender.equals("male")) {
                iv_gender.setImageResource(R.drawable.personal_boy);
            } else if (gender.equals("female"))
                iv_gender.setImageResource(R.drawable.personal_girl);
        } else {
            iv_gender.setImageResource(R.drawable.personal_none);
        }

        tv_tangyuan.setText(String.valueOf(userInfo.getCredits()));
        String brief = userInfo.getBrief();
        tv_brief.setText(brief);
        tv_fans.setText(String.valueOf(userInfo.getFans()));
        tv_fols.setText(String.valueOf(userInfo.getFols()));
        String authName = userInfo.getAuthName();
        tv_authentication.setText(authName);

        tv_sent.setText(String.valueOf(userInfo.getSendCredits()));

        // The report icon toggles the report popup anchored on itself.
        viewReportIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportCurrentHostView(userInfo.getUserId(), view);
            }
        });

        dialog.findViewById(R.id.iv_close_diaglog).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mActivity.startPlay();
                        dialog.dismiss();
                    }
                });

        // Follow needs login. The choice between follow and unfollow reads userInfo's flag, which
        // the 0x0c and 0x0d replies flip through tempUserInfo.
        dialog.findViewById(R.id.btn_dialog_follow).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (((RecordLivingActivity) getActivity()).isLogin()) {
                            if (userInfo.isFollow()) {
                                attentionCancleWith(String.valueOf(userInfo.getUserId()));
                            } else {
                                attentionWith(String.valueOf(userInfo.getUserId()));

                            }
                        }
                    }
                });

        // The @TA button only dismisses the dialog; playback is not resumed here.
        dialog.findViewById(R.id.btn_dialog_at).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        // 跳转个人主页
        dialog.findViewById(R.id.btn_dialog_personal_center).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goPersonalCenter(userInfo.getUserId(), userInfo.isArtist());
                    }
                });

        // An outside touch does not close the dialog, so it closes through its buttons or by
        // cancel.
        dialog.setCanceledOnTouchOutside(false);
        if (targetIsMe) {
            if (!targetIsMe) {
                viewButtonAreaLL.setVisibility(View.VISIBLE);
                viewAttention.setVisibility(View.VISIBLE);
            }
        } else if (targetIsMe) {
            viewButtonAreaLL.setVisibility(View.VISIBLE);

            viewPersonalPage.setVisibility(View.VISIBLE);
        } else if (targetArtist && targetIsLiving) {
            viewButtonAreaLL.setVisibility(View.VISIBLE);

            viewAttention.setVisibility(View.VISIBLE);
            viewPersonalPage.setVisibility(View.VISIBLE);

            viewLineOne.setVisibility(View.VISIBLE);
        } else {

            viewButtonAreaLL.setVisibility(View.VISIBLE);
            viewAttention.setVisibility(View.VISIBLE);
            viewPersonalPage.setVisibility(View.VISIBLE);

            viewLineOne.setVisibility(View.VISIBLE);
        }
        dialog.show();
    }

    public void goPersonalCenter(long userId, boolean isArtist) {
        // Opens the user's home page, passing the id and whether the user is an artist.
        startActivity(new Intent(getActivity(), ArtistHomeActivity.class)
                .putExtra(ArtistHomeActivity.USER_ID, userId)
                .putExtra(ArtistHomeActivity.IS_ARTIST, isArtist));
    }

    /**
     * Sorts the four values as strings, then signs their list form. For example, ("42", "spam",
     * "0", "0") sorts to [0, 0, 42, spam], and the text "[0, 0, 42, spam]" is what MD5.sign
     * receives with the fixed key and utf-8.
     */
    private String getSign(String userid, String reason, String tx, String ty) {
        List<String> list = new ArrayList<String>();
        list.add(userid);
        list.add(reason);
        list.add(tx);
        list.add(ty);

        Collections.sort(list);
        return MD5.sign(list.toString(), "YOUR_SIGN_KEY", "utf-8");
    }

    public void showGift(ShowGiftEntity showGiftEntity) {
        String giftAnimate = "";
        if (gifts != null) {
            // There is no break, so with duplicate ids the last matching catalog entry wins.
            for (int i = 0; i < gifts.length; i++) {
                if (gifts[i].getGiftId() == showGiftEntity.getGiftId()) {
                    showGiftEntity.setGiftImage(gifts[i].getImgUrl());
                    showGiftEntity.setGiftName(gifts[i].getName());
                    giftAnimate = gifts[i].getAnimate();
                    showGiftEntity.setGiftUrl(gifts[i].getGiftImgUrl());
                    showGiftEntity.setBatchCnt(gifts[i].getBatchCnt());
                }
            }

        }
        // Only "flyin" goes to the combo lanes. An unknown id or a missing catalog leaves
        // giftAnimate empty and sends the gift to the full-screen path.
        if (giftAnimate.equals("flyin")) {
            if (giftStatus == null)
                giftStatus = new GiftStatus();
            giftStatus.startGiftShow(showGiftEntity);
        } else {
            // The first full-screen gift starts at once. While one is showing, the rest wait in a
            // first-in, first-out queue that the finish timer drains.
            if (this.fullScreenGiftStatus == null) {
                this.fullScreenGiftStatus = new FullScreenGiftStatus("");
                fullScreenGiftStatus.startGiftShow(showGiftEntity);
            } else if (this.fullScreenGiftStatus.isShowing()) {
                this.fullScreenGiftStatus.addQueue(showGiftEntity);
            } else {
                fullScreenGiftStatus.startGiftShow(showGiftEntity);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    class GiftStatus {
        /**
         * These field initializers read getActivity() and both show areas, so an instance is
         * usable only after initView.
         */
        private ContinuityGiftImpl continuityGiftInterfaceOne = new ContinuityGiftImpl(getActivity(), ll_gift_show_area_one, "");
        private ContinuityGiftImpl continuityGiftInterfaceTwo = new ContinuityGiftImpl(getActivity(), ll_gift_show_area_two, "");

        /**
         * Shared by both lanes; whenever either lane finishes a combo, the queue is drained for
         * one batch.
         */
        private ContinuityGiftImpl.CombCompleteInterFace listener = new ContinuityGiftImpl.CombCompleteInterFace() {
            @Override
            public void combComplete() {
                addShowGiftState();
            }
        };

        /**
         * Gifts waiting for a lane. Entries are grouped by batchMsg when drained.
         */
        private Vector<ShowGiftEntity> vector = new Vector<>();

        public GiftStatus() {

            continuityGiftInterfaceOne.setCombCompleteInterFace(listener);
            continuityGiftInterfaceTwo.setCombCompleteInterFace(listener);

        }

        public void startGiftShow(ShowGiftEntity showGiftEntity) {
            // Both lanes idle: lane one starts a new combo, marked first.
            if (continuityGiftInterfaceOne.isFinsh() && continuityGiftInterfaceTwo.isFinsh()) {
                TLog.analytics("11");
                continuityGiftInterfaceOne.setBatchMsg(showGiftEntity.getBatchMsg());
                continuityGiftInterfaceOne.setIsFirst(true);
                continuityGiftInterfaceOne.intContinuityGift(showGiftEntity.getSenderAvater(),
                        showGiftEntity.getGiftImage(),
                        showGiftEntity.getSenderName(),
                        "送一个 " + showGiftEntity.getGiftName()
                );
                continuityGiftInterfaceOne.showContinuityGift(0);
            } else if (!continuityGiftInterfaceOne.isFinsh() && !continuityGiftInterfaceTwo.isFinsh()) {
                String batcheMsgOne = continuityGiftInterfaceOne.getBatchMsg();
                String batcheMsgTwo = continuityGiftInterfaceTwo.getBatchMsg();

                if (showGiftEntity.getBatchMsg().equals(batcheMsgOne)) {
                    TLog.analytics("22");
                    continuityGiftInterfaceOne.setBatchMsg(showGiftEntity.getBatchMsg());
                    continuityGiftInterfaceOne.intContinuityGift(showGiftEntity.getSenderAvater(),
                            showGiftEntity.getGiftImage(),
                            showGiftEntity.getSenderName(),
                            "送一个 " + showGiftEntity.getGiftName()
                    );
                    continuityGiftInterfaceOne.showContinuityGift(0);
                } else if (showGiftEntity.getBatchMsg().equals(batcheMsgTwo)) {
                    TLog.analytics("33");
                    continuityGiftInterfaceTwo.setBatchMsg(showGiftEntity.getBatchMsg());
                    continuityGiftInterfaceTwo.intContinuityGift(showGiftEntity.getSenderAvater(),
                            showGiftEntity.getGiftImage(),
                            showGiftEntity.getSenderName(),
                            "送一个 " + showGiftEntity.getGiftName()
                    );
                    continuityGiftInterfaceTwo.showContinuityGift(0);
                } else {
                    TLog.analytics("44");
                    TLog.analytics("add Queue!");
                    vector.add(showGiftEntity);
                }
            } else if (!continuityGiftInterfaceOne.isFinsh() || !continuityGiftInterfaceTwo.isFinsh()) {
                // Exactly one lane busy: the busy lane extends its combo if the batch matches,
                // otherwise the idle lane starts a new combo marked first.
                if (!continuityGiftInterfaceOne.isFinsh()) {
                    if (continuityGiftInterfaceOne.getBatchMsg().equals(showGiftEntity.getBatchMsg())) {
                        TLog.analytics("55");
                        continuityGiftInterfaceOne.setBatchMsg(showGiftEntity.getBatchMsg());
                        continuityGiftInterfaceOne.intContinuityGift(showGiftEntity.getSenderAvater(),
                                showGiftEntity.getGiftImage(),
                                showGiftEntity.getSenderName(),
                                "送一个 " + showGiftEntity.getGiftName()
                        );
                        continuityGiftInterfaceOne.showContinuityGift(0);
                    } else {
                        TLog.analytics("66");
                        // Busy lane one holds a different batch, so lane two, which is idle here,
                        // starts fresh.
                        continuityGiftInterfaceTwo.setBatchMsg(showGiftEntity.getBatchMsg());
                        continuityGiftInterfaceTwo.setIsFirst(true);
                        continuityGiftInterfaceTwo.intContinuityGift(showGiftEntity.getSenderAvater(),
                                showGiftEntity.getGiftImage(),
                                showGiftEntity.getSenderName(),
                                "送一个 " + showGiftEntity.getGiftName()
                        );
                        continuityGiftInterfaceTwo.showContinuityGift(0);
                    }
                } else if (!continuityGiftInterfaceTwo.isFinsh()) {
                    if (continuityGiftInterfaceTwo.getBatchMsg().equals(showGiftEntity.getBatchMsg())) {
                        TLog.analytics("77");
                        continuityGiftInterfaceTwo.setBatchMsg(showGiftEntity.getBatchMsg());
                        continuityGiftInterfaceTwo.intContinuityGift(showGiftEntity.getSenderAvater(),
                                showGiftEntity.getGiftImage(),
                                showGiftEntity.getSenderName(),
                                "送一个 " + showGiftEntity.getGiftName()
                        );
                        continuityGiftInterfaceTwo.showContinuityGift(0);
                    } else {
                        TLog.analytics("88");
                        // Busy lane two holds a different batch, so lane one, which is idle here,
                        // starts fresh.
                        continuityGiftInterfaceOne.setBatchMsg(showGiftEntity.getBatchMsg());
                        continuityGiftInterfaceOne.setIsFirst(true);
                        continuityGiftInterfaceOne.intContinuityGift(showGiftEntity.getSenderAvater(),
                                showGiftEntity.getGiftImage(),
                                showGiftEntity.getSenderName(),
                                "送一个 " + showGiftEntity.getGiftName()
                        );
                        continuityGiftInterfaceOne.showContinuityGift(0);
                    }
                } else {
                    TLog.analytics("99");
                    TLog.analytics("Anyway add Queue!");
                    vector.add(showGiftEntity);
                }
            }
        }


        // 取出队列中与第一个礼物同批次的所有礼物
        private Vector toggleGifts() {
            Vector vector = new Vector();
            ShowGiftEntity showGiftEntity = null;
            // For example, the queue [A in b1, B in b2, C in b1] returns [A, C] and leaves [B]. On
            // an empty queue the loop body never runs, so the null first entry is never read.
            if (this.vector.size() > 0) {
                showGiftEntity = this.vector.get(0);
            }

            for (int i = 0; i < this.vector.size(); i++) {
                String batchMsg = this.vector.get(i).getBatchMsg();
                if (batchMsg.equals(showGiftEntity.getBatchMsg())) {
                    vector.add(this.vector.get(i));
                }
            }
            // removeAll uses equals, so every queued entry equal to a returned one is dropped.
            this.vector.removeAll(vector);
            return vector;
        }

        private void addShowGiftState() {
            // Each returned gift goes through startGiftShow again, so it joins a lane running its
            // batch, takes an idle lane, or is queued again.
            Vector vector = toggleGifts();
            for (int i = 0; i < vector.size(); i++) {
                startGiftShow((ShowGiftEntity) vector.get(i));
            }
        }
    }

    class FullScreenGiftStatus {
        /**
         * Looked up from view when the object is built, so view must already be inflated.
         */
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.sdv_screen_gift);
        private FullScreenGiftCompleteInterface listener;
        private TimerCountDownTimer timerCountDownTimer;
        private ContinuityGiftImpl continuityGiftInterfaceTwo;
        private Vector<ShowGiftEntity> vector = new Vector<>();

        private boolean isShowing;

        public FullScreenGiftStatus(String giftImgUrl) {

        }

        public void startGiftShow(ShowGiftEntity showGiftEntity) {
            // isShowing stays true for the whole ten-second display; showGift queues new gifts
            // while it is set.
            isShowing = true;
            simpleDraweeView.setVisibility(View.VISIBLE);
            // Progressive rendering plus auto-play lets animated gift images start before they
            // have fully loaded.
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(showGiftEntity.getGiftUrl()))
                    .setProgressiveRenderingEnabled(true)
                    .build();
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .build();
            simpleDraweeView.setController(draweeController);
            // Each gift shows for 10 000 ms, and the 1000 ms ticks do nothing. On finish the view
            // hides, isShowing clears, and the next queued gift, if any, starts at once.
            timerCountDownTimer = new TimerCountDownTimer(10 * 1000, 1000, new TimerFinishListener() {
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
            // Takes the oldest entry, which makes the queue first-in, first-out; an empty queue
            // returns null.
            ShowGiftEntity showGiftEntity = null;
            if (vector.size() > 0) {
                showGiftEntity = vector.get(0);
                vector.remove(showGiftEntity);
            }
            return showGiftEntity;
        }

        private void reShowGiftState(ShowGiftEntity showGiftEntity) {
            // null means the queue was empty, and the view stays hidden.
            if (showGiftEntity != null) {
                startGiftShow(showGiftEntity);
            }
        }

        private void addQueue(ShowGiftEntity showGiftEntity) {
            // Used by showGift only while a gift is showing.
            vector.add(showGiftEntity);
        }

        public boolean isShowing() {
            return isShowing;
        }

        public void setIsShowing(boolean isShowing) {
            this.isShowing = isShowing;
        }
    }

    interface FullScreenGiftCompleteInterface {
        void fullscreenGiftComplete();
    }

    /**
     * One comment lane: the row that moves plus its two labels, with excuting as the busy flag.
     */
    class BulletStatus {
        private LinearLayout linearLayout;
        private TextView tvUserName;
        private TextView tvContent;
        private boolean excuting;

        public BulletStatus(LinearLayout li, TextView tvUserName, TextView tvContent) {
            linearLayout = li;
            this.tvUserName = tvUserName;
            this.tvContent = tvContent;
        }

        public boolean charge() {
            // True when the lane is idle.
            return !excuting;
        }

        public void startBullet(String userName, String content) {
            tvUserName.setText(userName);
            tvContent.setText(content);
            // Moves from one lane-width right of rest to one display-width left of rest over 6000
            // ms. For example, a 600 px lane on a 1080 px display travels from +600 to −1080 px,
            // 1680 px in all.
            ObjectAnimator animator = ObjectAnimator.ofFloat(linearLayout, "translationX",
                    linearLayout.getWidth(), -currDisplay.getWidth());
            animator.setDuration(6000);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The lane counts as busy from animation start until its end.
                    excuting = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    TLog.analytics("animator is finished!");
                    // Frees the lane for the next startBullet call.
                    excuting = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
        }
    }
}
