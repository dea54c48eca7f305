/*
 * Drives the overlay drawn over a live video room: the host's pre-show title and share-target
 * page, the chat list, the viewer avatar strip, floating hearts, two-lane scrolling bullets, combo
 * and full-screen gift animations, the gift panel and the host's camera tool menu. Taps arrive in
 * onClick, and replies to TaskHelper requests arrive in processTaskFinish keyed by a request code,
 * while mHandler carries resize, bullet-queue and stream-start messages. A host's start-up runs
 * createRoomNumOwner (request 23, which stores mRoomId and broadcasts), then the public setGroupId
 * and createLive (request 27), then MSG_CREATEROOM_SERVER_OK, pushStreamAction, pushAction,
 * reportHLSInfo (request 30) and finally shareTo with the target picked on the release page.
 * Shared state such as isHost, userInfoEntity, mArtistUserInfo and the gifts catalogue is filled
 * in onViewCreated and by those replies, and initView must run before anything that touches the
 * views it looks up.
 */
package com.selmero.yuan.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tencent.TIMValueCallBack;
import com.tencent.av.TIMAvManager;
import com.quaviro.tools.openshare.ShareEntity;
import com.quaviro.yinyuestage.Base.BaseFragment;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.dialog.LoadingDialog;
import com.quaviro.yinyuestage.entity.Result;
import com.quaviro.yinyuestage.entity.UserInfo;
import com.quaviro.yinyuestage.entity.UserInfoEntity;
import com.quaviro.yinyuestage.entity.UserInfoResult;
import com.quaviro.yinyuestage.task.ITaskListener;
import com.quaviro.yinyuestage.task.ResultParser;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.activity.PayRankActivity;
import com.selmero.yuan.base.CommonMoreStyleAdapter;
import com.selmero.yuan.base.ViewHolderForMoreStyle;
import com.selmero.yuan.commonutils.CommonUtils;
import com.selmero.yuan.commonutils.MD5;
import com.selmero.yuan.commonutils.TLog;
import com.selmero.yuan.commonutils.Utils;
import com.selmero.yuan.entity.APPConfigResult;
import com.selmero.yuan.entity.AppConfigData;
import com.selmero.yuan.entity.AppConfigDataConfigs;
import com.selmero.yuan.entity.ArtistInfoData;
import com.selmero.yuan.entity.ArtistInfoResult;
import com.selmero.yuan.entity.Bullet;
import com.selmero.yuan.entity.CreateRoomData;
import com.selmero.yuan.entity.CreateRoomResult;
import com.selmero.yuan.entity.FreeGiftData;
import com.selmero.yuan.entity.FreeGiftResult;
import com.selmero.yuan.entity.GiftListData;
import com.selmero.yuan.entity.GiftListDataGifts;
import com.selmero.yuan.entity.GiftListResult;
import com.selmero.yuan.entity.IMMessageEntity;
import com.selmero.yuan.entity.IMMessageEntityContent;
import com.selmero.yuan.entity.RoomViewerResult;
import com.selmero.yuan.entity.RoomViewersData;
import com.selmero.yuan.entity.RoomViewersDataUsers;
import com.selmero.yuan.entity.ShowGiftEntity;
import com.selmero.yuan.giftanmi.ContinueGiftHelper;
import com.selmero.yuan.giftanmi.ContinuityGiftImpl;
import com.selmero.yuan.giftanmi.GiftHelper;
import com.selmero.yuan.giftanmi.PeriscopeLayout;
import com.selmero.yuan.live.activity.AvActivity;
import com.selmero.yuan.live.control.QavsdkControl;
import com.selmero.yuan.utils.ShareHelper;
import com.selmero.yuan.view.GiftViewPager;
import com.selmero.yuan.view.MyRecyclerView;
import com.selmero.yuan.view.ResizeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RoomContentFragmentTest extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "RoomContentFragment";
    private Context ctx = null;

    // 房间号相关信息
    private String mGroupId; // 群组ID
    private int mRoomId; // Int 型房间ID

    // logic control
    private YuanApp mQavsdkApplication;
    private QavsdkControl mQavsdkControl;
    /**
     * Message codes for mHandler: MSG_CREATEROOM_SERVER_OK is sent when request 27 succeeds and
     * starts the stream push, MSG_CREATEROOM_TIMEOUT resets the controller's create and close
     * flags, and the resize and bullet codes come from the ResizeLayout listeners and the bullet
     * lanes.
     */
    public static final int MSG_CREATEROOM_SERVER_OK = 2;
    public static final int MSG_CREATEROOM_TIMEOUT = 3;
    private static final int MSG_START_PUSH = 4;
    private static final int MSG_RESIZE_RELEASE = 5;
    private static final int MSG_ADD_BULLET = 5;
    private static final int MSG_REMOVE_BULLET = 6;
    private int StreamTypeCode;
    public static final int MAX_TIMEOUT = 5000;
    private int mCreateRoomErrorCode = 0;
    /**
     * Random UUID made once per fragment instance and sent with request 27 by createLive; it does
     * not change when the view is rebuilt.
     */
    private String mFileName = CommonUtils.getRandomUUID();// 用于建群
    private int mLoginErrorCode = 0;
    /**
     * Every message goes through this callback; returning false also lets the Handler's own
     * handleMessage run, which does nothing for a plain Handler. Unlisted codes fall through the
     * switch untouched.
     */
    private Handler mHandler = new Handler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // MSG_RESIZE is posted by the chat ResizeLayout on every size change but is
                // accepted and ignored here, so chat-area resizes change no layout.
                case MSG_RESIZE:
                    break;
                case MSG_CREATEROOM_SERVER_OK:
                    pushStreamAction(mRoomId);
                    break;
                case MSG_CREATEROOM_TIMEOUT:
                    // A null controller skips the reset entirely; nothing else is undone on
                    // timeout.
                    if (mQavsdkControl != null)
                    {
                        //如果出错目前只清空一下便于用户再次点击
                        mQavsdkControl.setCreateRoomStatus(false);
                        mQavsdkControl.setCloseRoomStatus(false);

                    }
                    break;
                // Rebuilds the release page's title panel layout each time its ResizeLayout
                // reports a height change; arg1 is BIGGER when the new height is not below the old
                // one and SMALLER when it shrank.
                case MSG_RESIZE_RELEASE: // 调整编辑标题界面

                    // This local shadows the ll_bottom_area field, which points at a different
                    // view; only the release page's panel is moved here.
                    LinearLayout ll_bottom_area = (LinearLayout) view.findViewById(R.id.ll_bottom_area);
                    RelativeLayout.LayoutParams li2 = new RelativeLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    if (msg.arg1 == BIGGER) // 键盘变小
                    {
                        // setMargins runs twice in this branch and the second call replaces the
                        // first, so the panel ends with margins 0, 0, 0 and dip2px(42) and sits at
                        // the bottom; where dip2px returns 3 pixels per unit that is 0, 0, 0, 126
                        // px.
                        li2.setMargins(CommonUtils.dip2px(getActivity(), 20), 0, CommonUtils.dip2px(getActivity(), 20), 0);
                        li2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        int bottomMargin = CommonUtils.dip2px(getActivity(), 42);
                        li2.setMargins(0, 0, 0, bottomMargin);
                        li2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

                    } else // 键盘变大
                    {
                        // On SMALLER the panel keeps 20-unit side margins and is centred both ways
                        // instead of pinned to the bottom.
                        li2.setMargins(CommonUtils.dip2px(getActivity(), 20), 0, CommonUtils.dip2px(getActivity(), 20), 0);
                        li2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        li2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    }
                    ll_bottom_area.setLayoutParams(li2);

                    break;

                case MSG_REMOVE_BULLET:
                    // An empty or never-created queue ends handling here; the lane that just
                    // finished stays idle until startBullet is called again.
                    if (concurrentLinkedQueue == null || concurrentLinkedQueue.isEmpty()) {
                        return false;
                    } else {
                        // remove() takes the oldest waiting bullet; the outer startBullet then
                        // gives it to the first idle lane, normally the one whose animation just
                        // ended and sent this message.
                        Bullet bullet = (Bullet) concurrentLinkedQueue.remove();
                        startBullet(bullet.userName, bullet.content, bullet.avatar);
                    }
                    break;
            }
            return false;
        }
    });


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Turns a CountDownTimer into a one-shot delay: ticks are ignored and only the finish callback
     * reaches the listener, which FullScreenGiftStatus uses to end each full-screen gift after
     * 15000 ms. A cancelled timer never reaches onFinish.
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
            if (timerFinishListener != null) {
                timerFinishListener.timerFinish();
            }
        }
    }

    /**
     * Callback run once when a TimerCountDownTimer reaches its end.
     */
    public interface TimerFinishListener {
        public void timerFinish();
    }


    private View view = null;
    /**
     * Values put into Message.arg1 by both ResizeLayout listeners: SMALLER when the new height is
     * below the old one, BIGGER otherwise, including equal heights.
     */
    private static final int BIGGER = 1;
    private static final int SMALLER = 2;

    private Random random = new Random();
    /**
     * Heart colour fixed on the first tap, 0 to 6 from random.nextInt(7); -1 means none chosen
     * yet, so the colour stays the same for the life of this fragment. GiftStatus also passes this
     * value to showContinuityGift.
     */
    private int index = -1;
    private GiftViewPager cycleViewPager;

    /**
     * 输入法控制
     */
    private ResizeLayout layout;
    private View chat_room;
    private Display currDisplay;
    private static final int MSG_RESIZE = 1;
    private TextView tv_tangyuan_lable;
    private boolean mPush;
    /**
     * Mirrors the title field after each edit and is replaced by the server's title when request
     * 23 succeeds.
     */
    private String mLiveTitleString = "";
    private String isTransform;
    private String heartbeatInterval;

    private InputMethodManager imm;

    public ContinueGiftHelper continueGiftHelper;
    private LinearLayout ll_gift_show_area_one;
    private LinearLayout ll_gift_show_area_two;

    private FrameLayout fragment_gift_viewpager_content;
    private RelativeLayout ll_bottom_area;
    private RelativeLayout rl_for_click;

    /**
     * 直播标题相关View定义
     */
    private Button btn_close;
    private TextView tv_title_length;
    private EditText mEditTextLiveTitle;
    private Button mButtonShow;

    /**
     * 分享相关View定义
     */
    private Button btn_webo_space_share;
    private Button btn_wechat_space_share;
    private Button btn_friend_circle_space_share;
    private Button btn_qq_share;
    private Button btn_qq_space_share;


    private Button btn_send;
    private EditText mETchat;

    private LinearLayout llHostTools;
    private LinearLayout llHostShares;
    private Button btnFlash;
    private Button btnBeauty;
    private Button btnSwitch;
    private Button btnQQ;
    private Button btnQQSpace;
    private Button btnFriendsCircle;
    private Button btnWeBo;
    private Button btnWeChat;

    private GiftListDataGifts[] gifts;
    private GiftStatus giftStatus;

    /**
     * 弹幕相关View定义
     */
    private LinearLayout mllBullet;
    private TextView mTvBullet;
    BulletStatus mBulletStatus;
    BulletStatus mBulletStatus2;
    /**
     * 举报话题菜单
     */
    private View report_menu_view;
    private PopupWindow report_pop;
    /**
     * Whether the host tool menu and the share menu are fanned out; opentomenu and openShareMenu
     * flip them, so callers test them first to fold only a menu that is open.
     */
    boolean mOpened;
    boolean mShareOpened;
    /**
     * 消息展示View
     */
    private ListView mListViewMsgItems;
    private ArrayList<IMMessageEntity> mMessageEntitys;
    private CommonMoreStyleAdapter<IMMessageEntity> commonAdapter;
    private PeriscopeLayout periscopeLayout;

    //输入框变化动画相关声明
    private boolean showState = true;
    /**
     * showState is true while the bottom bar is up and false while the gift panel is up; hiddening
     * and showing are true only while a hide or show slide runs, and every slide method skips
     * starting a new animation while either is set, so taps during a 200 to 300 ms slide are
     * ignored.
     */
    private boolean hiddening;
    private boolean showing;

    LinkedList<Integer> linkedListHearts = new LinkedList<>();

    private LinearLayout ll_bullet_body;
    private SimpleDraweeView sdv;
    private TextView tvUserName;
    private TextView tvContent;

    private LinearLayout ll_bullet_body2;
    private SimpleDraweeView sdv1;
    private TextView tvUserName2;
    private TextView tvContent2;

    /**
     * Read from the activity intent extra isHost, default false; it chooses between the host
     * layout (tools, income, release page) and the viewer layout (shares, gift button, chat entry,
     * hearts).
     */
    private boolean isHost;

    private MyRecyclerView mViewerRecyclerView;
    private List<RoomViewersDataUsers> mViewerList;
    private GalleryAdapter mViewerAdapter;

    public ShareHelper shareHelper;

    private UserInfo mArtistUserInfo;
    private TextView tvViewerCount;
    private TextView tvYuanBean;
    private SimpleDraweeView mSDVHostAvater;
    private UserInfoEntity userInfoEntity;

    //repeated onCreateView()
    @Override
    protected View initialize(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs in place of onCreateView. The view inflated the first time is kept and returned
        // again, so a rebuilt fragment view keeps the same widgets and listeners, while ctx,
        // isHost, currDisplay and imm are refreshed on every call.
        ctx = getActivity();
        isHost = getActivity().getIntent().getBooleanExtra("isHost", false);
        currDisplay = getActivity().getWindowManager().getDefaultDisplay();
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_room_content, container, false);
        }
        return view;
    }

    /**
     * Order matters: initView and initViewReleaseUI fill the view fields, and ContinueGiftHelper
     * needs the two gift areas found in initView. getGiftList starts request 26. A host shows its
     * own income and avatar from the cached user record, while a viewer reads roomId from the
     * intent and starts request 35 to load the artist.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // userInfoEntity must be set before initView, which reads the credit balance from it.
        userInfoEntity = UserDataController.getInstance().getUserInfo();
        // mUserId comes from the selfIdentifier extra and is put into the share link by shareTo.
        mUserId = getActivity().getIntent().getExtras().getString("selfIdentifier");
        initView();
        initViewReleaseUI();

        continueGiftHelper = new ContinueGiftHelper(getActivity(), ll_gift_show_area_one, ll_gift_show_area_two);

        getGiftList();

        if (isHost) {
            if (userInfoEntity != null) {
                UserInfo userInfo = userInfoEntity.getUser();
                if (userInfo == null) return;
                tvYuanBean.setText(String.valueOf(userInfo.getIncome()));
                String headAvater = userInfo.getHeadImgUrl();
                if (!TextUtils.isEmpty(headAvater)) {
                    Uri uri = Uri.parse(headAvater);
                    mSDVHostAvater.setImageURI(uri);
                }
            }
        } else {
            // The same mRoomId is used for the artist lookup here and later for the share link and
            // the HLS report.
            mRoomId = getActivity().getIntent().getExtras().getInt("roomId");
            getArtistInfo(String.valueOf(mRoomId));
        }
        shareHelper = new ShareHelper(getActivity());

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
        // mListener is the inherited listener handed to every TaskHelper call in this class; it is
        // cleared once the fragment leaves its activity.
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        shareHelper.onDestroy();
        // Cancelling the running full-screen gift timer stops its onFinish, which would otherwise
        // hide the gift view and start the next queued gift after the fragment is gone.
        if (fullScreenGiftStatus != null && fullScreenGiftStatus.timerCountDownTimer != null) {
            fullScreenGiftStatus.timerCountDownTimer.cancel();
        }
    }

    /**
     * Hides the host's pre-show title page that initView makes visible for hosts.
     */
    public void hiddenReleasePage(){
        LinearLayout ll_release_page = (LinearLayout) view.findViewById(R.id.ll_release_page);
        ll_release_page.setVisibility(View.GONE);
    }
    /**
     * Looks up and wires every overlay view, then applies the host or viewer layout. It builds the
     * report popup, the chat adapter (only once, since commonAdapter survives a rebuilt view), the
     * two bullet lanes, the host tool and share menus, the viewer avatar strip and the chat box,
     * and finally adds a new GiftViewPager fragment into its container.
     */
    private void initView() {
        if (isHost) {
            LinearLayout ll_release_page = (LinearLayout) view.findViewById(R.id.ll_release_page);
            ll_release_page.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_yuan_bean_info = (LinearLayout) view.findViewById(R.id.ll_yuan_bean_info);

        tvViewerCount = (TextView) view.findViewById(R.id.tv_viewer_count);
        tv_tangyuan_lable = (TextView) view.findViewById(R.id.tv_tangyuan_lable);
        tvYuanBean = (TextView) view.findViewById(R.id.tv_yuan_bean);


        mMessageEntitys = new ArrayList<IMMessageEntity>();
        //举报话题菜单初始化
        report_menu_view = LayoutInflater.from(getActivity()).inflate(
                R.layout.report_menu_view, null);
        // Focusable popup of report reasons; each reason button and the cancel button route
        // through onClick. A background drawable is set because older platform versions only
        // dismiss a popup on an outside touch when it has one.
        report_pop = new PopupWindow(report_menu_view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        report_menu_view.findViewById(R.id.btn_reaction).setOnClickListener(this);
        report_menu_view.findViewById(R.id.btn_eroticism).setOnClickListener(this);
        report_menu_view.findViewById(R.id.btn_hang_video).setOnClickListener(this);
        report_menu_view.findViewById(R.id.btn_other).setOnClickListener(this);
        report_menu_view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        report_pop.setAnimationStyle(R.style.MenuAnimationFade);
        report_pop.setBackgroundDrawable(new BitmapDrawable());

        //初始化适配器
        if (commonAdapter == null) {
            int[] layoutIds = new int[]{R.layout.message_with_header_item, R.layout.message_without_header_item};
            commonAdapter = new CommonMoreStyleAdapter<IMMessageEntity>(getActivity(), layoutIds, mMessageEntitys) {
                @Override
                public void init() {

                }

                // Binds one chat row according to its content type, 1 to 5. Name taps always open
                // a user card; long presses on another user's name or avatar start an @ reply.
                // Rows are recycled, so each branch sets the visibility of the second row and
                // icons it uses.
                @Override
                public void convert(ViewHolderForMoreStyle viewHolder, final IMMessageEntity t, int position) {
                    IMMessageEntityContent imMessageEntityContent = t.getContent();
                    final String userId = imMessageEntityContent.getUserId();

                    int type = t.getContent().getType();
                    // The badge colour tells artists from other users: level_rect for artists,
                    // level_rect_orange otherwise.
                    TextView tv_lelel = (TextView) viewHolder.getView(R.id.tv_level);
                    tv_lelel.setText(t.getContent().getLevel());
                    if (t.getContent().isArtist()) {
                        tv_lelel.setBackgroundResource(R.drawable.level_rect);
                    } else {
                        tv_lelel.setBackgroundResource(R.drawable.level_rect_orange);
                    }

                    TextView tv_name = viewHolder.getView(R.id.tv_name);
                    // Chooses which card to open: the signed-in user's own record, the loaded
                    // artist's record with the living flag true, or a UserInfo assembled from the
                    // message fields.
                    final View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserInfo userInfo = null;
                            boolean isLiving = false;
                            // userInfoEntity and its user must be non-null here, since the
                            // comparison reads the signed-in user's id directly.
                            if (userId.equals(String.valueOf(userInfoEntity.getUser().getUserId()))) {
                                userInfo = userInfoEntity.getUser();
                            } else {
                                if (mArtistUserInfo != null && userId.equals(String.valueOf(mArtistUserInfo.getUserId()))) {
                                    userInfo = mArtistUserInfo;
                                    isLiving = true;
                                } else {
                                    userInfo = new UserInfo();
                                    IMMessageEntityContent imMessageEntityContent = t.getContent();
                                    userInfo.setNickname(imMessageEntityContent.getUserName());
                                    userInfo.setHeadImgUrl(imMessageEntityContent.getAvatar());
                                    // Long.valueOf throws NumberFormatException for a non-numeric
                                    // user id in the message. An artist's level goes into expLV
                                    // and anyone else's into wealthLV, the same split the badge
                                    // colour uses.
                                    userInfo.setUserId(Long.valueOf(imMessageEntityContent.getUserId()));
                                    if(imMessageEntityContent.isArtist()) {
                                        userInfo.setExpLV(imMessageEntityContent.getLevel());
                                    }else{
                                        userInfo.setWealthLV(imMessageEntityContent.getLevel());
                                    }
                                    userInfo.setIsArtist(imMessageEntityContent.isArtist());
                                }
                            }
                            ((AvActivity) getActivity())
                                    .showAlertDialog(isLiving, userInfo);
                        }
                    };
                    tv_name.setText(t.getContent().getUserName());
                    tv_name.setOnClickListener(onClickListener);

                    // A long press turns the row's sender into an @ target through aTSb.
                    final View.OnLongClickListener onItemLongClickListener = new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            IMMessageEntityContent imMessageEntityContent = t.getContent();
                            aTSb(imMessageEntityContent.getUserName());
                            return true;
                        }
                    };

                    // The long press is attached only for other users and explicitly removed on
                    // the user's own rows, because a recycled view may still carry the listener
                    // from an earlier row. If the user record or userId is missing, the listener
                    // is left as it was.
                    UserInfo userInfo = userInfoEntity.getUser();
                    if (userInfo != null && !TextUtils.isEmpty(userId)) {
                        if (!userId.equals(String.valueOf(userInfo.getUserId()))) {
                            tv_name.setOnLongClickListener(onItemLongClickListener);
                        } else {
                            tv_name.setOnLongClickListener(null);
                        }
                    }
                    switch (type) {
                        // Type 1 hides the second row and the icon and shows only the fixed text.
                        case 1: { // 来了
                            LinearLayout ll_next = viewHolder
                                    .getView(R.id.ll_next);
                            ll_next.setVisibility(View.GONE);

                            TextView tv_content = viewHolder
                                    .getView(R.id.tv_content);
                            tv_content.setText("来了");

                            View tv_light = viewHolder
                                    .getView(R.id.tv_light);
                            tv_light.setVisibility(View.GONE);
                            break;
                        }
                        // Type 2 shows the message text and the sender's avatar; the avatar gets
                        // the same tap and long-press rules as the name.
                        case 2:// 说
                            TextView tv_content2 = viewHolder.getView(R.id.tv_content);
                            tv_content2.setText(t.getContent().getContent());
                            Uri uri = Uri.parse(t.getContent().getAvatar());
                            SimpleDraweeView userHeaderImg = viewHolder.getView(R.id.sdv_user_icon);
                            userHeaderImg.setImageURI(uri);
                            userHeaderImg.setOnClickListener(onClickListener);
                            if (!userId.equals(String.valueOf(userInfoEntity.getUser().getUserId()))) {
                                userHeaderImg.setOnLongClickListener(onItemLongClickListener);
                            } else {
                                userHeaderImg.setOnLongClickListener(null);
                            }
                            break;
                        // Type 3 shows the message text with the avatar, using the same tap and
                        // long-press rules as type 2.
                        case 3:// 关注
                            String content = t.getContent().getContent();
                            TextView tv_content3 = viewHolder.getView(R.id.tv_content);
                            tv_content3.setText(content);
                            SimpleDraweeView simpleDraweeView = viewHolder.getView(R.id.sdv_user_icon);
                            simpleDraweeView.setImageURI(Uri.parse(t.getContent().getAvatar()));
                            viewHolder.getView(R.id.sdv_user_icon).setOnClickListener(onClickListener);
                            if (!userId.equals(String.valueOf(userInfoEntity.getUser().getUserId()))) {
                                viewHolder.getView(R.id.sdv_user_icon).setOnLongClickListener(onItemLongClickListener);
                            } else {
                                viewHolder.getView(R.id.sdv_user_icon).setOnLongClickListener(null);
                            }
                            break;
                        // Heart colours arrive 1-based while hearts is zero-based: colour 3 shows
                        // hearts[2], heart3. The icon is first hidden and shown again only for a
                        // value from 1 to hearts.length, so 0 or 8 leaves the row without a heart.
                        case 4:// 点亮
                            LinearLayout ll_next4 = (LinearLayout) viewHolder
                                    .getView(R.id.ll_next);
                            ll_next4.setVisibility(View.GONE);
                            int index = t.getContent().getHeartColor();

                            TextView tv_content4 = viewHolder
                                    .getView(R.id.tv_content);
                            tv_content4.setText("我点亮了");

                            SimpleDraweeView tv_light4 = viewHolder
                                    .getView(R.id.tv_light);
                            tv_light4.setVisibility(View.GONE);


                            if (index >= 1 && index <= hearts.length) {
                                View tv_light5_ = viewHolder
                                        .getView(R.id.tv_light);
                                tv_light5_.setVisibility(View.VISIBLE);
                                SimpleDraweeView tv_light5 = viewHolder.getView(R.id.tv_light);
                                tv_light5.setImageResource(hearts[index - 1]);
                            }

                            break;
                        case 5: { // 送礼
                            // The text bounds are measured with a default Paint only for the log
                            // line; the layout choice below ignores them.
                            Paint pFont = new Paint();
                            Rect rect = new Rect();
                            String allString = t.getContent().getContent() + t.getContent().getUserName() + t.getContent().getLevel();
                            pFont.getTextBounds(allString, 0, allString.length(), rect);
                            currDisplay = getActivity().getWindowManager().getDefaultDisplay();
                            TLog.analytics("rheight:" + rect.height() + "rwidth:" + rect.width() + "====wcurrDisplay" + currDisplay.getWidth() + "====hcurrDisplay" + currDisplay.getHeight());

                            TextView tv_content_next = viewHolder.getView(R.id.tv_content_next);
                            TextView tv_content5 = viewHolder
                                    .getView(R.id.tv_content);
                            SimpleDraweeView tv_light_next = viewHolder.getView(R.id.tv_light_next);
                            SimpleDraweeView tv_light = viewHolder
                                    .getView(R.id.tv_light);
                            LinearLayout ll_next = viewHolder
                                    .getView(R.id.ll_next);
                            // Names longer than five characters push the gift text and icon onto
                            // the second row: a six-letter name shows ll_next with the gift, while
                            // a five-letter one keeps it inline and hides ll_next.
                            if (t.getContent().getUserName().length() > 5) {
                                ll_next.setVisibility(View.VISIBLE);
                                tv_content_next.setText("我送了一个" + t.getContent().getGiftName());
                                tv_light_next.setVisibility(View.VISIBLE);
                                tv_content5.setText("");
                                tv_light.setVisibility(View.GONE);
                                // The gift icon is found in the gifts catalogue by id; before
                                // request 26 fills it, or for an unknown id, no icon is set on the
                                // row.
                                if (gifts != null) {
                                    int giftId = t.getContent().getGiftId();
                                    for (int i = 0; i < gifts.length; i++) {
                                        if (gifts[i].getGiftId() == giftId) {
                                            tv_light_next.setImageURI(Uri.parse(gifts[i].getImgUrl()));
                                            break;
                                        }
                                    }
                                }
                            } else {
                                ll_next.setVisibility(View.GONE);
                                tv_content5.setText("我送了一个" + t.getContent().getGiftName());
                                tv_light.setVisibility(View.VISIBLE);
                                if (gifts != null) {
                                    int giftId = t.getContent().getGiftId();
                                    for (int i = 0; i < gifts.length; i++) {
                                        if (gifts[i].getGiftId() == giftId) {
                                            tv_light.setImageURI(Uri.parse(gifts[i].getImgUrl()));
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }

                // Both methods collapse the five content types into two view types: 0 for types 2
                // and 3, which show an avatar, and 1 for every other type, so type 5 maps to 1.
                // They must give the same answer, matching the two layouts passed in layoutIds.
                @Override
                public int getType(final int position) {
                    int type = mMessageEntitys.get(position).getContent().getType();
                    if (type != 2 && type != 3) {
                        type = 1;
                    } else {
                        type = 0;
                    }
                    return type;
                }

                @Override
                public int getItemViewType(final int position) {
                    int type = mMessageEntitys.get(position).getContent().getType();
                    if (type != 2 && type != 3) {
                        type = 1;
                    } else {
                        type = 0;
                    }
                    return type;
                }
            };
        }
        mListViewMsgItems = (ListView) view
                .findViewById(R.id.im_msg_items);
        // The list reads mMessageEntitys through commonAdapter; accessMessage appends to that list
        // and refreshes.
        mListViewMsgItems.setAdapter(commonAdapter);

        FrameLayout llHostToolsLayout = (FrameLayout) view.findViewById(R.id.ll_host_tools_layout);

        ll_bullet_body = (LinearLayout) view.findViewById(R.id.ll_bullet_body);
        ll_bullet_body2 = (LinearLayout) view.findViewById(R.id.ll_bullet_body2);
        tvUserName = (TextView) view.findViewById(R.id.tvUserName);
        tvUserName2 = (TextView) view.findViewById(R.id.tvUserName2);
        tvContent = (TextView) view.findViewById(R.id.tvContent);
        tvContent2 = (TextView) view.findViewById(R.id.tvContent2);
        sdv = (SimpleDraweeView) view.findViewById(R.id.sdv_item_image_bullet);
        sdv1 = (SimpleDraweeView) view.findViewById(R.id.id_index_gallery_item_image_bullet2);
        // 弹幕条初始放在屏幕右侧之外
        ViewTreeObserver vto2 = ll_bullet_body.getViewTreeObserver();
        // The listener stays registered, so this reset of both lanes' translationX to their own
        // width runs after every layout pass, not only the first.
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ll_bullet_body.setTranslationX(ll_bullet_body.getWidth());
                ll_bullet_body2.setTranslationX(ll_bullet_body2.getWidth());
            }
        });

        llHostTools = (LinearLayout) view.findViewById(R.id.ll_host_tools);
        llHostTools.setOnClickListener(this);
        btnFlash = (Button) view.findViewById(R.id.btn_flash);
        btnFlash.setOnClickListener(this);
        btnBeauty = (Button) view.findViewById(R.id.btn_beauty);
        btnBeauty.setOnClickListener(this);
        btnSwitch = (Button) view.findViewById(R.id.btn_switch);
        btnSwitch.setOnClickListener(this);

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

        // Hosts get the tool menu layout while the share menu and gift button are hidden; viewers
        // get the share menu, the gift button, the chat entry and a clickable ll_yuan_bean_info
        // that opens the ranking.
        if (isHost) {
            llHostToolsLayout.setVisibility(View.VISIBLE);
            llHostShares.setVisibility(View.GONE);
            ll_room_gift.setVisibility(View.GONE);
        } else {
            llHostToolsLayout.setVisibility(View.GONE);
            llHostShares.setVisibility(View.VISIBLE);
            ll_room_gift.setVisibility(View.VISIBLE);
            ll_yuan_bean_info.setOnClickListener(this);
            View fll = view.findViewById(R.id.ll_chat_entry);
            fll.setVisibility(View.VISIBLE);
        }

        periscopeLayout = (PeriscopeLayout) view.findViewById(R.id.periscope);

        // A host also sees its own income figure; a viewer sees only the label, with the income
        // view hidden.
        if (isHost) {
            llHostTools.setVisibility(View.VISIBLE);
            tv_tangyuan_lable.setText("汤圆");
            tvYuanBean.setVisibility(View.VISIBLE);

        } else {
            tv_tangyuan_lable.setText("汤圆贡献榜");
            tvYuanBean.setVisibility(View.GONE);
            ll_room_gift.setVisibility(View.VISIBLE);
        }

        btn_send = (Button) view.findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
        mETchat = (EditText) view.findViewById(R.id.et_chat);
        mETchat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                TLog.analytics("onTextChanged " + String.valueOf(i2));

                // Over 50 characters only a toast is shown; the text is neither cut nor blocked,
                // and each further keystroke shows the toast again.
                if (charSequence.length() > 50) {
                    CommonUtils.showToast(getActivity(), "内容不能超过50个字！");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        view.findViewById(R.id.ll_bullet).setOnClickListener(this);

        mllBullet = (LinearLayout) view.findViewById(R.id.ll_bullet);
        mTvBullet = (TextView) view.findViewById(R.id.tv_bullet_txt);
        LinearLayout ll_host_info = (LinearLayout) view.findViewById(R.id.ll_host_info);
        ll_host_info.setOnClickListener(this);
        mSDVHostAvater = (SimpleDraweeView) view.findViewById(R.id.host_avater);


        fragment_gift_viewpager_content = (FrameLayout) view.findViewById(R.id.fragment_gift_viewpager_content);
        mViewerList = new ArrayList<>();

        mViewerRecyclerView = (MyRecyclerView) view.findViewById(R.id.id_recyclerview_horizontal);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mViewerRecyclerView.setLayoutManager(linearLayoutManager);
        mViewerAdapter = new GalleryAdapter(getActivity(), mViewerList);

        mViewerRecyclerView.setAdapter(mViewerAdapter);
        mViewerRecyclerView.setOnItemScrollChangeListener(new MyRecyclerView.OnItemScrollChangeListener() {
            @Override
            public void onChange(View view, int position) {

            }
        });
        // A tap on a viewer's avatar opens that viewer's card with the living flag false.
        mViewerAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                ((AvActivity) getActivity())
                        .showAlertDialog(false, mViewerList.get(position).getUser());
            }
        });

        mETchat = (EditText) view.findViewById(R.id.et_chat);

        view.findViewById(R.id.ll_chat_entry).setOnClickListener(this);
        view.findViewById(R.id.ll_close_room).setOnClickListener(this);


        // The chat room area starts hidden.
        chat_room = view.findViewById(R.id.chat_room);
        chat_room.setVisibility(View.GONE);


        ll_bottom_area = (RelativeLayout) view.findViewById(R.id.ll_bottom_area_web_vertical_input);
        layout = (ResizeLayout) view.findViewById(R.id.rl_chat_test);
        rl_for_click = (RelativeLayout) view.findViewById(R.id.rl_for_click);
        rl_for_click.setOnClickListener(this);
        ll_gift_show_area_one = (LinearLayout) view.findViewById(R.id.ll_gift_show_area_one);
        ll_gift_show_area_two = (LinearLayout) view.findViewById(R.id.ll_gift_show_area_two);

        getActivity().getWindowManager().getDefaultDisplay();

        // h < oldh means the layout shrank, such as when the keyboard opens, and is sent as
        // SMALLER; mHandler ignores MSG_RESIZE, so this has no visible effect.
        layout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                int change = BIGGER;
                if (h < oldh) {
                    change = SMALLER;
                }
                Message msg = new Message();
                msg.what = MSG_RESIZE;
                msg.arg1 = change;
                mHandler.sendMessage(msg);
            }
        });
        // A new gift pager is created on each initView call and given the credit balance before it
        // is attached; userInfoEntity and its user must be non-null here. The transaction adds it
        // into fragment_gift_viewpager_content, the same container gift() and giftAreaHidden
        // slide.
        cycleViewPager = new GiftViewPager();
        long credits = userInfoEntity.getUser().getCredits();
        updateCredits(credits);
        getFragmentManager().beginTransaction()
                .add(R.id.fragment_gift_viewpager_content, cycleViewPager)
                .show(cycleViewPager).commit();
    }



    private String mAtSb;

    /**
     * Wires the host's pre-show page: close and start buttons, the title field with its
     * remaining-character counter, the five share-target toggles, and the sizes of the upper area
     * and the title panel. The title panel is then moved by MSG_RESIZE_RELEASE whenever its
     * ResizeLayout changes height.
     */
    private void initViewReleaseUI(){
        btn_close = (Button) view.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);
        tv_title_length = (TextView) view.findViewById(R.id.tv_title_length);
        mEditTextLiveTitle = (EditText) view.findViewById(R.id.live_title);

        mEditTextLiveTitle.setOnClickListener(this);
        mEditTextLiveTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                TLog.analytics("onTextChanged " + String.valueOf(i2));
                // The counter shows 30 minus the current length: 12 characters show 18, and 32
                // characters show -2 along with the toast. Nothing truncates the text;
                // createRoomNumOwner rejects it later.
                tv_title_length.setText(String.valueOf(30 - charSequence.length()));
                if (charSequence.length() > 30) {
                    CommonUtils.showToast(getActivity(), "直播标题不能超过30个字！");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // mButtonShow is assigned a few lines below; the watcher only fires on later
                // edits, by which time it is set. The start button is enabled exactly when the
                // title is non-empty, spaces included.
                mLiveTitleString = mEditTextLiveTitle.getText().toString();
                mButtonShow.setEnabled(mLiveTitleString != null && mLiveTitleString.length() > 0);

            }
        });
        mButtonShow = (Button) view.findViewById(R.id.btn_show);
        mButtonShow.setOnClickListener(this);

        RelativeLayout rl_up_area = (RelativeLayout) view.findViewById(R.id.rl_up_area);
        Display currDisplay = getActivity().getWindowManager().getDefaultDisplay();
        // The upper area is the screen width minus dip2px(40) wide and a third of the screen
        // height tall, with dip2px(20) side margins: on a 1080 by 1920 screen where dip2px(20)
        // returns 60, it is 960 by 640 px with 60 px on each side.
        LinearLayout.LayoutParams li = new LinearLayout.LayoutParams(currDisplay.getWidth() - CommonUtils.dip2px(getActivity(), 40), currDisplay.getHeight() / 3);
        li.setMargins(CommonUtils.dip2px(getActivity(), 20), 0, CommonUtils.dip2px(getActivity(), 20), 0);
        rl_up_area.setLayoutParams(li);

        ResizeLayout rl_bottom_area = (ResizeLayout) view.findViewById(R.id.Resizel_bottom_area);
        LinearLayout ll_bottom_area = (LinearLayout) view.findViewById(R.id.ll_bottom_area);
        // Title panel resizes go through mHandler as MSG_RESIZE_RELEASE, where the panel's layout
        // params are rebuilt.
        rl_bottom_area.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                int change = BIGGER;
                if (h < oldh) {
                    change = SMALLER;
                }
                Message msg = new Message();
                msg.what = MSG_RESIZE_RELEASE;
                msg.arg1 = change;
                mHandler.sendMessage(msg);
            }
        });

        // Initial title panel layout: full size, centred horizontally, with 20-unit side margins;
        // MSG_RESIZE_RELEASE later replaces these params.
        RelativeLayout.LayoutParams li2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        li2.setMargins(CommonUtils.dip2px(getActivity(), 20), 0, CommonUtils.dip2px(getActivity(), 20), 0);
        li2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        ll_bottom_area.setLayoutParams(li2);



        btn_webo_space_share = (Button) view.findViewById(R.id.btn_webo_space_share);
        btn_webo_space_share.setOnClickListener(this);
        btn_wechat_space_share = (Button) view.findViewById(R.id.btn_wechat_space_share);
        btn_wechat_space_share.setOnClickListener(this);
        btn_friend_circle_space_share = (Button) view.findViewById(R.id.btn_friend_circle_space_share);
        btn_friend_circle_space_share.setOnClickListener(this);
        btn_qq_share = (Button) view.findViewById(R.id.btn_qq_share);
        btn_qq_share.setOnClickListener(this);
        btn_qq_space_share = (Button) view.findViewById(R.id.btn_qq_space_share);
        btn_qq_space_share.setOnClickListener(this);


    }

    /**
     * Passes the balance to the gift pager; cycleViewPager exists only after initView.
     */
    public void updateCredits(long credits) {
        cycleViewPager.setmCredits(credits);
    }

    public void updateHostIncome(long income) {
        tvYuanBean.setText(String.valueOf(income));
    }

    /**
     * Swaps the bottom bar for the gift panel: the bar slides down by its own height over 200 ms,
     * then showState turns false and giftAreaShow slides the panel up. If any slide is already
     * running nothing starts, so the chained panel slide does not happen either.
     */
    public void gift() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(200);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                hiddening = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hiddening = false;
                showState = false;
                giftAreaShow();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (!showing && !hiddening) {
            ll_bottom_area.startAnimation(mHiddenAction);
            ll_bottom_area.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the keyboard through v's window, falling back to the chat field when v is null, then,
     * only while the gift panel is up, starts giftAreaHidden, which brings the bottom bar back
     * when it ends.
     */
    public void showBottomArea(View v) {
        hidenInput(v == null ? mETchat : v);
        if (!showState) {
            giftAreaHidden();
        }
    }


    /**
     * Slides the gift panel up from one panel height below over 300 ms, with showing set
     * meanwhile. It leaves showState alone, since gift() has already set it to false.
     */
    public void giftAreaShow() {
        TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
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

    //获取通知栏高度
    private int getStatusBarHeight() {
        // Reads the platform's internal status_bar_height dimension id through reflection and
        // converts it to pixels; any failure, such as the class or field not being reachable, is
        // printed and 0 is returned.
        int statusBarHeight = 0;
        //获取status_bar_height资源的ID
        try {
            // 用反射方式获取
            Class<?> resClass = Class.forName("com.android.internal.R$dimen");
            Object obj = resClass.newInstance();
            int x = Integer.parseInt(resClass.getField("status_bar_height").get(obj).toString());
            statusBarHeight = getActivity().getResources().getDimensionPixelSize(x);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    static private final int DIALOG_LOGIN = 0;
    static private final int DIALOG_LOGOUT = 1;
    static private final int DIALOG_LOGIN_ERROR = 2;

    /*****************************************************************************/
    public void getGroupMemberInfo(String roomId, String maxId, String size) {
        // Sends request 34 for the viewer list and, on every call, request 36 for the free gift
        // count; both replies land in processTaskFinish.
        TaskHelper.getGroupMemberInfo(getActivity(), mListener, 34,
                String.valueOf(roomId), String.valueOf(maxId), size);

        getFreeGiftState();
    }

    /**
     * Request 26 with fixed arguments; its reply fills gifts, the shared GiftHelper map and, for
     * viewers, the gift pager, then asks for the free gift count.
     */
    public void getGiftList() {
        TaskHelper.getGiftList(getActivity(), mListener, 26
                , "0", "200");
    }

    public void getFreeGiftState(){
        // Request 36; the reply updates the free gift count shown by the pager.
        TaskHelper.getFreeGiftInfo(getActivity(), mListener, 36);
    }

    /****************************************************************************/
    public void getArtistInfo(String roomId) {
        // Request 35; the reply stores mArtistUserInfo and shows the artist's income and avatar.
        TaskHelper.getRoomArtistInfo(getActivity(), mListener, 35,
                roomId);
    }

    /**
     * Uses its own listener instead of mListener and posts the reply onto mHandler, so it is read
     * on the handler's thread; only a UserInfoResult with code 200 and non-null data is read.
     */
    public void getUserInfo1(long userId) {
        TaskHelper.getUserInfo(getActivity(), new ITaskListener() {
            @Override
            public void onTaskFinish(int result, int request, final Object entity) {
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (entity != null && entity instanceof UserInfoResult) {
                                UserInfoResult userInfoResult = (UserInfoResult) entity;
                                if (userInfoResult.getCode() == 200) {
                                    UserInfoEntity userInfoEntity = userInfoResult.getData();
                                    if (userInfoEntity != null) {
                                        userInfoEntity.getUser();
                                    }
                                }

                            }
                        }
                    });
                }
            }
        }, 46, userId);
    }

    /**
     * 主播举报
     */
    public void reportCurrentHost(String reason) {
        // Builds report request 28 from the id in the selfIdentifier extra, the reason text, two
        // random values from CommonUtils and a signature over all four; the reply shows either a
        // success toast or the server's message.
        String mHostIdentifier = getActivity().getIntent().getExtras().getString("selfIdentifier");
        String tx = CommonUtils.randomValue();
        String ty = CommonUtils.randomValue();
        String sign = getSign(mHostIdentifier, reason, tx, ty);

        TaskHelper.reportHost(getActivity(), mListener, 28, mHostIdentifier, reason, tx, ty, sign);

    }

    /**
     * Validates the title in order: empty, longer than 30, then blank after trimming; three spaces
     * pass the first two checks and fail the third. Only a valid title shows the loading dialog
     * and sends request 23, whose reply stores the room id; a non-zero mShareType also sets the
     * activity's isFirstComeIn to false first.
     */
    public void createRoomNumOwner() {
        String title = mEditTextLiveTitle.getText().toString();
        if (title.isEmpty())
            CommonUtils.showToast(getActivity(), "请输入直播主题！");
        else if (title.length() > 30) {
            CommonUtils.showToast(getActivity(), "直播主题不能超过30个字符");
            return;
        } else if (TextUtils.isEmpty(title.trim())) {
            CommonUtils.showToast(getActivity(), "直播主题不能为空！");
            return;
        } else {
            if (mShareType != 0) {
                ((AvActivity) getActivity()).isFirstComeIn = false;
            }

            mLoadingDialog = new LoadingDialog(getActivity());
            mLoadingDialog.showDialog("正在创建直播间...");

            TaskHelper.getRoomNumAndCommitTitle(getActivity(), mListener, 23
                    , title, "android");
        }
    }

    interface FullScreenGiftCompleteInterface {
        void fullscreenGiftComplete();
    }

    /**
     * One-slot player for full-screen animated gifts with a FIFO backlog. Each gift plays for
     * 15000 ms; when the timer ends the view hides and the oldest queued gift starts, so three
     * gifts arriving together start at 0, 15 and 30 seconds. The gift view is looked up from the
     * outer view when an instance is built, so one can only be created after the fragment view
     * exists.
     */
    class FullScreenGiftStatus {
        private ContinuityGiftImpl continuityGiftInterfaceTwo;
        private boolean isShowing;
        private Vector<ShowGiftEntity> vector = new Vector();
        private FullScreenGiftCompleteInterface listener;
        private TimerCountDownTimer timerCountDownTimer;
        SimpleDraweeView simpleDraweeView =
                (SimpleDraweeView) view.findViewById(R.id.sdv_screen_gift);

        public FullScreenGiftStatus(String giftImgUrl) {
        }

        /**
         * Marks the slot busy, loads the gift URL with progressive rendering and autoplaying
         * animation, and starts a fresh 15 s timer whose finish chains to the next gift. The timer
         * field is replaced each time, so onDestroy cancels the one currently running.
         */
        public void startGiftShow(ShowGiftEntity showGiftEntity) {
            isShowing = true;
            simpleDraweeView.setVisibility(View.VISIBLE);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(showGiftEntity.getGiftUrl()))
                    .setProgressiveRenderingEnabled(true)
                    .build();


            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true)
                    .build();
            simpleDraweeView.setController(draweeController);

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

        /**
         * Removes and returns the head of the queue, or null when it is empty, which ends the
         * chain in reShowGiftState.
         */
        private ShowGiftEntity toggleGifts() {
            ShowGiftEntity showGiftEntity = null;
            if (vector.size() > 0) {
                showGiftEntity = vector.get(0);
                vector.remove(showGiftEntity);
            }
            return showGiftEntity;
        }

        /**
         * 处理礼物FIFO，使其显示出来
         *
         * @param showGiftEntity
         */
        private void reShowGiftState(ShowGiftEntity showGiftEntity) {
            if (showGiftEntity != null) {
                startGiftShow(showGiftEntity);
            }
        }

        /**
         * Called by showGift while a gift is playing; Vector keeps insertion order, so queued
         * gifts play in arrival order.
         */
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
     * Runs two side-by-side combo lanes, each a ContinuityGiftImpl bound to one gift area, plus a
     * queue for gifts neither lane can take. A gift joins a lane whose running combo has the same
     * batch message, otherwise it starts on a free lane, otherwise it waits. When either lane
     * reports its combo complete, every queued gift of the head's batch is replayed. Field
     * initializers read the gift areas, so build it only after initView.
     */
    class GiftStatus {
        private Vector<ShowGiftEntity> vector = new Vector();
        private ContinuityGiftImpl continuityGiftInterfaceOne = new ContinuityGiftImpl(getActivity(),
                ll_gift_show_area_one, "");
        private ContinuityGiftImpl continuityGiftInterfaceTwo = new ContinuityGiftImpl(getActivity(),
                ll_gift_show_area_two, "");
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

        /**
         * For example, with lane one running batch A and lane two idle, a gift of batch A extends
         * lane one and a gift of batch B starts lane two with isFirst true. With lanes running A
         * and B, a gift of batch C is queued; with both idle, any gift starts lane one as a new
         * combo. Batch messages are compared with equals, so a null batch message on the gift or
         * on a running lane throws.
         */
        public void startGiftShow(ShowGiftEntity showGiftEntity) {
            if (continuityGiftInterfaceOne.isFinsh() && continuityGiftInterfaceTwo.isFinsh()) {      //两个都结束了则不需要比较
                TLog.analytics("11");
                continuityGiftInterfaceOne.setBatchMsg(showGiftEntity.getBatchMsg());
                continuityGiftInterfaceOne.setIsFirst(true);
                continuityGiftInterfaceOne.intContinuityGift(showGiftEntity.getSenderAvater(),
                        showGiftEntity.getGiftImage(), showGiftEntity.getSenderName(),
                        "送一个 " + showGiftEntity.getGiftName());
                continuityGiftInterfaceOne.showContinuityGift(index);

            } else if (!continuityGiftInterfaceOne.isFinsh() && !continuityGiftInterfaceTwo.isFinsh()) {
                String batcheMsgOne = continuityGiftInterfaceOne.getBatchMsg();
                String batcheMsgTwo = continuityGiftInterfaceTwo.getBatchMsg();
                if (showGiftEntity.getBatchMsg().equals(batcheMsgOne)) {
                    TLog.analytics("22");
                    continuityGiftInterfaceOne.setBatchMsg(showGiftEntity.getBatchMsg());
                    continuityGiftInterfaceOne.intContinuityGift(showGiftEntity.getSenderAvater(),
                            showGiftEntity.getGiftImage(), showGiftEntity.getSenderName(),
                            "送一个 " + showGiftEntity.getGiftName());
                    continuityGiftInterfaceOne.showContinuityGift(index);
                } else if (showGiftEntity.getBatchMsg().equals(batcheMsgTwo)) {
                    TLog.analytics("33");
                    continuityGiftInterfaceTwo.setBatchMsg(showGiftEntity.getBatchMsg());
                    continuityGiftInterfaceTwo.intContinuityGift(showGiftEntity.getSenderAvater(),
                            showGiftEntity.getGiftImage(), showGiftEntity.getSenderName(),
                            "送一个 " + showGiftEntity.getGiftName());
                    continuityGiftInterfaceTwo.showContinuityGift(index);

                } else {
                    TLog.analytics("44");
                    TLog.analytics("add Queue!");
                    vector.add(showGiftEntity);
                }
            } else if (!continuityGiftInterfaceOne.isFinsh() || !continuityGiftInterfaceTwo.isFinsh()) {
                if (!continuityGiftInterfaceOne.isFinsh()) {                                            //第一个没结束
                    String batcheMsg = continuityGiftInterfaceOne.getBatchMsg();
                    if (batcheMsg.equals(showGiftEntity.getBatchMsg())) {
                        TLog.analytics("55");
                        continuityGiftInterfaceOne.setBatchMsg(showGiftEntity.getBatchMsg());
                        continuityGiftInterfaceOne.intContinuityGift(showGiftEntity.getSenderAvater(),
                                showGiftEntity.getGiftImage(), showGiftEntity.getSenderName(),
                                "送一个 " + showGiftEntity.getGiftName());
                        continuityGiftInterfaceOne.showContinuityGift(index);
                    } else {
                        TLog.analytics("66");
                        continuityGiftInterfaceTwo.setBatchMsg(showGiftEntity.getBatchMsg());
                        continuityGiftInterfaceTwo.setIsFirst(true);
                        continuityGiftInterfaceTwo.intContinuityGift(showGiftEntity.getSenderAvater(),
                                showGiftEntity.getGiftImage(), showGiftEntity.getSenderName(),
                                "送一个 " + showGiftEntity.getGiftName());
                        continuityGiftInterfaceTwo.showContinuityGift(index);
                    }
                } else if (!continuityGiftInterfaceTwo.isFinsh()) {                                       //第二个没结束
                    String batcheMsg = continuityGiftInterfaceTwo.getBatchMsg();
                    if (batcheMsg.equals(showGiftEntity.getBatchMsg())) {
                        TLog.analytics("77");
                        continuityGiftInterfaceTwo.setBatchMsg(showGiftEntity.getBatchMsg());
                        continuityGiftInterfaceTwo.intContinuityGift(showGiftEntity.getSenderAvater(),
                                showGiftEntity.getGiftImage(), showGiftEntity.getSenderName(),
                                "送一个 " + showGiftEntity.getGiftName());
                        continuityGiftInterfaceTwo.showContinuityGift(index);
                    } else {
                        TLog.analytics("88");
                        continuityGiftInterfaceOne.setBatchMsg(showGiftEntity.getBatchMsg());
                        continuityGiftInterfaceOne.setIsFirst(true);
                        continuityGiftInterfaceOne.intContinuityGift(showGiftEntity.getSenderAvater(),
                                showGiftEntity.getGiftImage(), showGiftEntity.getSenderName(),
                                "送一个 " + showGiftEntity.getGiftName());
                        continuityGiftInterfaceOne.showContinuityGift(index);
                    }
                } else {                                        //anyway add Queue
                    TLog.analytics("99");
                    TLog.analytics("Anyway add Queue!");
                    vector.add(showGiftEntity);
                }
            }
        }

        // 取出队列中与队首同一批次的所有礼物
        private synchronized Vector toggleGifts() {
            // For a queue [A1, B1, A2] it returns [A1, A2] and leaves [B1]. On an empty queue gift
            // stays null but the loop body never runs, so an empty Vector comes back. synchronized
            // makes callers on the same GiftStatus take turns.
            Vector<ShowGiftEntity> tempList = new Vector<>();
            ShowGiftEntity gift = null;

            if (this.vector.size() > 0) {
                gift = this.vector.get(0);
            }

            for (int i = 0; i < this.vector.size(); i++) {
                String batchMsg = this.vector.get(i).getBatchMsg();
                if (batchMsg.equals(gift.getBatchMsg())) {
                    tempList.add(this.vector.get(i));
                }
            }
            this.vector.removeAll(tempList);
            return tempList;
        }


        private void addShowGiftState() {
            // Replays the collected batch in queue order; each gift may join a lane again or go
            // back into the queue.
            Vector vector1 = toggleGifts();
            for (int i = 0; i < vector1.size(); i++) {
                startGiftShow((ShowGiftEntity) vector1.get(i));
            }
        }
    }


    /**
     * One bullet lane: a row with avatar, name and text that slides across the screen. excuting is
     * true from animation start to end, and the outer startBullet hands a bullet to a lane only
     * when it is false.
     */
    class BulletStatus {
        private boolean excuting;
        private LinearLayout linearLayout;
        private SimpleDraweeView ivAvatar;
        private TextView tvUserName;
        private TextView tvContent;

        public BulletStatus(LinearLayout li, TextView userName, TextView content, SimpleDraweeView simpleDraweeView) {
            linearLayout = li;
            tvUserName = userName;
            ivAvatar = simpleDraweeView;
            tvContent = content;
        }

        /**
         * Returns true when the lane is idle.
         */
        public boolean charge() {
            return !excuting;
        }

        public void startBullet(String userName, String content, String avatar) {
            tvContent.setText(content);
            tvUserName.setText(userName);
            Uri uri = Uri.parse(avatar);
            ivAvatar.setImageURI(uri);

            // The row moves from translationX equal to its own width to minus the screen width
            // over 6000 ms: a 600 px row on a 1080 px screen travels 1680 px, about 280 px per
            // second.
            ObjectAnimator animator = ObjectAnimator.ofFloat(linearLayout, "translationX", linearLayout.getWidth(), -currDisplay.getWidth());
            animator.setDuration(6000);

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    excuting = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // On end the lane frees itself before posting MSG_REMOVE_BULLET, so the
                    // handler's startBullet call can pick this same lane for the next queued
                    // bullet.
                    excuting = false;
                    mHandler.sendEmptyMessage(MSG_REMOVE_BULLET);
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

    /**
     * Which release-page share toggle is highlighted: 1 webo, 2 wechat, 3 friend circle, 4 qq, 5
     * qq space, 0 none. This numbering is separate from mShareType's.
     */
    int selectedId;

    /**
     * Tapping the highlighted toggle again clears all and sets mShareType to 0; any other id
     * clears all and highlights that one. With webo tapped twice, the first tap sets mShareType 1
     * and selectedId 1; the second sets mShareType 1 in onClick and then resets it to 0 here.
     */
    private void clearSelect(int selectedId) {
        if (this.selectedId == selectedId) {
            clearAllSelected();
            mShareType = 0;
        } else {
            clearAllSelected();
            this.selectedId = selectedId;
            switch (selectedId) {
                case 1:
                    btn_webo_space_share.setBackgroundResource(R.drawable.webo_share_icon_p);
                    break;
                case 2:
                    btn_wechat_space_share.setBackgroundResource(R.drawable.wechat_share_icon_p);
                    break;
                case 3:
                    btn_friend_circle_space_share.setBackgroundResource(R.drawable.friend_circle_share_icon_p);
                    break;
                case 4:
                    btn_qq_share.setBackgroundResource(R.drawable.qq_share_icon_p);
                    break;
                case 5:
                    btn_qq_space_share.setBackgroundResource(R.drawable.qq_space_icon_p);
                    break;
            }
        }
    }

    /**
     * Restores every toggle's normal background and sets selectedId to 0; callers set mShareType
     * themselves.
     */
    private void clearAllSelected() {
        selectedId = 0;
        btn_webo_space_share.setBackgroundResource(R.drawable.webo_share_icon);
        btn_wechat_space_share.setBackgroundResource(R.drawable.wechat_share_icon);
        btn_friend_circle_space_share.setBackgroundResource(R.drawable.friend_circle_share_icon);
        btn_qq_share.setBackgroundResource(R.drawable.qq_share_icon);
        btn_qq_space_share.setBackgroundResource(R.drawable.qq_space_share_icon);
    }

    /**
     * z records whether anything was open before closing it, so the caller can tell a dismissing
     * tap from a plain one. It always hides the keyboard and closes the gift panel if up, then
     * folds each open menu.
     */
    private boolean hiddenAnyViews() {
        boolean z = mShareOpened || mOpened || !showState;
        showBottomArea(rl_for_click);
        if (mShareOpened) {
            openShareMenu();
        }
        if (mOpened) {
            opentomenu();

        }
        return z;
    }

    /**
     * On the first tap a colour is fixed and a TEXT message with 4 as its second argument and the
     * 1-based colour is sent; each tap then floats a heart and sends a PRAISE message. With
     * nextInt returning 2, heart3 floats and both messages carry 3. Any exception, including the
     * activity not being an AvActivity, is printed and ignored.
     */
    private void flyHeartEvent() {
        try {
            if (index == -1) {
                index = random.nextInt(7);
                ((AvActivity) getActivity()).sendText("", 4, "TEXT", index + 1, null);
            }
            heartFly(index);
            ((AvActivity) getActivity()).sendText("", index + 1, "PRAISE", index + 1, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single dispatcher for every view registered with setOnClickListener(this), including the
     * buttons in the report popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Release-page toggles: each checks that the target app is installed, stores
            // mShareType (1 webo, 4 wechat, 5 friend circle, 2 qq, 3 qq space) for shareTo once
            // the stream starts, and highlights through clearSelect; a missing app clears the
            // choice to 0.
            case R.id.btn_webo_space_share:
                if (CommonUtils.isInstalled(getActivity(), "com.sina.weibo")) {
                    mShareType = 1;
                    clearSelect(1);
                } else {
                    CommonUtils.showToast(getActivity(), "您没有安装新浪微博客户端，请选择其他分享方式");
                    clearAllSelected();
                    mShareType = 0;
                }


                break;
            case R.id.btn_wechat_space_share:
                if (CommonUtils.isWeixinAvilible(getActivity())) {
                    mShareType = 4;
                    clearSelect(2);
                } else {
                    CommonUtils.showToast(getActivity(), "您没有安装微信客户端，请选择其他分享方式");
                    clearAllSelected();
                    mShareType = 0;
                }
                break;
            case R.id.btn_friend_circle_space_share:
                if (CommonUtils.isWeixinAvilible(getActivity())) {
                    mShareType = 5;
                    clearSelect(3);
                } else {
                    CommonUtils.showToast(getActivity(), "您没有安装微信客户端，请选择其他分享方式");
                    clearAllSelected();
                    mShareType = 0;
                }
                break;
            case R.id.btn_qq_share:
                if (CommonUtils.isQQClientAvailable(getActivity())) {
                    mShareType = 2;
                    clearSelect(4);
                } else {
                    CommonUtils.showToast(getActivity(), "您没有安装QQ客户端，请选择其他分享方式");
                    clearAllSelected();
                    mShareType = 0;
                }

                break;
            case R.id.btn_qq_space_share:
                if (CommonUtils.isQQClientAvailable(getActivity())) {
                    mShareType = 3;
                    clearSelect(5);
                } else {
                    CommonUtils.showToast(getActivity(), "您没有安装QQ客户端，请选择其他分享方式");
                    clearAllSelected();
                    mShareType = 0;
                }
                break;

            // A tap on the empty overlay first closes whatever is open; only when nothing was open
            // does a viewer send a heart, so a tap that dismisses a menu never counts as a like.
            case R.id.rl_for_click:
                //隐藏一切控件
                if (!hiddenAnyViews()) {
                    if (!isHost) {
                        flyHeartEvent();
                    }
                }
                break;
            case R.id.ll_host_info:
                // Host card: a host sees its own record, a viewer sees the artist loaded by
                // request 35, which may still be null; the living flag is true in both cases.
                UserInfo userInfo = null;
                if (isHost) {
                    if (userInfoEntity != null)
                        userInfo = userInfoEntity.getUser();
                } else {
                    userInfo = mArtistUserInfo;
                }
                ((AvActivity) getActivity())
                        .showAlertDialog(true, userInfo);
                break;
            case R.id.ll_yuan_bean_info:
                // Opens PayRankActivity for the id in the selfIdentifier extra; Long.parseLong
                // throws if that extra is missing or not numeric.
                String mHostIdentifier = getActivity().getIntent().getExtras().getString("selfIdentifier");
                getActivity().startActivity(new Intent(getActivity(), PayRankActivity.class).putExtra("user_id", Long.parseLong(mHostIdentifier)).putExtra(PayRankActivity.IS_ARTIST, true));

                break;
            // Viewer share buttons share at once with the chosen type and then fold the share
            // menu; without the app only a toast appears and the menu stays out.
            case R.id.btn_qq:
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
            // Toggles the share menu and folds the tool menu if it is out, so at most one fan menu
            // shows.
            case R.id.ll_host_shares:
                openShareMenu();
                if (mOpened) {
                    opentomenu();
                }

                break;
            // Opens the gift panel, refreshes the free gift count with request 36 and pushes the
            // cached credit balance to the pager.
            case R.id.ll_room_gift:
                gift();
                getFreeGiftState();
                long credits = userInfoEntity.getUser().getCredits();
                updateCredits(credits);
                break;
            // Folds any open menu before asking the activity to close the room.
            case R.id.ll_close_room:
                if (mShareOpened) {
                    openShareMenu();
                }
                if (mOpened) {
                    opentomenu();
                }
                ((AvActivity) getActivity()).closeRoomButton();
                break;
            // Each tool button's background follows the activity flag as read before the toggle:
            // true returns it to the entry drawable, false shows the focused one. Switch and flash
            // flip their activity flags here, while beauty leaves that to beautyEnable; every tool
            // action also folds the menu.
            case R.id.btn_beauty:
                if(((AvActivity) getActivity()).beautyed){
                    btnBeauty.setBackgroundResource(R.drawable.bg_btn_beauty_entry);
                }else{
                    btnBeauty.setBackgroundResource(R.drawable.beauty_focused);
                }
                ((AvActivity) getActivity()).beautyEnable();
                if (mOpened) {
                    opentomenu();
                }
                break;
            case R.id.btn_switch:
                if(((AvActivity) getActivity()).switched){
                    btnSwitch.setBackgroundResource(R.drawable.bg_btn_switch_entry);
                }else{
                    btnSwitch.setBackgroundResource(R.drawable.switch_focused);
                }
                ((AvActivity) getActivity()).switched = !((AvActivity) getActivity()).switched;
                ((AvActivity) getActivity()).onSwitchCamera();
                if (mOpened) {
                    opentomenu();
                }
                break;
            case R.id.btn_flash:
                if(((AvActivity) getActivity()).flashed){
                    btnFlash.setBackgroundResource(R.drawable.bg_btn_flash_entry);
                }else{
                    btnFlash.setBackgroundResource(R.drawable.flash_focused);
                }
                ((AvActivity) getActivity()).flashed = !((AvActivity) getActivity()).flashed;
                ((AvActivity) getActivity()).flash();
                if (mOpened) {
                    opentomenu();
                }
                break;
            case R.id.ll_host_tools:
                opentomenu();
                if (mShareOpened) {
                    openShareMenu();
                }
                break;
            case R.id.ll_chat_entry:
                startInput();
                if (mShareOpened) {
                    openShareMenu();
                }
                if (mOpened) {
                    opentomenu();

                }
                break;
            case R.id.btn_close:
                getActivity().finish();
                break;
            case R.id.btn_show:
                // Without a network connection only a toast appears; otherwise the keyboard is
                // hidden and the title is validated and submitted.
                if (!CommonUtils.isNetWorkConnected(getActivity())) {
                    YuanApp.showToast(getString(R.string.notify_no_network), true);
                    break;
                }
                hideSoftkey();
                createRoomNumOwner();
                break;

            case R.id.btn_reaction:
            case R.id.btn_eroticism:
            case R.id.btn_hang_video:
            case R.id.btn_other:
                // The reason sent to the server is the tapped button's label text, so changing a
                // label changes the reported reason.
                String reportContent = ((Button) v).getText().toString();
                reportCurrentHost(reportContent);
                if (report_pop.isShowing()) {
                    report_pop.dismiss();
                }
                break;
            case R.id.btn_cancel:
                if (report_pop.isShowing()) {
                    report_pop.dismiss();
                }
                break;
            case R.id.ll_bullet:
                // The tag on mTvBullet holds the mode as a string, 0 for chat and 1 for bullet,
                // and must already be one of them, since a null tag throws here. Turning bullet
                // mode on slides the label 21 units right; turning it off slides it from 22 back
                // to 0, with matching hint, colour and background changes.
                if (((String) mTvBullet.getTag()).equals("0")) {
                    mTvBullet.setTag("1");
                    mETchat.setHint(getResources().getString(R.string.sendbulletword));
                    ObjectAnimator animator = ObjectAnimator.ofFloat(mTvBullet, "translationX", 0, CommonUtils.dip2px(getActivity(), 21));
                    animator.setDuration(150);
                    animator.start();
                    mTvBullet.setTextColor(getResources().getColor(R.color.global_titlebar_background));
                    mllBullet.setBackgroundResource(R.drawable.bullet_purple_bg);
                } else {
                    mETchat.setHint(getResources().getString(R.string.saysth));
                    mTvBullet.setTag("0");
                    ObjectAnimator animator = ObjectAnimator.ofFloat(mTvBullet, "translationX", CommonUtils.dip2px(getActivity(), 22), 0);
                    animator.setDuration(150);
                    animator.start();
                    mTvBullet.setTextColor(getResources().getColor(R.color.grey));
                    mllBullet.setBackgroundResource(R.drawable.bullet_grey_bg);

                }
                break;
            case R.id.btn_send:
                String msg = mETchat.getText().toString();
                // Whitespace-only input is rejected and left in the field. Otherwise the field is
                // cleared and the text goes out as a bullet in bullet mode, or as a TEXT message
                // of kind 3 when replying to an @ target and kind 2 otherwise; the @ state is
                // reset after sending.
                if (TextUtils.isEmpty(msg.trim())) {
                    CommonUtils.showToast(getActivity(), "发言或弹幕内容不能为空！");
                    return;
                }
                mETchat.setText("");
                if (msg.length() > 0) {
                    if ("1".equals(mTvBullet.getTag())) {
                        ((AvActivity) getActivity()).bulletTest(msg);
                    } else {
                        ((AvActivity) getActivity()).sendText(msg, isAtAction ? 3 : 2, "TEXT", -1, isAtAction ? mAtSb : null);
                    }
                    isAtAction = false;
                    mAtSb = null;
                }

                break;
        }
    }


    /**
     * Slides the bottom bar up from one bar height below over 200 ms and sets showState true when
     * it ends; giftAreaHidden chains to it.
     */
    public void showBottomArea() {
        TranslateAnimation mShowAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(200);
        mShowAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                showing = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showing = false;
                showState = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (!showing && !hiddening) {
            ll_bottom_area.startAnimation(mShowAction);
            ll_bottom_area.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slides the gift panel down over 300 ms; when it ends the bottom bar comes back and the
     * pager's gift selection is cleared.
     */
    public void giftAreaHidden() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(300);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                hiddening = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // hiddening is cleared before showBottomArea runs, otherwise that method's guard
                // would stop the bar from sliding back.
                hiddening = false;
                showBottomArea();
                if (cycleViewPager != null)
                    cycleViewPager.clearGiftState(true, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (!showing && !hiddening) {
            fragment_gift_viewpager_content.startAnimation(mHiddenAction);
            fragment_gift_viewpager_content.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the input service through v's context and hides the keyboard attached to v's
     * window; isActive gates the call.
     */
    public void hidenInput(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Fans the three host tool rows up or folds them back; the branch reads mOpened before it is
     * flipped at the end. The buttons fade in while opening and out while folding, all over 300
     * ms.
     */
    private void opentomenu() {
        //初始化位置

        btnSwitch.setVisibility(View.VISIBLE);
        btnFlash.setVisibility(View.VISIBLE);
        btnBeauty.setVisibility(View.VISIBLE);
        LinearLayout llflash = (LinearLayout) view.findViewById(R.id.ll_flash);
        LinearLayout llSwitch = (LinearLayout) view.findViewById(R.id.ll_switch);
        LinearLayout llBeaty = (LinearLayout) view.findViewById(R.id.ll_beauty);

        LinearLayout[] linearLayouts = new LinearLayout[]{llflash, llSwitch, llBeaty};


        if (mOpened) {

            for (int i = 0; i < linearLayouts.length; i++) {
                // Row i moves between 0 and -(i + 1) times dip2px(50): if dip2px(50) returns 150,
                // flash goes to -150, switch to -300 and beauty to -450 px.
                ObjectAnimator animator = ObjectAnimator.ofFloat(linearLayouts[i], "translationY", -((i + 1) * CommonUtils.dip2px(getActivity(), 50)), 0);
                animator.setDuration(300);
                animator.start();
            }

            ObjectAnimator animator = ObjectAnimator.ofFloat(btnFlash, "alpha", 1.0f, 0.0f);
            animator.setDuration(300);
            animator.start();
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(btnSwitch, "alpha", 1.0f, 0.0f);
            animator1.setDuration(300);
            animator1.start();
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(btnBeauty, "alpha", 1.0f, 0.0f);
            animator2.setDuration(300);
            animator2.start();
        } else {
            for (int i = 0; i < linearLayouts.length; i++) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(linearLayouts[i], "translationY", 0, -((i + 1) * CommonUtils.dip2px(getActivity(), 50)));
                animator.setDuration(300);
                animator.start();
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(btnFlash, "alpha", 0.0f, 1.0f);
            animator.setDuration(300);
            animator.start();
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(btnSwitch, "alpha", 0.0f, 1.0f);
            animator1.setDuration(300);
            animator1.start();
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(btnBeauty, "alpha", 0.0f, 1.0f);
            animator2.setDuration(300);
            animator2.start();
        }
        mOpened = !mOpened;
    }

    /**
     * Same fan as opentomenu for the five share rows. The local names llflash, llSwitch and
     * llBeaty here hold share rows.
     */
    private void openShareMenu() {
        //初始化位置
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

        // Array order sets each row's height: the wechat row moves 1 step of dip2px(50) and the qq
        // row 5 steps, the highest.
        LinearLayout[] linearLayouts = new LinearLayout[]{llWeChat, llWeBo, llflash, llSwitch, llBeaty};

        if (mShareOpened) {
            for (int i = 0; i < linearLayouts.length; i++) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(linearLayouts[i], "translationY", -((i + 1) * CommonUtils.dip2px(getActivity(), 50)), 0);
                animator.setDuration(300);
                animator.start();
            }

            ObjectAnimator animator = ObjectAnimator.ofFloat(btnQQ, "alpha", 1.0f, 0.0f);
            animator.setDuration(300);
            animator.start();
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(btnQQSpace, "alpha", 1.0f, 0.0f);
            animator1.setDuration(300);
            animator1.start();
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(btnFriendsCircle, "alpha", 1.0f, 0.0f);
            animator2.setDuration(300);
            animator2.start();
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(btnWeBo, "alpha", 1.0f, 0.0f);
            animator3.setDuration(300);
            animator3.start();
            ObjectAnimator animator4 = ObjectAnimator.ofFloat(btnWeChat, "alpha", 1.0f, 0.0f);
            animator4.setDuration(300);
            animator4.start();
        } else {
            for (int i = 0; i < linearLayouts.length; i++) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(linearLayouts[i], "translationY", 0, -((i + 1) * CommonUtils.dip2px(getActivity(), 50)));
                animator.setDuration(300);
                animator.start();
            }

            ObjectAnimator animator = ObjectAnimator.ofFloat(btnQQ, "alpha", 0.0f, 1.0f);
            animator.setDuration(300);
            animator.start();
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(btnQQSpace, "alpha", 0.0f, 1.0f);
            animator1.setDuration(300);
            animator1.start();
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(btnFriendsCircle, "alpha", 0.0f, 1.0f);
            animator2.setDuration(300);
            animator2.start();
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(btnWeBo, "alpha", 0.0f, 1.0f);
            animator3.setDuration(300);
            animator3.start();
            ObjectAnimator animator4 = ObjectAnimator.ofFloat(btnWeChat, "alpha", 0.0f, 1.0f);
            animator4.setDuration(300);
            animator4.start();
        }
        mShareOpened = !mShareOpened;
    }


    /**
     * Counts how many of the three animator flags are false, from 0 to 3.
     */
    public int checkStatus() {
        int counter = 0;
        if (!animator1Status) {
            counter++;
        }
        if (!animator2Status) {
            counter++;
        }
        if (!animator3Status) {
            counter++;
        }
        return counter;
    }

    boolean animator1Status;
    boolean animator2Status;
    boolean animator3Status;

    /**
     * Both bullet lanes, created on first use by startBullet; list order decides which idle lane
     * is preferred.
     */
    ArrayList<BulletStatus> bulletStatuses;

    /**
     * Offers a bullet to the first idle lane and returns true, or queues it and returns false.
     * With three bullets at once, lanes 1 and 2 each take one and the third waits until a lane's
     * animation ends and MSG_REMOVE_BULLET sends it back here. Lanes are created lazily because
     * their views exist only after initView.
     */
    public boolean startBullet(String userName, String content, String avatar) {

        if (bulletStatuses == null) {
            bulletStatuses = new ArrayList<>();
            mBulletStatus = new BulletStatus(ll_bullet_body, tvUserName, tvContent, sdv);
            bulletStatuses.add(mBulletStatus);
            mBulletStatus2 = new BulletStatus(ll_bullet_body2, tvUserName2, tvContent2, sdv1);
            bulletStatuses.add(mBulletStatus2);
        }


        for (int i = 0; i < bulletStatuses.size(); i++) {
            if (!bulletStatuses.get(i).excuting) {
                bulletStatuses.get(i).startBullet(userName, content, avatar);
                return true;
            }
        }

        Bullet bullet = new Bullet(userName, content, avatar);
        if (concurrentLinkedQueue == null) {
            concurrentLinkedQueue = new ConcurrentLinkedQueue();
        }
        concurrentLinkedQueue.add(bullet);

        return false;
    }

    /**
     * Waiting bullets, created by startBullet on first overflow; MSG_REMOVE_BULLET takes one entry
     * each time a lane animation ends.
     */
    private ConcurrentLinkedQueue concurrentLinkedQueue = null;


    /**
     * Fills the entity's display fields from the gift catalogue by id, then plays it full screen
     * now or queues it. The lookup does not stop at a match, so with duplicate ids the last wins;
     * before request 26 fills gifts the entity passes on unchanged. The first gift creates the
     * full-screen state, which needs the fragment view.
     */
    public void showGift(final ShowGiftEntity showGiftEntity) {

        if (gifts != null) {
            for (int i = 0; i < gifts.length; i++) {
                if (gifts[i].getGiftId() == showGiftEntity.getGiftId()) {
                    showGiftEntity.setGiftImage(gifts[i].getImgUrl());
                    showGiftEntity.setGiftName(gifts[i].getName());
                    gifts[i].getAnimate();
                    showGiftEntity.setGiftUrl(gifts[i].getGiftImgUrl());
                    showGiftEntity.setBatchCnt(gifts[i].getBatchCnt());
                }
            }
        }

        if (fullScreenGiftStatus == null) {
            fullScreenGiftStatus = new FullScreenGiftStatus("");
            fullScreenGiftStatus.startGiftShow(showGiftEntity);
        } else if (fullScreenGiftStatus.isShowing()) {
            fullScreenGiftStatus.addQueue(showGiftEntity);
        } else {
            fullScreenGiftStatus.startGiftShow(showGiftEntity);
        }
    }

    /**
     * Created by the first showGift; onDestroy cancels its timer.
     */
    private FullScreenGiftStatus fullScreenGiftStatus;

    public void showTextMessage(IMMessageEntity messageEntity) {
        accessMessage(messageEntity);
    }

    /**
     * 在UI添加文本消息
     */
    public void accessMessage(final IMMessageEntity msg) {
        // Appends to the list behind commonAdapter, refreshes, and jumps to the last row; with a
        // single row there is nothing to scroll.
        TLog.analytics("msg =====> ");
        mMessageEntitys.add(msg);

        commonAdapter.notifyDataSetChanged();
        if (mListViewMsgItems.getCount() > 1)
            mListViewMsgItems.setSelection(mListViewMsgItems
                    .getCount() - 1);
    }

    public void updateOnliner(int count) {
        tvViewerCount.setText(String.valueOf(count));
    }

    public void heartFly(int index) {
        periscopeLayout.addHeart(index);
    }


    /**
     * Set by aTSb and cleared after the next send; while true a chat message goes out as kind 3
     * with mAtSb as its target.
     */
    private boolean isAtAction;

    /**
     * Seven heart drawables; colours are 1-based elsewhere, so colour c is drawn with hearts[c -
     * 1].
     */
    private int[] hearts =
            {R.drawable.heart1,
                    R.drawable.heart2,
                    R.drawable.heart3,
                    R.drawable.heart4,
                    R.drawable.heart5,
                    R.drawable.heart6,
                    R.drawable.heart7};


    public void aTSb(final String sb) {

        // After 100 ms this opens the chat input, enters @ mode and prefills @name: with the
        // cursor after the colon; for the name abc the field reads @abc: and the cursor sits at 5.
        // Deleting the prefix by hand does not leave @ mode.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startInput();
                isAtAction = true;
                mAtSb = sb;
                String etShowStr = "@" + sb + ":";
                mETchat.setText(etShowStr);
                mETchat.setSelection(etShowStr.length());

            }

        }, 100);


    }

    interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * RecyclerView adapter over the mViewerList it was given; processTaskFinish replaces that same
     * list's contents in place and then notifies, so the adapter sees new viewers.
     */
    class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
        private LayoutInflater mInflater;
        private List<RoomViewersDataUsers> mDatas;
        private OnItemClickLitener mOnItemClickLitener;

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        public GalleryAdapter(Context context, List<RoomViewersDataUsers> datats) {
            mInflater = LayoutInflater.from(context);
            mDatas = datats;
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public GalleryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = mInflater.inflate(R.layout.activity_index_gallery_item, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.mImg = (SimpleDraweeView) view.findViewById(R.id.host_avater);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
            String path = mDatas.get(i).getUser().getHeadImgUrl();
            // An empty avatar URL falls back to headbg_placeholder, which also replaces an image
            // left over from a recycled row.
            if (!TextUtils.isEmpty(path)) {
                Uri uri = Uri.parse(path);
                viewHolder.mImg.setImageURI(uri);
            } else {
                viewHolder.mImg.setImageResource(R.drawable.headbg_placeholder);
            }

            //如果设置了回调，则设置点击事件
            if (mOnItemClickLitener != null) {
                // The click reports the position captured at bind time, and the listener set in
                // initView indexes mViewerList with it.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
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

    public void keyboardState(boolean isShow){
    }

    /**
     * Shows and focuses the chat field, then asks the input service for the keyboard on it.
     */
    public void startInput() {
        mETchat.setVisibility(View.VISIBLE);
        mETchat.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mETchat, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    public void reportCurrentHostView(long userId, View v) {
        reportPopupWindowState(v, report_pop);
    }

    /**
     * 弹出举报话题菜单
     *
     * @param pop
     */
    private void reportPopupWindowState(View v, PopupWindow pop) {
        // A second call while the menu is showing dismisses it.
        if (pop.isShowing()) {
            pop.dismiss();
        } else {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // The content is measured at exactly the screen width with unbounded height so its
            // height is known before showing; the popup's top is then v's screen y minus that
            // height, putting it right above v. For v at y 1500 and a 400 px menu, it appears at y
            // 1100.
            pop.getContentView().measure(View.MeasureSpec.makeMeasureSpec(currDisplay.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            pop.showAtLocation(v, Gravity.NO_GRAVITY, 0, location[1] - pop.getContentView().getMeasuredHeight());
        }
    }

    // 参数排序后签名
    private String getSign(String userid, String reason, String tx, String ty) {
        // Sorting makes the signature independent of argument order: the values 9, abc, 10, x sort
        // as strings to 10, 9, abc, x. list.toString() then yields the bracketed, comma-and-space
        // separated text that MD5.sign signs with the key in UTF-8.
        List<String> list = new ArrayList<String>();
        list.add(userid);
        list.add(reason);
        list.add(tx);
        list.add(ty);

        Collections.sort(list);
        String sign = MD5.sign(list.toString(), "YOUR_SIGN_KEY", "utf-8");
        return sign;
    }

    public void showChatEntry() {
        // Shows the viewer chat entry, the same view initView makes visible for viewers.
        View fll = view.findViewById(R.id.ll_chat_entry);
        fll.setVisibility(View.VISIBLE);
    }
    //键盘处理

    public void hideSoftkey() {
        // Uses the imm cached in initialize and the chat field's window token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mETchat.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard, folds the share menu if it is out and restores the bottom bar, closing
     * the gift panel if it is up.
     */
    public void hiddenNotify(){
        hideSoftkey();
        if (mShareOpened) {
            openShareMenu();
        }
        showBottomArea(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // shareHelper sees results before the base class so share callbacks are handled.
        shareHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reached from MSG_CREATEROOM_SERVER_OK after request 27 succeeds. The room id serves as both
     * room and relation id, and the stream is requested as HLS with a fixed channel name and
     * description.
     */
    private void pushStreamAction(int roomStr) {
        TIMAvManager.RoomInfo roomInfo = TIMAvManager.getInstance().new RoomInfo();
        roomInfo.setRoomId(roomStr);
        roomInfo.setRelationId(roomStr);

        mStreamParam = TIMAvManager.getInstance().new StreamParam();
        mStreamParam.setChannelName("pushStreamHLS");
        // The log prints StreamTypeCode before it is set to 2, so the first push logs 0.
        Log.d(TAG, "setParamAndPush " + StreamTypeCode);
        StreamTypeCode = 2;
        mStreamParam.setEncode(TIMAvManager.StreamEncode.HLS);
        mStreamParam.setChannelDescr("pushStreamHLS");
        pushAction(roomInfo);
    }

    /**
     * Channel id from the last successful push.
     */
    private long streamChannelID;
    private TIMAvManager.StreamParam mStreamParam;

    /**
     * On error 40000415, "1" is reported in place of a URL; any other error shows the activity's
     * failure dialog.
     */
    private void pushAction(TIMAvManager.RoomInfo roomInfo) {
        TIMAvManager.getInstance().requestMultiVideoStreamerStart(roomInfo, mStreamParam, new
                TIMValueCallBack<TIMAvManager.StreamRes>() {
                    @Override
                    public void onError(int i, String s) {

                        Log.e(TAG, "url error " + i + " : " + s);
                        if (i == 40000415) {
                            reportHLSInfo("1");
                        } else {
                            ((AvActivity) getActivity()).createFailedNotifyAlertDialog();
                        }
                    }

                    @Override
                    public void onSuccess(TIMAvManager.StreamRes streamRes) {

                        //获取所有链接(包括rtmp和hls)
                        List<TIMAvManager.LiveUrl> liveUrls = streamRes.getUrls();
                        //保存通道id
                        streamChannelID = streamRes.getChnlId();
                        // Only the first URL is reported, and only when one or two URLs come back;
                        // any other count reports null.
                        mPush = true;
                        Log.e(TAG, liveUrls.toString());

                        int length = liveUrls.size();
                        Log.e(TAG, "url success size  : " + length);

                        String url = null;
                        if (length == 1) {
                            TIMAvManager.LiveUrl avUrl = liveUrls.get(0);
                            url = avUrl.getUrl();
                        } else if (length == 2) {
                            TIMAvManager.LiveUrl avUrl = liveUrls.get(0);
                            url = avUrl.getUrl();
                            TIMAvManager.LiveUrl avUrl1 = liveUrls.get(1);
                            avUrl1.getUrl();
                        }
                        reportHLSInfo(url);

                    }
                });

    }

    /**
     * 如果SDK推流成功需要通过此方法向自己的服务器报告HLS地址
     */
    public void reportHLSInfo(String url) {
        // Stores the URL and sends request 30 with mRoomId; its reply calls shareTo, which either
        // tells the activity it is ready or opens the chosen share.
        mPushStreamUrl = url;
        TaskHelper.reportHLSURL(getActivity(), mListener, 30, String.valueOf(mRoomId), mPushStreamUrl);
    }


    /**
     * Reply dispatcher for every request sent with mListener, keyed by request code: 23 create
     * room, 26 gift list, 27 group report, 28 host report, 30 HLS report, 31 app config, 34
     * viewers, 35 artist info, 36 free gifts, 46 user info. Only result 0 is parsed; the only
     * other case handled is 23, which closes the loading dialog.
     */
    @Override
    protected void processTaskFinish(int result, int request, Object entity) {
        if (result == 0) {
            if (request == 23) { // 创建房间
                if (entity != null) {
                    String response = entity.toString();

                    if (!TextUtils.isEmpty(response)) {
                        CreateRoomResult createRoomResult = (CreateRoomResult) ResultParser.parseCommonResult(response,
                                CreateRoomResult.class);
                        if (createRoomResult != null) {
                            int code = createRoomResult.getCode();
                            // A non-200 code closes the dialog and shows the server's display
                            // text. On 200 the room id and title are stored, handed to the
                            // activity, and a broadcast announces that the room number is ready.
                            if (code != 200) {
                                hiddenWaitingDialog();
                                CommonUtils.showToast(getActivity(), createRoomResult.getDisplay());
                            } else {
                                CreateRoomData createRoomData = createRoomResult.getData();
                                if (createRoomData != null) {
                                    mRoomId = createRoomData.getRoomId();
                                    mLiveTitleString = createRoomData.getTitle();
                                    ((AvActivity) getActivity()).setRoomId(mRoomId);
                                    //发送广播创建群组（房间）
                                    ctx.sendBroadcast(new Intent("com.tencent.avsdk.ACTION_CREATE_ROOM_NUM_COMPLETE"));

                                }
                            }
                        }
                    }
                }
            } else if (request == 27) { //点击开始直播，上报GROUPID
                if (entity != null) {
                    String response = entity.toString();

                    if (!TextUtils.isEmpty(response)) {
                        CreateRoomResult createRoomResult =
                                (CreateRoomResult) Utils.parseCommonResult(response,
                                        CreateRoomResult.class);
                        if (createRoomResult != null) {
                            if (createRoomResult.getCode() == 200) {
                                TLog.analytics("GROUPID IS REPORTED.");
                                // Code 200 moves start-up on to the stream push through mHandler.
                                mHandler.sendEmptyMessage(MSG_CREATEROOM_SERVER_OK);
                            }
                        }
                    }
                }
            } else if (request == 31) { // 获取应用配置
                if (result == 0) {
                    if (entity != null) {
                        String response = entity.toString();
                        if (!TextUtils.isEmpty(response)) {
                            APPConfigResult appConfigResult =
                                    (APPConfigResult) Utils.parseCommonResult(response,
                                            APPConfigResult.class);
                            if (appConfigResult != null) {
                                if (appConfigResult.getCode() == 200) {
                                    TLog.analytics("Get APP config info is success.");
                                }
                                // Configs are read whatever the code; only transcoding_status and
                                // heartbeat_interval_time are kept, and entries with an empty key
                                // are skipped.
                                AppConfigData appConfigData = appConfigResult.getData();
                                if (appConfigData != null) {
                                    AppConfigDataConfigs[] appConfigDataConfigses =
                                            appConfigData.getConfigs();
                                    if (Utils.isNotNull(appConfigDataConfigses)) {
                                        for (int i = 0; i < appConfigDataConfigses.length; i++) {
                                            AppConfigDataConfigs configDataConfigses =
                                                    appConfigDataConfigses[i];
                                            if (Utils.isNotNull(configDataConfigses) &&
                                                    !configDataConfigses.getUniqueKey().isEmpty()) {
                                                if (configDataConfigses.getUniqueKey()
                                                        .equals("transcoding_status")) {
                                                    isTransform =
                                                            configDataConfigses.getUniqueVal();
                                                } else if (configDataConfigses.getUniqueKey()
                                                        .equals("heartbeat_interval_time")) {
                                                    heartbeatInterval =
                                                            configDataConfigses.getUniqueVal();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    TLog.analytics("REQUEST_GET_APP_CONFIG request failed!");
                }
            } else if (request == 30) { // 上报HLS地址
                if (result == 0) {
                    if (entity == null) {
                        return;
                    }
                    String response = entity.toString();
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }
                    Result heartbeatResult =
                            Utils.parseCommonResult(response, Result.class);
                    if (heartbeatResult != null && heartbeatResult.getCode() == 200) {
                        TLog.analytics("HLS is reported!.");
                    }
                }

                // Reached only when the HLS reply body is non-empty, whatever its code; shareTo
                // then finishes start-up.
                shareTo(mShareType);
            } else if (request == 34) { // 房间成员
                if (entity != null) {
                    String response = entity.toString();
                    if (!TextUtils.isEmpty(response)) {
                        RoomViewerResult roomViewerResult =
                                (RoomViewerResult) Utils.parseCommonResult(response,
                                        RoomViewerResult.class);
                        if (roomViewerResult != null) {
                            RoomViewersData roomViewersData = roomViewerResult.getData();
                            if (roomViewersData != null) {
                                RoomViewersDataUsers[] usrs = roomViewersData.getUsers();
                                if(usrs != null){
                                    // The viewer list is replaced in place so the adapter sees the
                                    // new users; a null users array leaves the old list.
                                    List<RoomViewersDataUsers> users = Arrays.asList(usrs);
                                    if (users.size() >= 0) {
                                        mViewerList.clear();
                                        mViewerList.addAll(users);
                                    }
                                    mViewerAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            } else if (request == 26) { // 礼物列表
                if (entity != null) {
                    String response = entity.toString();
                    if (!TextUtils.isEmpty(response)) {
                        GiftListResult giftListResult =
                                (GiftListResult) Utils.parseCommonResult(response,
                                        GiftListResult.class);
                        if (giftListResult != null) {
                            // A non-200 code only shows a toast; any data present is still used.
                            if (giftListResult.getCode() != 200) {
                                Toast.makeText(getActivity(),"GIFT LIST ERROR!",Toast.LENGTH_SHORT).show();
                            }
                            GiftListData data = giftListResult.getData();
                            if (data != null) {
                                gifts = data.getGifts();
                                if (gifts != null) {
                                    for (int i = 0; i < gifts.length; i++) {
                                        // Each gift is also stored in the shared
                                        // GiftHelper.giftsHashMap keyed by gift id.
                                        GiftHelper.giftsHashMap.put(gifts[i].getGiftId(),gifts[i]);
                                    }
                                }
                                // Only viewers get the list in the gift pager; the host flag is
                                // read from the intent again here.
                                if (gifts != null && !((AvActivity)getActivity()).getIntent().getBooleanExtra("isHost",false))
                                    cycleViewPager.setGiftListDataGifts(gifts);
                                getFreeGiftState();

                            }
                        }
                    }
                }
            } else if (request == 35) { // 房间主播信息
                if (entity != null) {
                    String response = entity.toString();
                    if (!TextUtils.isEmpty(response)) {
                        ArtistInfoResult artistInfoResult =
                                (ArtistInfoResult) Utils.parseCommonResult(response,
                                        ArtistInfoResult.class);
                        if (artistInfoResult != null) {
                            ArtistInfoData artistInfoData = artistInfoResult.getData();
                            if (artistInfoData != null) {
                                // The stored artist is later used by name taps, the host card and
                                // shareTo.
                                mArtistUserInfo = artistInfoData.getUser();
                                if (mArtistUserInfo != null) {
                                    tvYuanBean.setText(String.valueOf(mArtistUserInfo.getIncome()));
                                    String headAvater = mArtistUserInfo.getHeadImgUrl();
                                    if (!TextUtils.isEmpty(headAvater)) {
                                        Uri uri = Uri.parse(headAvater);
                                        mSDVHostAvater.setImageURI(uri);
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (request == 28) { // 举报主播
                if (entity != null) {
                    String response = entity.toString();
                    if (!TextUtils.isEmpty(response)) {
                        Result reportResult =
                                (Result) Utils.parseCommonResult(response,
                                        Result.class);
                        if (reportResult != null) {
                            if (reportResult.getCode() == 200) {
                                CommonUtils.showToast(getActivity(), "举报成功");
                            } else {
                                CommonUtils.showToast(getActivity(), reportResult.getDisplay());
                            }
                        }
                    }
                }
            } else if (request == 46) { // 用户信息
                // Unlike the other codes, the entity is used as an already parsed UserInfoResult
                // rather than a response string.
                if (entity != null && entity instanceof UserInfoResult) {
                    UserInfoResult userInfoResult = (UserInfoResult) entity;
                    if (userInfoResult.getCode() == 200) {
                        UserInfoEntity userInfoEntity = userInfoResult.getData();
                        if (userInfoEntity != null) {
                            userInfoEntity.getUser();

                        }
                    } else {
                        YuanApp.getMyApplication().showWarnToast(userInfoResult.getMsg());
                    }
                }
            }else if (request == 36) { // 免费礼物数量
                if (entity != null) {
                    String response = entity.toString();
                    if (!TextUtils.isEmpty(response)) {
                        FreeGiftResult freeGiftResult =
                                (FreeGiftResult) Utils.parseCommonResult(response,
                                        FreeGiftResult.class);
                        if (freeGiftResult != null) {
                            if (freeGiftResult.getCode() == 200) {
                                FreeGiftData data = freeGiftResult.getData();
                                if( data != null ) {
                                    int count = data.getCount();
                                    // The free gift count reaches the pager only on code 200 with
                                    // data.
                                    cycleViewPager.updateFreeGiftInfo(count);
                                }
                            }
                        }
                    }
                }
            }
        } else if (request == 23) {
            hiddenWaitingDialog();
        }
    }

    private String mPushStreamUrl = "";

    /**
     * 点击开始直播，上报GROUPID
     */
    public void createLive() {
        // Sends request 27 with mRoomId from request 23, mGroupId from setGroupId and the
        // per-fragment mFileName; on success mHandler starts the stream push.
        TaskHelper.reportRoomIdAndGroupId(getActivity(), mListener,
                27, String.valueOf(mRoomId),
                mGroupId, mFileName, "1");
    }

    /**
     * Share target for shareTo: 0 none, 1 webo, 2 qq, 3 qq space, 4 wechat, 5 friend circle, as
     * set by the buttons in onClick.
     */
    private int mShareType;
    private String mUserId;

    /**
     * 根据分享类型进行分享
     *
     * @param shareType
     */
    private void shareTo(int shareType) {

        // Type 0 only tells the activity it is ready. Otherwise a share entity is built and handed
        // to shareHelper with the type.
        if (shareType == 0) {
            ((AvActivity) getActivity()).ready();
        } else {
            // The link is the webview_h5_share_url config value with userId and roomId appended,
            // such as base?userId=U&roomId=R; an empty base stays empty.
            String url = YuanApp.getMyApplication().getConfigs("webview_h5_share_url").getUniqueVal();
            if (!TextUtils.isEmpty(url)) {
                url = url + "?userId=" + mUserId + "&roomId=" + mRoomId;
            }

            String thumUrl = null;
            String titleStr;
            StringBuilder builder = new StringBuilder();
            // Hosts describe themselves from their own record; viewers use the loaded artist, with
            // an empty name and no thumbnail if the artist is not loaded or has no nickname.
            if (isHost) {
                builder.append("要优雅不要污！" + (userInfoEntity.getUser().getNickname() != null ? userInfoEntity.getUser().getNickname() : "")
                        + "正在元TV直播，小伙伴们速来围观！");
                titleStr = (userInfoEntity.getUser().getNickname() != null ? userInfoEntity.getUser().getNickname() : "") + "直播中";
                thumUrl = userInfoEntity.getUser().getHeadImgUrl();
            } else {
                String nickName = "";
                if(mArtistUserInfo != null && !TextUtils.isEmpty(mArtistUserInfo.getNickname())){
                    nickName = mArtistUserInfo.getNickname();
                    thumUrl = mArtistUserInfo.getHeadImgUrl();
                }

                builder.append("要优雅不要污!" + nickName + "正在元TV直播，小伙伴们速来围观！");
                titleStr = nickName + "直播中";
            }

            ShareEntity shareEntity;


            // Type 5 uses the description text as its title too; every other type uses the
            // nickname title.
            if (5 == shareType) {
                shareEntity = new ShareEntity(
                        1009,
                        builder.toString(),
                        builder.toString(),
                        url,
                        thumUrl,
                        null,
                        null,
                        true,
                        null
                );
            } else {
                shareEntity = new ShareEntity(
                        1009,
                        titleStr,
                        builder.toString(),
                        url,
                        thumUrl,
                        null,
                        null,
                        true,
                        null
                );
            }


            shareHelper.doShare(shareType, shareEntity);

        }
    }

    public void hiddenWaitingDialog() {
        // Dismissal is posted 10 ms later through mHandler instead of done inline; nothing happens
        // if the dialog is null or already closed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        }, 10);
    }

    /**
     * 创建房间loading
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Must be called before createLive, which sends this group id.
     */
    public void setGroupId(String groupIdStr) {
        mGroupId = groupIdStr;
    }

}
