/*
 * Drives the overlay of a live room screen hosted by AvActivity, for the host or for a viewer as
 * chosen by the "isHost" intent extra: chat list, viewer avatars, share and camera-tool menus,
 * gift panel, bullet comments, hearts and full-screen gifts. Server calls go through TaskHelper
 * with numeric request codes and come back to processTaskFinish, which fills shared fields such as
 * gifts, mArtistUserInfo and mRoomId. For the host, room creation is a chain: request 23 commits
 * the title and broadcasts, request 27 (sent by createLive) posts MSG_CREATEROOM_SERVER_OK, the
 * HLS push starts, request 30 reports the stream URL, and then shareTo runs. mHandler runs
 * keyboard-resize layout changes, bullet queue draining and these room steps on the thread that
 * built the fragment. Bullets, full-screen gifts and the bottom/gift panels each keep busy flags
 * and queues so new items wait for the running animation.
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

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tencent.TIMValueCallBack;
import com.tencent.av.TIMAvManager;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.tools.openshare.ShareEntity;
import com.quaviro.utils.YuanSecret;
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
import com.selmero.yuan.commonutils.SoftKeyboardUtil;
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

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RoomContentFragment extends BaseFragment implements View.OnClickListener{

    private static final int DIALOG_LOGIN = 0; // 登录中Dialog
    private static final int DIALOG_LOGOUT = 1; // 正在退出Dialog
    private static final int DIALOG_LOGIN_ERROR = 2; // 登录出错Dialog
    /**
     * Message codes for mHandler: MSG_RESIZE comes from the chat ResizeLayout, MSG_RESIZE_RELEASE
     * from the release-page ResizeLayout, MSG_CREATEROOM_SERVER_OK from a successful request 27,
     * and MSG_REMOVE_BULLET from a finished bullet animation.
     */
    private static final int MSG_RESIZE = 1;
    public static final int MSG_CREATEROOM_SERVER_OK = 2;
    public static final int MSG_CREATEROOM_TIMEOUT = 3;
    private static final int MSG_START_PUSH = 4;
    private static final int MSG_RESIZE_RELEASE = 5;
    private static final int MSG_ADD_BULLET = 5;
    private static final int MSG_REMOVE_BULLET = 6;
    /**
     * Sent as arg1 of resize messages; the handler only tests arg1 == 1, so BIGGER means the
     * layout grew (keyboard gone) and SMALLER, or any other value, means it shrank (keyboard up).
     */
    private static final int BIGGER = 1;
    private static final int SMALLER = 2;

    private static final String TAG = "RoomContentFragment";
    public static final int MAX_TIMEOUT = 5000;
    /**
     * Root view of the overlay; initialize inflates it only while it is null, so a later call
     * returns the same inflated tree with all the fields found by initView.
     */
    private View view = null;
    private Display currDisplay;
    private YuanApp mQavsdkApplication;
    private QavsdkControl mQavsdkControl;
    private LinearLayout llHostShares;
    private TextView tvViewerCount;
    private TextView tvYuanBean;
    private ListView mListViewMsgItems;
    private ArrayList<IMMessageEntity> mMessageEntitys;// 消息列表
    private CommonMoreStyleAdapter<IMMessageEntity> commonAdapter;// 消息列表adapter
    private LinearLayout llHostTools;
    private Button btnFlash;
    private Button btnSwitch;
    private Button btnBeauty;
    private Button btnQQ;
    private Button btnQQSpace;
    private Button btnFriendsCircle;
    private Button btnWeBo;
    private Button btnWeChat;
    private TextView tv_tangyuan_lable;
    private TextView mTvBullet;
    private LinearLayout mllBullet;
    private String mGroupId;// 房间群组Id
    private PeriscopeLayout periscopeLayout;
    private TextView tv_wall_time;

    private LinearLayout ll_gift_show_area_one;
    private LinearLayout ll_gift_show_area_two;
    private InputMethodManager imm;
    /**
     * clearSelect compares a new tap against this value, so tapping the highlighted target a
     * second time clears every highlight and resets it to 0.
     */
    int selectedId;// 当前选择id为了标注使用 0 没有 id 1 微博 2 微信好友3 微信朋友圈 4 qq好友 5 qq空间

    private TextView tv_title_length;
    private EditText mEditTextLiveTitle;
    private Button btn_close;
    /**
     * Follows the title field on every edit and is overwritten with the title the server returns
     * once room creation (request 23) succeeds.
     */
    private String mLiveTitleString = "";
    /**
     * Holds the URL last handed to reportHLSInfo, which may be null or "1" depending on how the
     * push request ended.
     */
    private String mPushStreamUrl = "";
    private Button mButtonShow;
    private RelativeLayout ll_bottom_area;//底部虚拟键盘输入区域
    private TextView tvUserName;
    private TextView tvUserName2;
    private TextView tvContent;
    private TextView tvContent2;
    private LinearLayout ll_bullet_body;// 子弹动画视图
    private LinearLayout ll_bullet_body2;
    /**
     * The two bullet lanes; startBullet creates them and the list together on its first call, and
     * hands each new bullet to the first lane that is not animating.
     */
    BulletStatus mBulletStatus;
    BulletStatus mBulletStatus2;
    ArrayList<BulletStatus> bulletStatuses;

    private GiftViewPager cycleViewPager;

    private EditText mETchat;
    private Button btn_send;

    private SimpleDraweeView sdv;
    private SimpleDraweeView sdv1;

    /**
     * True only while a slide-in or slide-out of the bottom bar or gift panel runs; every
     * show/hide method starts its animation only when both flags are false, so taps during a slide
     * are ignored.
     */
    private boolean showing = false;
    private boolean hiddening = false;
    private boolean isHost;
    private PopupWindow report_pop;
    private View report_menu_view;
    private SimpleDraweeView mSDVHostAvater;

    private LoadingDialog mLoadingDialog;
    public ShareHelper shareHelper;
    private Button btn_webo_space_share;
    private Button btn_wechat_space_share;
    private Button btn_friend_circle_space_share;
    private Button btn_qq_share;
    private Button btn_qq_space_share;
    private RelativeLayout rl_for_click;
    private int mShareType;
    private int mCreateRoomErrorCode = 0;
    /**
     * Toggled at the end of openShareMenu and openToolsMenu; a false value means the next call
     * opens the menu, a true value means it closes it.
     */
    boolean mShareOpened;
    boolean mOpened;
    boolean animator1Status  ;
    boolean animator2Status  ;
    boolean animator3Status ;

    /**
     * Set by aTSb when a user long-presses a name; btn_send sends the next text as an @ message to
     * mAtSb and then clears both.
     */
    private String mAtSb;
    private boolean isAtAction;
    private AvActivity ctx = null;

    private MyRecyclerView mViewerRecyclerView;
    private List<RoomViewersDataUsers> mViewerList;
    private GalleryAdapter mViewerAdapter;
    private UserInfoEntity userInfoEntity;
    private FrameLayout fragment_gift_viewpager_content;

    /**
     * True while the bottom input bar is shown; gift() sets it false when the bar has slid away
     * and the gift panel comes in, and the bar's slide-in sets it true again.
     */
    private boolean showState = true;
    private ResizeLayout layout;
    private Random random = new Random();
    /**
     * Bullets waiting for a free lane, created on the first overflow in startBullet; each
     * MSG_REMOVE_BULLET takes out exactly one, oldest first.
     */
    private ConcurrentLinkedQueue concurrentLinkedQueue = null;
    LinkedList<Integer> linkedListHearts = new LinkedList<>();
    private GiftStatus giftStatus;
    /**
     * Created without an explicit Looper, so it is tied to the thread constructing the fragment;
     * every case below therefore touches views on that thread, and callers from other threads send
     * messages instead of changing views directly.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Keyboard hidden (arg1 1): chat input hides, the tap layer drops back to 0 and
                // the bottom bar shows. Keyboard shown: the chat input appears and the tap layer
                // is lifted by sHeight (keyboard height minus 20dp) so its content stays above the
                // keyboard.
                case MSG_RESIZE:
                    if (msg.arg1 == 1) {//变大模式
                        chat_room.setVisibility(View.GONE);
                        rl_for_click.setTranslationY(0);
                        ll_bottom_area.setVisibility(View.VISIBLE);
                    } else {
                        chat_room.setVisibility(View.VISIBLE);
                        rl_for_click.setTranslationY(-sHeight);
                        ll_bottom_area.setVisibility(View.GONE);
                    }
                    break;
                // Reached after request 27 succeeds; starts the HLS push for the room id stored by
                // request 23.
                case MSG_CREATEROOM_SERVER_OK:
                    pushStreamAction(mRoomId);
                    break;

                // Clears the create and close flags on the AV control so a later create can run;
                // the null check skips this when no control is set.
                case MSG_CREATEROOM_TIMEOUT:
                    if (mQavsdkControl != null) {
                        mQavsdkControl.setCreateRoomStatus(false);
                        mQavsdkControl.setCloseRoomStatus(false);
                    }
                    break;
                // A lane just finished, so the oldest waiting bullet goes back through
                // startBullet, which finds that freed lane; one bullet is moved per finished
                // animation, leaving the rest queued.
                case MSG_REMOVE_BULLET:{
                    if (concurrentLinkedQueue != null && !concurrentLinkedQueue.isEmpty()) {
                        Bullet bullet = (Bullet) concurrentLinkedQueue.remove();
                        startBullet(bullet.userName, bullet.content, bullet.avatar);
                    }
                }
                break;
                // Places the release page's bottom block: with the keyboard hidden it is pinned
                // 42dp above the parent bottom, the second setMargins replacing the 20dp side
                // margins; with the keyboard up it is centred vertically with 20dp side margins.
                case MSG_RESIZE_RELEASE: {
                    // Local lookup of the release page's block, a different view from the field of
                    // the same name, which is the live-room input area.
                    LinearLayout ll_bottom_area = (LinearLayout) view.findViewById(R.id.ll_bottom_area);
                    RelativeLayout.LayoutParams li2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (msg.arg1 == 1) {//变大模式
                        li2.setMargins(CommonUtils.dip2px(getActivity(), 20), 0, CommonUtils.dip2px(getActivity(), 20), 0);
                        li2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        int a = CommonUtils.dip2px(getActivity(),42);
                        li2.setMargins(0, 0, 0, a);
                        li2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    } else {
                        li2.setMargins(CommonUtils.dip2px(getActivity(), 20), 0, CommonUtils.dip2px(getActivity(), 20), 0);
                        li2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                        li2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    }
                    ll_bottom_area.setLayoutParams(li2);
                }
                break;

            }
            // Returning false lets the Handler fall back to its own handleMessage, which does
            // nothing for a plain Handler.
            return false;
        }
    });
    private View chat_room;
    /**
     * Kept current by the soft-keyboard observer in initialize; e.g. a 700px keyboard with 20dp
     * equal to 60px gives 640, the upward shift used by MSG_RESIZE.
     */
    private int sHeight;
    /**
     * Seven heart drawables; chat rows index them with heartColor - 1 and flyHeartEvent picks 0 to
     * 6 with random.nextInt(7).
     */
    private int[] hearts = {R.drawable.heart1, R.drawable.heart2, R.drawable.heart3, R.drawable.heart4, R.drawable.heart5, R.drawable.heart6, R.drawable.heart7};
    /**
     * Both filled from the app config reply (request 31) by matching the keys "transcoding_status"
     * and "heartbeat_interval_time".
     */
    private String isTransform;
    private String heartbeatInterval;
    /**
     * pushStreamAction logs its current value and then sets it to 2.
     */
    private int StreamTypeCode;
    private TIMAvManager.StreamParam mStreamParam;

    /**
     * Set true once requestMultiVideoStreamerStart reports success.
     */
    private boolean mPush;

    /**
     * For viewers it comes from the "roomId" intent extra in onViewCreated; for the host it stays
     * 0 until request 23 returns a room.
     */
    private int mRoomId;
    private String mUserId;
    //礼物
    private GiftListDataGifts[] gifts;
    private FullScreenGiftStatus fullScreenGiftStatus;
    private UserInfo mArtistUserInfo;
    /**
     * -1 until the first heart tap, then the randomly chosen heart colour kept for the rest of the
     * fragment's life; GiftStatus also passes it to showContinuityGift.
     */
    private int index=-1;//用来标识礼物的样式选择
    private int mLoginErrorCode = 0;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected View initialize(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = (AvActivity) getActivity();
        isHost = getActivity().getIntent().getBooleanExtra("isHost", false);
        currDisplay = getActivity().getWindowManager().getDefaultDisplay();
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        SoftKeyboardUtil.observeSoftKeyboard(getActivity(), new SoftKeyboardUtil.OnSoftKeyboardChangeListener() {

            @Override
            public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
                sHeight = softKeybardHeight - CommonUtils.dip2px(getActivity(), 20);

            }
        });
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_room_content, container, false);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userInfoEntity = UserDataController.getInstance().getUserInfo();
        if(isHost){
            mUserId = String.valueOf(userInfoEntity.getUser().getUserId());
        }else{
            mUserId = getActivity().getIntent().getExtras().getString("selfIdentifier");
        }
        initView();
        initViewReleaseUI();
        continueGiftHelper = new ContinueGiftHelper(getActivity(), ll_gift_show_area_one, ll_gift_show_area_two);
        getGiftList();
        if(isHost){
           if (userInfoEntity != null) {
                UserInfo userInfo = userInfoEntity.getUser();
                if (userInfo == null) {
                    // Returning here skips the artist-info request and the creation of
                    // shareHelper.
                    return;
                }
               tvYuanBean.setText(String.valueOf(userInfo.getIncome()));
                String headAvater = userInfo.getHeadImgUrl();
                if (!TextUtils.isEmpty(headAvater)){
                    Uri uri = Uri.parse(headAvater);
                    mSDVHostAvater.setImageURI(uri);
                }
            }
        }else{
            // Viewers join an existing room, so its id comes from the launching intent instead of
            // from room creation.
            mRoomId = getActivity().getIntent().getExtras().getInt("roomId");

        }
        getArtistInfo(String.valueOf(mRoomId));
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
        mListener = null;
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        shareHelper.onDestroy();
        if (fullScreenGiftStatus != null && fullScreenGiftStatus.timerCountDownTimer != null) {
            fullScreenGiftStatus.timerCountDownTimer.cancel();
        }
    }


    /**
     * Hides the host's title/start page that initView shows for the host; the view must already be
     * inflated.
     */
    public void hiddenReleasePage() {
        LinearLayout ll_release_page = (LinearLayout) view.findViewById(R.id.ll_release_page);
        ll_release_page.setVisibility(View.GONE);
    }

    private void initView() {
        if (isHost) {
            LinearLayout ll_release_page = (LinearLayout) view.findViewById(R.id.ll_release_page);
            ll_release_page.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_yuan_bean_info = (LinearLayout) view.findViewById(R.id.ll_yuan_bean_info);
        tv_wall_time = (TextView) view.findViewById(R.id.tv_wall_time);
        tvViewerCount = (TextView) view.findViewById(R.id.tv_viewer_count);
        tv_tangyuan_lable = (TextView) view.findViewById(R.id.tv_tangyuan_lable);
        tvYuanBean = (TextView) view.findViewById(R.id.tv_yuan_bean);
        mMessageEntitys = new ArrayList<IMMessageEntity>();
        // The report popup is built once; its four reason buttons and cancel all go through
        // onClick. A background drawable together with focusable true lets a touch outside close
        // it.
        report_menu_view = LayoutInflater.from(getActivity()).inflate(R.layout.report_menu_view, null);
        report_pop = new PopupWindow(report_menu_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        report_menu_view.findViewById(R.id.btn_reaction).setOnClickListener(this);
        report_menu_view.findViewById(R.id.btn_eroticism).setOnClickListener(this);
        report_menu_view.findViewById(R.id.btn_hang_video).setOnClickListener(this);
        report_menu_view.findViewById(R.id.btn_other).setOnClickListener(this);
        report_menu_view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        report_pop.setAnimationStyle(R.style.MenuAnimationFade);
        report_pop.setBackgroundDrawable(new BitmapDrawable());
        // The adapter is built only once; layout 0 (with avatar header) serves content types 2 and
        // 3, and layout 1 serves every other type.
        if (commonAdapter == null) {
            int[] a = {R.layout.message_with_header_item, R.layout.message_without_header_item};
            commonAdapter = new CommonMoreStyleAdapter<IMMessageEntity>(getActivity(), a, mMessageEntitys) {
                @Override
                public void init() {

                }

                // Maps content type 2 or 3 to view type 0 and any other type to 1, e.g. a gift row
                // (type 5) gets 1; getItemViewType repeats the same mapping so recycling reuses
                // rows of the matching layout.
                @Override
                public int getType(int position) {
                    int type = mMessageEntitys.get(position).getContent().getType();
                    if(type==2||type==3){
                        type = 0;
                    }else{
                        type = 1;
                    }
                    return type;
                }

                @Override
                public int getItemViewType(int position) {
                    int type = mMessageEntitys.get(position).getContent().getType();
                    if(type==2||type==3){
                        type = 0;
                    }else{
                        type = 1;
                    }
                    return type;
                }

                @Override
                public void convert(ViewHolderForMoreStyle viewHolder, IMMessageEntity t, int position) {
                    final String userId;
                    IMMessageEntityContent imMessageEntityContent = t.getContent();
                     userId = imMessageEntityContent.getUserId();
                    int type = t.getContent().getType();
                    TextView tv_lelel = (TextView) viewHolder.getView(R.id.tv_level);
                    tv_lelel.setText(t.getContent().getLevel());
                    tv_lelel.setVisibility(View.VISIBLE);
                    if(t.getContent().isArtist()){
                        tv_lelel.setBackgroundResource(R.drawable.level_rect);
                    }else {
                        tv_lelel.setBackgroundResource(R.drawable.level_rect_orange);
                    }
                    TextView tv_name = (TextView) viewHolder.getView(R.id.tv_name);
                    tv_name.setVisibility(View.VISIBLE);
                    // Picks whose profile to show: the logged-in user for their own messages, the
                    // room artist (with isLiving true) when the id matches mArtistUserInfo, or
                    // else a UserInfo built from the message fields.
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserInfo userInfo=null;
                            boolean isLiving = false;
                            //如果点击自己的头像，弹出用户中心信息，否则，跳转到点击对象中心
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
                                    userInfo.setUserId(Long.valueOf(imMessageEntityContent.getUserId()));
                                    //动态设置文字-表示用户等级或源见级别,主播
                                    if(imMessageEntityContent.isArtist()){
                                    userInfo.setExpLV(imMessageEntityContent.getLevel());}

                                    else{
                                    userInfo.setWealthLV(imMessageEntityContent.getLevel());}
                                    userInfo.setIsArtist(imMessageEntityContent.isArtist());

                                }
                            }
                            //此时，弹出个人信息Dialog
                            ((AvActivity) getActivity()).showAlertDialog(isLiving, userInfo);
                        }
                    };
                    tv_name.setText(t.getContent().getUserName());
                    tv_name.setOnClickListener(onClickListener);
                    View.OnLongClickListener onItemLongClickListener = new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            IMMessageEntityContent imMessageEntityContent = t.getContent();
                            aTSb(imMessageEntityContent.getUserName());
                            return true;
                        }
                    };
                    // Long press (start an @ reply) is only set on other users' names; the
                    // explicit null clears a listener left on a recycled row that showed someone
                    // else.
                    UserInfo userInfo = userInfoEntity.getUser();
                    if(userInfo !=null && !TextUtils.isEmpty(userId)){
                        if(!userId.equals(String.valueOf(userInfo.getUserId()))){
                            tv_name.setOnLongClickListener(onItemLongClickListener);
                        }else{
                            tv_name.setOnLongClickListener(null);
                        }
                    }
                    switch (type) {
                        // Join notice: hides the second line and the heart image, so a recycled
                        // gift or heart row does not keep them.
                        case 1:
                            LinearLayout ll_next = (LinearLayout) viewHolder.getView(R.id.ll_next);
                            ll_next.setVisibility(View.GONE);
                            ((TextView) viewHolder.getView(R.id.tv_content)).setText("来了");
                            ((TextView) viewHolder.getView(R.id.tv_content)).setTextColor(getActivity().getResources().getColor(R.color.white));
                            viewHolder.getView(R.id.tv_light).setVisibility(View.GONE);
                            break;
                        case 2:
                            ((TextView) viewHolder.getView(R.id.tv_content)).setText(t.getContent().getContent());
                            ((TextView) viewHolder.getView(R.id.tv_content)).setTextColor(getActivity().getResources().getColor(R.color.white));
                            Uri uri = Uri.parse(t.getContent().getAvatar());
                            SimpleDraweeView userHeaderImg = (SimpleDraweeView) viewHolder.getView(R.id.sdv_user_icon) ;
                            userHeaderImg.setImageURI(uri);
                            userHeaderImg.setOnClickListener(onClickListener);
                            if(!userId.equals(String.valueOf(userInfoEntity.getUser().getUserId()))){
                                userHeaderImg.setOnLongClickListener(onItemLongClickListener);
                            }else{
                                userHeaderImg.setOnLongClickListener(null);
                            }
                            break;
                        case 3:
                            String content = t.getContent().getContent();
                            ((TextView) viewHolder.getView(R.id.tv_content)).setText(content);
                            ((TextView) viewHolder.getView(R.id.tv_content)).setTextColor(getActivity().getResources().getColor(R.color.white));
                            ((SimpleDraweeView) viewHolder.getView(R.id.sdv_user_icon)).setImageURI(Uri.parse(t.getContent().getAvatar()));
                            viewHolder.getView(R.id.sdv_user_icon).setOnClickListener(onClickListener);
                            if(!userId.equals(String.valueOf(userInfoEntity.getUser().getUserId()))){
                                viewHolder.getView(R.id.sdv_user_icon).setOnLongClickListener(onItemLongClickListener);
                            }else{
                                viewHolder.getView(R.id.sdv_user_icon).setOnLongClickListener(null);
                            }
                            break;
                        // heartColor is 1-based, e.g. 3 shows hearts[2]; the heart image is hidden
                        // and then shown, so it ends up visible.
                        case 4:
                             ll_next = (LinearLayout) viewHolder.getView(R.id.ll_next);
                            ll_next.setVisibility(View.GONE);
                            int index = t.getContent().getHeartColor();
                            ((TextView) viewHolder.getView(R.id.tv_content)).setText("点亮了");
                            ((TextView) viewHolder.getView(R.id.tv_content)).setTextColor(getActivity().getResources().getColor(R.color.white));
                            viewHolder.getView(R.id.tv_light).setVisibility(View.GONE);
                            viewHolder.getView(R.id.tv_light).setVisibility(View.VISIBLE);
                            ((SimpleDraweeView) viewHolder.getView(R.id.tv_light)).setImageResource(hearts[index-1]);
                            break;
                        // The measured text bounds are only logged. A user name longer than 5
                        // characters moves the gift text and image to the second line (ll_next)
                        // and blanks the first; otherwise both stay on the first line. The image
                        // is found by gift id in gifts; if gifts is null or no id matches, the
                        // image is not set.
                        case 5:
                            Paint pFont = new Paint();
                            Rect rect = new Rect();
                            String allString = t.getContent().getContent()+t.getContent().getUserName()+t.getContent().getLevel();
                            pFont.getTextBounds(allString, 0, allString.length(), rect);
                            currDisplay = getActivity().getWindowManager().getDefaultDisplay();
                            TLog.analytics("rheight:" + rect.height() + "rwidth:" + rect.width() + "====wcurrDisplay" + currDisplay.getWidth() + "====hcurrDisplay" + currDisplay.getHeight());
                            TextView tv_content_next = ((TextView) viewHolder.getView(R.id.tv_content_next));
                            ((TextView) viewHolder.getView(R.id.tv_content)).setTextColor(getActivity().getResources().getColor(R.color.white));
                            TextView tv_content = ((TextView) viewHolder.getView(R.id.tv_content));
                            ((TextView) viewHolder.getView(R.id.tv_content)).setTextColor(getActivity().getResources().getColor(R.color.white));
                            SimpleDraweeView tv_light_next = ((SimpleDraweeView) viewHolder.getView(R.id.tv_light_next));
                            SimpleDraweeView tv_light = ((SimpleDraweeView) viewHolder.getView(R.id.tv_light));
                            ll_next = (LinearLayout) viewHolder.getView(R.id.ll_next);
                            if (t.getContent().getUserName().length() > 5) {//如果大于5个字符
                                ll_next.setVisibility(View.VISIBLE);
                                tv_content_next.setText("送了一个" + t.getContent().getGiftName());
                                tv_light_next.setVisibility(View.VISIBLE);
                                tv_content.setText("");
                                tv_light.setVisibility(View.GONE);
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
                                tv_content.setText("送了一个" + t.getContent().getGiftName());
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
                        // System line: no level or name, content drawn in the title bar colour.
                        case 6:
                            tv_lelel.setVisibility(View.GONE);
                            tv_name.setVisibility(View.GONE);
                             ll_next = (LinearLayout) viewHolder.getView(R.id.ll_next);
                            ll_next.setVisibility(View.GONE);
                            ((TextView) viewHolder.getView(R.id.tv_content)).setText(t.getContent().getContent());
                            ((TextView) viewHolder.getView(R.id.tv_content)).setTextColor(getActivity().getResources().getColor(R.color.global_titlebar_background));
                            viewHolder.getView(R.id.tv_light).setVisibility(View.GONE);
                            break;
                    }
                }
            };
        }
        mListViewMsgItems = (ListView) view.findViewById(R.id.im_msg_items);
        mListViewMsgItems.setAdapter(commonAdapter);
        //主播端 房间工具悬浮按钮
        FrameLayout llHostToolsLayout = (FrameLayout) view.findViewById(R.id.ll_host_tools_layout);
        ll_bullet_body = (LinearLayout) view.findViewById(R.id.ll_bullet_body);
        ll_bullet_body2 = (LinearLayout) view.findViewById(R.id.ll_bullet_body2);
        tvUserName = (TextView) view.findViewById(R.id.tvUserName);
        tvUserName2 = (TextView) view.findViewById(R.id.tvUserName2);
        tvContent = (TextView) view.findViewById(R.id.tvContent);
        tvContent2 = (TextView) view.findViewById(R.id.tvContent2);
        sdv = (SimpleDraweeView) view.findViewById(R.id.sdv_item_image_bullet);
        sdv1 = (SimpleDraweeView) view.findViewById(R.id.id_index_gallery_item_image_bullet2);
        // Parks both bullet lanes just past their own width to the right; the listener is not
        // removed, so it runs on every layout pass.
        ViewTreeObserver vto2 = ll_bullet_body.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ll_bullet_body.setTranslationX(ll_bullet_body.getWidth());
                ll_bullet_body2.setTranslationX(ll_bullet_body2.getWidth());
            }
        });
        llHostTools = (LinearLayout) view.findViewById(R.id.ll_host_tools);//房间工具
        llHostTools.setOnClickListener(this);
        btnFlash = (Button) view.findViewById(R.id.btn_flash);//打开闪光灯
        btnFlash.setOnClickListener(this);
        btnBeauty = (Button) view.findViewById(R.id.btn_beauty);//美颜
        btnBeauty.setOnClickListener(this);
        btnSwitch = (Button) view.findViewById(R.id.btn_switch);//转换摄像头
        btnSwitch.setOnClickListener(this);
        //房间分享
        llHostShares = (LinearLayout) view.findViewById(R.id.ll_host_shares);
        llHostShares.setOnClickListener(this);//分享菜单
        btnQQ = (Button) view.findViewById(R.id.btn_qq);//qq 分享
        btnQQ.setOnClickListener(this);
        btnQQSpace = (Button) view.findViewById(R.id.btn_qq_space);//qq空间分享
        btnQQSpace.setOnClickListener(this);
        btnFriendsCircle = (Button) view.findViewById(R.id.btn_friend_circles);//微信朋朋友圈分享
        btnFriendsCircle.setOnClickListener(this);
        btnWeBo = (Button) view.findViewById(R.id.btn_webo);//微博分享
        btnWeBo.setOnClickListener(this);
        btnWeChat = (Button) view.findViewById(R.id.btn_wechat);//微信好友分享
        btnWeChat.setOnClickListener(this);
        LinearLayout ll_room_gift = (LinearLayout) view.findViewById(R.id.ll_room_gift);
        ll_room_gift.setOnClickListener(this);
        // Host sees the camera tools and no share menu or gift button; viewers get shares, gifts,
        // the chat entry and the contribution list click.
        if (isHost) {
            llHostToolsLayout.setVisibility(View.VISIBLE);
            llHostShares.setVisibility(View.GONE);
            ll_room_gift.setVisibility(View.GONE);
        } else {
            llHostToolsLayout.setVisibility(View.GONE);
            llHostShares.setVisibility(View.VISIBLE);
            ll_room_gift.setVisibility(View.VISIBLE);
            ll_yuan_bean_info.setOnClickListener(this);
            view.findViewById(R.id.ll_chat_entry).setVisibility(View.VISIBLE);//发言按钮
        }
        //心动动画，只是表现样式
        periscopeLayout = (PeriscopeLayout) view.findViewById(R.id.periscope);

        if (isHost) {
            llHostTools.setVisibility(View.VISIBLE);
            tv_tangyuan_lable.setText("汤圆");
            tvYuanBean.setVisibility(View.VISIBLE);

        } else {//用户端
            tv_tangyuan_lable.setText("汤圆贡献榜");
            tvYuanBean.setVisibility(View.GONE);
            ll_room_gift.setVisibility(View.VISIBLE);

        }
        //发言输入框
        mETchat = (EditText) view.findViewById(R.id.et_chat);
        // Only warns once the text passes 50 characters; nothing truncates it, and btn_send does
        // not check the length.
        mETchat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                TLog.analytics("onTextChanged " + String.valueOf(count));
                if (s.length() > 50) {
                    CommonUtils.showToast(getActivity(), "内容不能超过50个字！");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 立即发送聊天信息
        btn_send = (Button) view.findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);

        mllBullet = (LinearLayout) view.findViewById(R.id.ll_bullet);
        mllBullet.setOnClickListener(this);
        mTvBullet = (TextView) view.findViewById(R.id.tv_bullet_txt);
        LinearLayout ll_host_info = (LinearLayout) view.findViewById(R.id.ll_host_info);
        ll_host_info.setOnClickListener(this);
        mSDVHostAvater = (SimpleDraweeView) view.findViewById(R.id.host_avater);
        fragment_gift_viewpager_content = (FrameLayout) view.findViewById(R.id.fragment_gift_viewpager_content);
        //观众头像滚动列表创建
        mViewerList = new ArrayList<RoomViewersDataUsers>();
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

        // Opens the tapped viewer's profile with isLiving false and records an analytics event.
        mViewerAdapter.setOnItemClickLitener(new OnItemClickLitener() {

            @Override
            public void onItemClick(View view, final int position) {
                ((AvActivity) getActivity()).showAlertDialog(false, mViewerList.get(position).getUser());
                MobclickAgent.onEvent(getActivity(), "uroom_queue", "用户端直播间用户列表");

            }
        });

        mETchat = (EditText) view.findViewById(R.id.et_chat);
        view.findViewById(R.id.ll_chat_entry).setOnClickListener(this);

        view.findViewById(R.id.ll_close_room).setOnClickListener(this);
        // 聊天区域
        chat_room = view.findViewById(R.id.chat_room);

        ll_bottom_area = (RelativeLayout) view.findViewById(R.id.ll_bottom_area_web_vertical_input);
        layout = (ResizeLayout) view.findViewById(R.id.rl_chat_test);
        //焦点图层
        rl_for_click = (RelativeLayout) view.findViewById(R.id.rl_for_click);
        rl_for_click.setOnClickListener(this);
        // 礼物显示区域
        ll_gift_show_area_one = (LinearLayout) view.findViewById(R.id.ll_gift_show_area_one);
        ll_gift_show_area_two = (LinearLayout) view.findViewById(R.id.ll_gift_show_area_two);
        // The tap layer covers the whole display minus the status bar, so a tap anywhere on the
        // video reaches the rl_for_click case of onClick.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        rl_for_click.setLayoutParams(new FrameLayout.LayoutParams(display.getWidth(), display.getHeight() - getStatusBarHeight()));
        // A shrinking height means the keyboard opened; the change is sent to mHandler so the
        // views change on a later loop turn instead of inside the resize callback.
        layout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                int change = BIGGER;
                if (h < oldh) {
                    change = SMALLER;//变小模式
                }
                Message msg = new Message();
                msg.what = MSG_RESIZE;
                msg.arg1 = change;
                mHandler.sendMessage(msg);
            }
        });
        // The gift pager fragment receives the stored credit balance and is then added into the
        // gift container, which stays hidden until gift() slides it in.
        cycleViewPager = new GiftViewPager();
        //获取用户的源币数，赋值给GiftViewPager
        long credits = userInfoEntity.getUser().getCredits();
        updateCredits(credits);
        getFragmentManager().beginTransaction().add(R.id.fragment_gift_viewpager_content, cycleViewPager).show(cycleViewPager).commit();
    }


    /**
     * Sets up the host's pre-live page: title field with a remaining-character counter, a start
     * button enabled only for a non-empty title, and five share-target toggles.
     */
    private void initViewReleaseUI() {
        btn_close = (Button) view.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);
        tv_title_length = (TextView) view.findViewById(R.id.tv_title_length);
        mEditTextLiveTitle = (EditText) view.findViewById(R.id.live_title);
        mButtonShow = (Button) view.findViewById(R.id.btn_show);
        mButtonShow.setOnClickListener(this);
        mEditTextLiveTitle.setOnClickListener(this);
        mEditTextLiveTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                TLog.analytics("onTextChanged " + String.valueOf(count));
                // Shows 30 minus the current length, e.g. 12 characters show 18; past 30 it goes
                // negative and a toast warns, while createRoomNumOwner rejects such titles.
                tv_title_length.setText(String.valueOf(30 - s.length()));
                if (s.length() > 30) {
                    CommonUtils.showToast(getActivity(), "直播标题不能超过30个字！");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                mLiveTitleString = mEditTextLiveTitle.getText().toString();
                // A title of only spaces still enables the button; createRoomNumOwner's trim check
                // rejects it later.
                mButtonShow.setEnabled(!(mLiveTitleString == null || mLiveTitleString.length() <= 0));
            }
        });
        RelativeLayout rl_up_area = (RelativeLayout) view.findViewById(R.id.rl_up_area);
        Display currDisplay = getActivity().getWindowManager().getDefaultDisplay();
        // The upper area is the display width minus 40dp wide and a third of the display tall,
        // e.g. 640px on a 1920px-high screen, with 20dp side margins.
        LinearLayout.LayoutParams li = new LinearLayout.LayoutParams(currDisplay.getWidth() - CommonUtils.dip2px(getActivity(), 40), currDisplay.getHeight() / 3);
        li.setMargins(CommonUtils.dip2px(getActivity(), 20), 0, CommonUtils.dip2px(getActivity(), 20), 0);
        rl_up_area.setLayoutParams(li);

        // The release page's ResizeLayout reports keyboard changes as MSG_RESIZE_RELEASE, so the
        // handler can re-place the bottom block.
        ResizeLayout rl_bottom_area = (ResizeLayout) view.findViewById(R.id.Resizel_bottom_area);
        final LinearLayout ll_bottom_area = (LinearLayout) view.findViewById(R.id.ll_bottom_area);
        rl_bottom_area.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                int change = BIGGER;
                if (h < oldh) {
                    change = SMALLER;//变小模式
                }
                Message msg = new Message();
                msg.what = MSG_RESIZE_RELEASE;
                msg.arg1 = change;
                mHandler.sendMessage(msg);
            }
        });
        // Starting layout for the bottom block: fills the parent with 20dp side margins until the
        // first resize message swaps in wrap-content params.
        RelativeLayout.LayoutParams li2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        li2.setMargins(CommonUtils.dip2px(getActivity(), 20), 0, CommonUtils.dip2px(getActivity(), 20), 0);
        li2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        ll_bottom_area.setLayoutParams(li2);
        btn_webo_space_share = ((Button) view.findViewById(R.id.btn_webo_space_share));
        btn_webo_space_share.setOnClickListener(this);
        btn_wechat_space_share = ((Button) view.findViewById(R.id.btn_wechat_space_share));
        btn_wechat_space_share.setOnClickListener(this);
        btn_friend_circle_space_share = ((Button) view.findViewById(R.id.btn_friend_circle_space_share));
        btn_friend_circle_space_share.setOnClickListener(this);
        btn_qq_share = ((Button) view.findViewById(R.id.btn_qq_share));
        btn_qq_share.setOnClickListener(this);
        btn_qq_space_share = ((Button) view.findViewById(R.id.btn_qq_space_share));
        btn_qq_space_share.setOnClickListener(this);
    }

    /**
     * Forwards a credit balance to the gift pager; it needs cycleViewPager, which initView
     * creates.
     */
    public void updateCredits(long credits) {
        cycleViewPager.setmCredits(credits);
    }

    /**
     * Shows the host income formatted by scientificCount, unlike the raw number set in
     * onViewCreated and request 35.
     */
    public void updateHostIncome(long income) {
        tvYuanBean.setText(CommonUtils.scientificCount(income));
    }

    /**
     * Slides the bottom bar down by its own height in 200ms; when that ends, showState becomes
     * false and giftAreaShow slides the gift panel in. hiddening is cleared before giftAreaShow so
     * its guard lets it run.
     */
    public void gift() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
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
     * Hides the keyboard using the given view's window (mETchat when null) and, when the gift
     * panel is up, slides it away and clears the pager's selection.
     */
    public void showBottomArea(View v) {
        hidenInput(v == null ? mETchat : v);
        if (showState == false) {
            giftAreaHidden();
            if (cycleViewPager != null) {
                cycleViewPager.clearCircle();
            }
        }
    }

    /**
     * Slides the gift panel up from one own height below to its place in 300ms, guarded by the
     * same busy flags as the bottom bar.
     */
    public void giftAreaShow() {
        TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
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

    /**
     * Reads the status bar height by reflecting on the platform's internal dimension class for the
     * "status_bar_height" resource id; any failure leaves 0, so the tap layer then covers the full
     * display height.
     */
    private int getStatusBarHeight() {
        int sbar = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            sbar = getActivity().getResources().getDimensionPixelSize(x);//取得相应ID的长度值
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return sbar;
    }

    /**
     * Requests the viewer list (request 34) and, as a side step, the free gift count (request 36).
     */
    public void getGroupMemberInfo(String roomId, String maxId, String size) {
        TaskHelper.getGroupMemberInfo(getActivity(), mListener, 34, String.valueOf(roomId), String.valueOf(maxId), size);


        getFreeGiftState();

    }

    /**
     * Request 26 fetches the gift catalogue from offset "0" with page size "200".
     */
    public void getGiftList() {
        TaskHelper.getGiftList(getActivity(), mListener, 26, "0", "200");
    }

    public void getFreeGiftState() {
        TaskHelper.getFreeGiftInfo(getActivity(), mListener, 36);
    }

    public void getArtistInfo(String roomId) {
        TaskHelper.getRoomArtistInfo(getActivity(), mListener, 35, roomId);
    }

    /**
     * Uses its own listener instead of mListener and posts the handling onto mHandler's thread;
     * the user read from the reply is not stored.
     */
    public void getUserInfo1(long userId) {
        TaskHelper.getUserInfo(getActivity(), new ITaskListener() {
            @Override
            public void onTaskFinish(int result, final int request, final Object entity) {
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
     * Signs the report: the list order (host id, reason, two random values) is the order fed to
     * YuanSecret.getSign, and the same four values are sent with the signature as request 28.
     */
    public void reportCurrentHost(String reason) {
        //被举报的主播的userID
        String mHostIdentifier = getActivity().getIntent().getExtras().getString("selfIdentifier");
        String tx = CommonUtils.randomValue();
        String ty = CommonUtils.randomValue();
        ArrayList<String> list = new ArrayList<String>();
        list.add(mHostIdentifier);
        list.add(reason);
        list.add(tx);
        list.add(ty);
        String sign = YuanSecret.getSign(list);

        TaskHelper.reportHost(getActivity(), mListener, 28, mHostIdentifier, reason, tx, ty, sign);
    }

    /**
     * Checks run in order: empty, longer than 30, blank after trim, e.g. "   " passes the first
     * two and fails the third. On success the loading dialog shows until request 23 fails or
     * shareTo dismisses it, and touching outside does not close it.
     */
    public void createRoomNumOwner() {
        String title = mEditTextLiveTitle.getText().toString();
        if (title.isEmpty()) {
            CommonUtils.showToast(getActivity(), "请输入直播主题！");
            return;
        } else if (title.length() > 30) {
            CommonUtils.showToast(getActivity(), "直播主题不能超过30个字符");
            return;
        } else if (TextUtils.isEmpty(title.trim())) {
            CommonUtils.showToast(getActivity(), "直播主题不能为空！");
            return;
        } else {
            // A chosen share target changes the activity's isFirstComeIn flag before the room is
            // requested.
            if (mShareType != 0) {
                ((AvActivity) getActivity()).isFirstComeIn = false;
            }
            mLoadingDialog = new LoadingDialog(getActivity());
            mLoadingDialog.showDialog("正在创建直播间...");
            mLoadingDialog.setCanceledOnTouchOutside(false);
            TaskHelper.getRoomNumAndCommitTitle(getActivity(), mListener, 23, title, "android");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Release-page share toggles set mShareType (1, 4, 5, 2, 3 for these five buttons) for
            // shareTo after the stream is reported, while clearSelect uses its own 1 to 5 order
            // for highlighting. A missing client clears the highlights and resets mShareType to 0,
            // so no share happens.
            case R.id.btn_webo_space_share://新浪微博分享
                if (CommonUtils.isInstalled(getActivity(), "com.sina.weibo")) {
                    mShareType = 1;
                    clearSelect(1);
                } else {
                    CommonUtils.showToast(getActivity(), "您没有安装新浪微博客户端，请选择其他分享方式");
                    clearAllSelected();
                    mShareType = 0;
                }
                break;
            case R.id.btn_wechat_space_share://微信分享
                if (CommonUtils.isWeixinAvilible(getActivity())) {
                    mShareType = 4;
                    clearSelect(2);
                } else {
                    CommonUtils.showToast(getActivity(), "您没有安装微信客户端，请选择其他分享方式");
                    clearAllSelected();
                    mShareType = 0;
                }
                break;
            case R.id.btn_friend_circle_space_share://朋友圈分享
                if (CommonUtils.isWeixinAvilible(getActivity())) {
                    mShareType = 5;
                    clearSelect(3);
                } else {
                    CommonUtils.showToast(getActivity(), "您没有安装微信客户端，请选择其他分享方式");
                    clearAllSelected();
                    mShareType = 0;
                }
                break;
            case R.id.btn_qq_share://qq链接分享
                if (CommonUtils.isQQClientAvailable(getActivity())) {
                    mShareType = 2;
                    clearSelect(4);
                } else {
                    CommonUtils.showToast(getActivity(), "您没有安装QQ客户端，请选择其他分享方式");
                    clearAllSelected();
                    mShareType = 0;
                }
                break;
            case R.id.btn_qq_space_share://qq空间链接分享
                if (CommonUtils.isQQClientAvailable(getActivity())) {
                    mShareType = 3;
                    clearSelect(5);

                } else {
                    CommonUtils.showToast(getActivity(), "您没有安装QQ客户端，请选择其他分享方式");
                    clearAllSelected();
                    mShareType = 0;
                }
                break;

            // The first tap only closes whatever is open (menus, gift panel); a viewer sends a
            // heart only when nothing was open.
            case R.id.rl_for_click://点击隐藏观众列表或者点心

                if (!hiddenAnyViews()) {
                    if (!isHost)
                        flyHeartEvent();
                }
                break;
            case R.id.ll_host_info:

                // Host shows their own profile; a viewer shows the artist, which is null until
                // request 35 has returned.
                UserInfo userInfo = null;
                if (isHost) {
                    if (userInfoEntity != null) {
                        userInfo = userInfoEntity.getUser();
                    }
                } else {
                    userInfo = mArtistUserInfo;
                }


                ((AvActivity) getActivity()).showAlertDialog(true, userInfo);

                break;
            case R.id.ll_yuan_bean_info:
                // Only wired for viewers; opens the contribution ranking for the host id taken
                // from the "selfIdentifier" extra.
                String mHostIdentifier = getActivity().getIntent().getExtras().getString("selfIdentifier");
                getActivity().startActivity(new Intent(getActivity(), PayRankActivity.class).putExtra("user_id", Long.parseLong(mHostIdentifier)).putExtra(PayRankActivity.IS_ARTIST, true));
                MobclickAgent.onEvent(getActivity(), "hroom_hostlist", "主播端直播间贡献榜单入口");
                break;
            // In-room share buttons share straight away with the chosen type and then collapse the
            // share menu.
            case R.id.btn_qq://QQ 分享
                if (CommonUtils.isQQClientAvailable(getActivity())) {
                    mShareType = 2;
                    shareTo(mShareType);
                    openShareMenu();
                } else {
                    CommonUtils.showToast(getActivity(), "您没有安装QQ客户端，请选择其他分享方式");
                }
                break;
            case R.id.btn_qq_space://QQ空间 分享
                if (CommonUtils.isQQClientAvailable(getActivity())) {
                    mShareType = 3;
                    shareTo(mShareType);
                    openShareMenu();
                } else {
                    CommonUtils.showToast(getActivity(), "您没有安装QQ客户端，请选择其他分享方式");
                }
                break;
            case R.id.btn_friend_circles://朋友圈 分享

                if (CommonUtils.isWeixinAvilible(getActivity())) {
                    mShareType = 5;
                    shareTo(mShareType);
                    openShareMenu();
                } else {
                    CommonUtils.showToast(getActivity(), "您没有安装微信客户端，请选择其他分享方式");
                }
                break;
            case R.id.btn_webo://WEBO 分享
                if (CommonUtils.isInstalled(getActivity(), "com.sina.weibo")) {
                    mShareType = 1;
                    shareTo(mShareType);
                    openShareMenu();
                } else {
                    CommonUtils.showToast(getActivity(), "您没有安装新浪微博客户端，请选择其他分享方式");
                }
                break;
            case R.id.btn_wechat://微信 分享
                if (CommonUtils.isWeixinAvilible(getActivity())) {
                    mShareType = 4;
                    shareTo(mShareType);
                    openShareMenu();
                } else {
                    CommonUtils.showToast(getActivity(), "您没有安装微信客户端，请选择其他分享方式");
                }
                break;
            // Opening the share menu also closes the tools menu, so this path leaves at most one
            // of them expanded.
            case R.id.ll_host_shares:
                openShareMenu();
                if (mOpened) {
                    openToolsMenu();
                }
                break;
            // Hides the input bar and brings in the gift panel, then refreshes the free gift count
            // and re-sends the stored credit balance to the pager.
            case R.id.ll_room_gift:
                gift();
                //获取免费礼物数目
                getFreeGiftState();
                //更新源币信息
                long credits = userInfoEntity.getUser().getCredits();
                updateCredits(credits);
                break;
            case R.id.ll_close_room:
                // Closes any open menu first, then lets the activity handle closing the room.
                if (mShareOpened) {
                    openShareMenu();
                }
                if (mOpened) {
                    openToolsMenu();
                }
                ((AvActivity) getActivity()).closeRoomButton();
                if (isHost) {
                    MobclickAgent.onEvent(getActivity(), "hroom_close", "主播端直播间关闭直播按钮");
                } else {
                    MobclickAgent.onEvent(getActivity(), "uroom_close", "用户端直播间关闭直播按钮");
                }

                break;
            case R.id.btn_beauty:
                // The icon follows the activity's beautyed flag as read before beautyEnable runs;
                // unlike switch and flash, the flag itself is not flipped here.
                if (((AvActivity) getActivity()).beautyed) {
                    btnBeauty.setBackgroundResource(R.drawable.bg_btn_beauty_entry);
                } else {
                    btnBeauty.setBackgroundResource(R.drawable.beauty_focused);
                    MobclickAgent.onEvent(getActivity(), "hroom_setup_beauty", "主播端直播间直播设置-美颜");
                }
                ((AvActivity) getActivity()).beautyEnable();
                if (mOpened) {
                    openToolsMenu();
                }
                break;
            case R.id.btn_switch:
                // The icon is picked from the old flag, then the fragment flips the activity's
                // switched flag and asks it to switch camera.
                if (((AvActivity) getActivity()).switched) {
                    btnSwitch.setBackgroundResource(R.drawable.bg_btn_switch_entry);
                } else {
                    btnSwitch.setBackgroundResource(R.drawable.switch_focused);
                }
                ((AvActivity) getActivity()).switched = !((AvActivity) getActivity()).switched;
                ((AvActivity) getActivity()).onSwitchCamera();
                if (mOpened) {
                    openToolsMenu();
                }
                MobclickAgent.onEvent(getActivity(), "hroom_setup_overturn", "主播端直播间直播设置-翻转");
                break;
            case R.id.btn_flash:
                if (((AvActivity) getActivity()).flashed) {
                    btnFlash.setBackgroundResource(R.drawable.bg_btn_flash_entry);
                } else {
                    btnFlash.setBackgroundResource(R.drawable.flash_focused);
                }
                ((AvActivity) getActivity()).flashed = !((AvActivity) getActivity()).flashed;
                ((AvActivity) getActivity()).flash();
                if (mOpened) {
                    openToolsMenu();
                }
                MobclickAgent.onEvent(getActivity(), "hroom_setup_light", "主播端直播间直播设置-闪光灯");
                break;
            case R.id.ll_host_tools:
                openToolsMenu();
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
                    openToolsMenu();
                }
                break;
            case R.id.btn_close:
                getActivity().finish();
                break;
            case R.id.btn_show:
                // Without a network connection nothing is requested; otherwise the keyboard closes
                // before validation and room creation.
                if (!CommonUtils.isNetWorkConnected(getActivity())) {
                    YuanApp.showToast(getString(R.string.notify_no_network), true);
                    break;
                }
                hideSoftkey();

                createRoomNumOwner();
                MobclickAgent.onEvent(getActivity(), "premiere_start", "开播按钮");
                break;
            case R.id.btn_reaction:
            case R.id.btn_eroticism:
            case R.id.btn_hang_video:
            case R.id.btn_other:
                // The tapped reason button's label is sent as the report reason.
                Button reportType = (Button) v;
                String reportContent = reportType.getText().toString();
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
                //0非点亮状态，1 点亮 状态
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
            case R.id.btn_send: //发送发言或者弹幕
                String msg = mETchat.getText().toString();
                // Blank input only shows a toast; otherwise the field is emptied before the text
                // is sent so the user can type the next message.
                if (TextUtils.isEmpty(msg.trim())) {
                    CommonUtils.showToast(getActivity(), "发言或弹幕内容不能为空！");
                } else {
                    //空置输入框
                    mETchat.setText("");
                    if (msg.length() > 0) {
                        // Bullet mode goes to bulletTest; plain chat goes to sendText as type 3
                        // with the @ target when an @ is pending, else type 2, and the @ state is
                        // then cleared so the next message is plain.
                        if ("1".equals(mTvBullet.getTag())) {
                            ((AvActivity) getActivity()).bulletTest(msg);
                            if (isHost) {
                                MobclickAgent.onEvent(getActivity(), "hroom_danmaku", "主播端直播间弹幕按钮");
                            } else {
                                MobclickAgent.onEvent(getActivity(), "uroom_danmaku", "用户端直播间弹幕按钮");
                            }
                        } else {
                            // 3: @ message, 2: group message
                            ((AvActivity) getActivity()).sendText(msg, isAtAction ? 3 : 2, "TEXT", -1, isAtAction? mAtSb :null);
                            if (isHost) {
                                MobclickAgent.onEvent(getActivity(), "hroom_speak", "主播端直播间发言按钮");
                            } else {
                                MobclickAgent.onEvent(getActivity(), "uroom_speak", "用户端直播间发言按钮");
                            }
                        }
                        isAtAction = false;
                        mAtSb = null;
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * The return value is worked out before anything closes, so it tells whether a menu or the
     * gift panel was open; the keyboard is hidden through showBottomArea in every case.
     */
    private boolean hiddenAnyViews() {
        boolean vs = false;
        vs = mShareOpened || mOpened || !showState;
        showBottomArea(rl_for_click);
        if (mShareOpened) {//如果分享栏打开
            openShareMenu();//点击后的动画，关闭分享栏
        }

        if (mOpened) {
            openToolsMenu();
        }
        return vs;
    }

    /**
     * The first tap picks a heart colour 0 to 6 and sends a type-4 notice with colour index + 1;
     * each tap then animates that heart locally and sends "PRAISE", e.g. index 2 sends 3 and uses
     * heart3. Any exception is printed and swallowed.
     */
    private void flyHeartEvent() {
        try {
            if (index == -1) {
                index = random.nextInt(7);
                ((AvActivity) getActivity()).sendText("", 4, "TEXT", index + 1, null);
            }
            heartFly(index);
            ((AvActivity) getActivity()).sendText("", index+1, "PRAISE", index + 1, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tapping the highlighted target again clears every highlight; a different target resets all
     * icons and then highlights just that one.
     */
    private void clearSelect(int selectedId) {
        if (this.selectedId == selectedId) {
            clearAllSelected();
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
     * Resets selectedId to 0 and puts each of the five share buttons back on its plain icon.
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
     * Slides the bottom bar up from one own height below in 200ms and marks showState true when
     * done; the same busy-flag guard applies.
     */
    public void showBottomArea() {
        TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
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
     * Slides the gift panel out in 300ms; when it ends, hiddening is cleared first so the chained
     * showBottomArea passes its guard, and the pager's gift state is reset.
     */
    public void giftAreaHidden() {
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(300);
        mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                hiddening = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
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
        if (!showing && !hiddening) {
            fragment_gift_viewpager_content.startAnimation(mHiddenAction);
            fragment_gift_viewpager_content.setVisibility(View.GONE);
        }
    }


    /**
     * 关闭软键盘
     *
     * @param v
     */
    public void hidenInput(View v) {
        // Uses the given view's own context and window token, so it works for any view attached to
        // the window.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                    0);
        }
    }

    /**
     * Opening moves flash, switch and beauty up by 50, 100 and 150dp and fades them in; closing
     * runs the same moves back to 0 and fades out. Buttons are made visible first so the fade
     * shows, and stay visible at alpha 0 after closing.
     */
    private void openToolsMenu() {
        btnSwitch.setVisibility(View.VISIBLE);
        btnFlash.setVisibility(View.VISIBLE);
        btnBeauty.setVisibility(View.VISIBLE);
        // 开始动画
        LinearLayout llflash = (LinearLayout) view.findViewById(R.id.ll_flash);
        LinearLayout llSwitch = (LinearLayout) view.findViewById(R.id.ll_switch);
        LinearLayout llBeaty = (LinearLayout) view.findViewById(R.id.ll_beauty);

        LinearLayout[] linearLayouts = {llflash, llSwitch, llBeaty};
        int limit = CommonUtils.dip2px(getActivity(), 50);
        int i = 0;
        ObjectAnimator animator;
        if (mOpened) {
            for (i = 0; i < linearLayouts.length; i++) {
                animator = ObjectAnimator.ofFloat(linearLayouts[i], "translationY", -limit * (i + 1), 0);
                animator.setDuration(300);
                animator.start();
            }

            // 全部隐藏
            animator = ObjectAnimator.ofFloat(btnFlash, "alpha", 1f, 0);
            animator.setDuration(300);
            animator.start();
            animator = ObjectAnimator.ofFloat(btnSwitch, "alpha", 1f, 0);
            animator.setDuration(300);
            animator.start();
            animator = ObjectAnimator.ofFloat(btnBeauty, "alpha", 1f, 0);
            animator.setDuration(300);
            animator.start();
        } else {
            // 全部显示
            for (i = 0; i < linearLayouts.length; i++) {
                animator = ObjectAnimator.ofFloat(linearLayouts[i], "translationY", 0, -limit * (i + 1));
                animator.setDuration(300);
                animator.start();
            }


            animator = ObjectAnimator.ofFloat(btnFlash, "alpha", 0, 1f);
            animator.setDuration(300);
            animator.start();
            animator = ObjectAnimator.ofFloat(btnSwitch, "alpha", 0, 1f);
            animator.setDuration(300);
            animator.start();
            animator = ObjectAnimator.ofFloat(btnBeauty, "alpha", 0, 1f);
            animator.setDuration(300);
            animator.start();
        }
        mOpened = !mOpened;
    }

    /**
     * Same scheme as the tools menu for five share rows: WeChat, Weibo, moments, QQ space and QQ
     * rise 50, 100, 150, 200 and 250dp; the local names reuse the tool-row names but hold share
     * rows.
     */
    private void openShareMenu() {
        btnQQ.setVisibility(View.VISIBLE);
        btnQQSpace.setVisibility(View.VISIBLE);
        btnFriendsCircle.setVisibility(View.VISIBLE);
        btnWeBo.setVisibility(View.VISIBLE);
        btnWeChat.setVisibility(View.VISIBLE);
        // 开始动画
        LinearLayout llflash = (LinearLayout) view.findViewById(R.id.ll_friend_circles);
        LinearLayout llSwitch = (LinearLayout) view.findViewById(R.id.ll_qq_space);
        LinearLayout llBeaty = (LinearLayout) view.findViewById(R.id.ll_qq);
        LinearLayout llWeBo = (LinearLayout) view.findViewById(R.id.ll_Webo);
        LinearLayout llWeChat = (LinearLayout) view.findViewById(R.id.ll_wechat);

        LinearLayout[] linearLayouts = {llWeChat, llWeBo, llflash, llSwitch, llBeaty};
        int limit = CommonUtils.dip2px(getActivity(), 50);
        int i = 0;
        ObjectAnimator animator;
        if (mShareOpened) {
            for (i = 0; i < linearLayouts.length; i++) {
                animator = ObjectAnimator.ofFloat(linearLayouts[i], "translationY", -limit * (i + 1), 0);
                animator.setDuration(300);
                animator.start();
            }

            // 全部隐藏
            animator = ObjectAnimator.ofFloat(btnQQ, "alpha", 1f, 0);
            animator.setDuration(300);
            animator.start();
            animator = ObjectAnimator.ofFloat(btnQQSpace, "alpha", 1f, 0);
            animator.setDuration(300);
            animator.start();
            animator = ObjectAnimator.ofFloat(btnFriendsCircle, "alpha", 1f, 0);
            animator.setDuration(300);
            animator.start();
            animator = ObjectAnimator.ofFloat(btnWeBo, "alpha", 1f, 0);
            animator.setDuration(300);
            animator.start();
            animator = ObjectAnimator.ofFloat(btnWeChat, "alpha", 1f, 0);
            animator.setDuration(300);
            animator.start();
        } else {
            // 全部显示
            for (i = 0; i < linearLayouts.length; i++) {
                animator = ObjectAnimator.ofFloat(linearLayouts[i], "translationY", 0, -limit * (i + 1));
                animator.setDuration(300);
                animator.start();
            }

            animator = ObjectAnimator.ofFloat(btnQQ, "alpha", 0, 1f);
            animator.setDuration(300);
            animator.start();
            animator = ObjectAnimator.ofFloat(btnQQSpace, "alpha", 0, 1f);
            animator.setDuration(300);
            animator.start();
            animator = ObjectAnimator.ofFloat(btnFriendsCircle, "alpha", 0, 1f);
            animator.setDuration(300);
            animator.start();
            animator = ObjectAnimator.ofFloat(btnWeBo, "alpha", 0, 1f);
            animator.setDuration(300);
            animator.start();
            animator = ObjectAnimator.ofFloat(btnWeChat, "alpha", 0, 1f);
            animator.setDuration(300);
            animator.start();
        }
        mShareOpened = !mShareOpened;
    }


    /**
     * Counts how many of the three animator flags are false, giving 0 to 3.
     */
    public int checkStatus() {
        int i = 0;
        if (!animator1Status) {
            i++;
        }
        if (!animator2Status) {
            i++;
        }
        if (!animator3Status) {
            i++;
        }
        return i;
    }


    /**
     * Returns true when an idle lane took the bullet, or false when it was queued for
     * MSG_REMOVE_BULLET to replay later. Lanes are tried in order, so lane one is used whenever it
     * is free.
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
            boolean excuting = bulletStatuses.get(i).excuting;
            if (!excuting) {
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
     * Fills image, name, animation URL and batch count from the catalogue entry with the same id;
     * an unknown id leaves them as received. A full-screen show already running queues the gift,
     * otherwise it starts now.
     */
    public void showGift(ShowGiftEntity showGiftEntity) {
        if (gifts != null) {
            for (int i = 0; i < gifts.length; i++) {
                if (gifts[i].getGiftId() == showGiftEntity.getGiftId()) {
                    showGiftEntity.setGiftImage(gifts[i].getImgUrl());
                    showGiftEntity.setGiftName(gifts[i].getName());
                    String type = gifts[i].getAnimate();
                    showGiftEntity.setGiftUrl(gifts[i].getGiftImgUrl());
                    showGiftEntity.setBatchCnt(gifts[i].getBatchCnt());
                }

            }
        }
        if (fullScreenGiftStatus == null) {
            fullScreenGiftStatus = new FullScreenGiftStatus("");
            fullScreenGiftStatus.startGiftShow(showGiftEntity);
        } else {
            if (fullScreenGiftStatus.isShowing()) {
                fullScreenGiftStatus.addQueue(showGiftEntity);
            } else {
                fullScreenGiftStatus.startGiftShow(showGiftEntity);
            }
        }
    }

    public void showTextMessage(IMMessageEntity messageEntity) {
        accessMessage(messageEntity);
    }

    /**
     * Appends the row, refreshes the list and scrolls to the newest row once there is more than
     * one.
     */
    public void accessMessage(IMMessageEntity messageEntity) {
        TLog.analytics("msg =====> ");

        mMessageEntitys.add(messageEntity);
        commonAdapter.notifyDataSetChanged();
        if (mListViewMsgItems.getCount() > 1) {
            mListViewMsgItems.setSelection(mListViewMsgItems.getCount() - 1);
        }
    }

    public void updateOnliner(int count) {
        tvViewerCount.setText(String.valueOf(count));
    }

    public void heartFly(int index) {
        periscopeLayout.addHeart(index);
    }

    /**
     * 添加@人
     */
    public void aTSb(final String sb) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startInput();
                isAtAction = true;
                mAtSb = sb;
                String etShowStr = "@" + sb + ":";
                mETchat.setText(etShowStr);
                //Ensure to mark the @Account Cursor in EditText.
                mETchat.setSelection(etShowStr.length());
            }
        }, 100);
    }


    /**
     * Shows and focuses the chat field, forces the keyboard open and shows the chat area;
     * MSG_RESIZE later adjusts the layout for the keyboard.
     */
    public void startInput() {
        mETchat.setVisibility(View.VISIBLE);
        mETchat.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.isActive();
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mETchat, InputMethodManager.SHOW_FORCED);

        chat_room.setVisibility(View.VISIBLE);

    }

    /**
     * Toggles the report popup, placed relative to the given view.
     */
    public void reportCurrentHostView(long userId, View v) {
        reportPopupWindowState(v, report_pop);
    }

    /**
     * popupwindow 显示与隐藏的处理
     * @param v  当前控件，用于定位
     * @param pop  popupwindow
     */
    private void reportPopupWindowState(View v, PopupWindow pop) {
        // Measures the content at exactly the display width with free height so its height is
        // known before showing, then places it so its bottom meets v's top, e.g. v at y 1500 and a
        // 400px popup give y 1100.
        if (pop.isShowing()) {
            pop.dismiss();
        } else {
            //这里的v点击的哪个区域的item项
            int[] location = new int[2] ;
            v.getLocationOnScreen(location);
            pop.getContentView().measure(View.MeasureSpec.makeMeasureSpec(currDisplay.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            pop.showAtLocation(v, Gravity.NO_GRAVITY, 0,
                    location[1] - pop.getContentView().getMeasuredHeight());
        }
    }

    public void showChatEntry() {
        view.findViewById(R.id.ll_chat_entry).setVisibility(View.VISIBLE);
    }


    /**
     * Uses the InputMethodManager stored in initialize and the chat field's window token.
     */
    public void hideSoftkey() {
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mETchat.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Closes the keyboard, a share menu that is open and the gift panel, leaving the bottom bar
     * showing.
     */
    public void hiddenNotify() {
        hideSoftkey();

        if (mShareOpened) {
            openShareMenu();
        }
        showBottomArea(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes results on to shareHelper, which needs them to finish shares that return through
        // an activity result.
        shareHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds HLS push parameters, using the room id as both room id and relation id; the log shows
     * StreamTypeCode from before it is set to 2.
     */
    private void pushStreamAction(int roomId) {
        TIMAvManager.RoomInfo roomInfo = TIMAvManager.getInstance().new RoomInfo();
        roomInfo.setRoomId(roomId);
        roomInfo.setRelationId(roomId);
        mStreamParam = TIMAvManager.getInstance().new StreamParam();
        mStreamParam.setChannelName("pushStreamHLS");
        Log.d(TAG, "setParamAndPush " + StreamTypeCode);
        StreamTypeCode = 2;
        mStreamParam.setEncode(TIMAvManager.StreamEncode.HLS);
        mStreamParam.setChannelDescr("pushStreamHLS");
        pushAction(roomInfo);
    }

    private void pushAction(TIMAvManager.RoomInfo roomInfo) {

        TIMAvManager.getInstance().requestMultiVideoStreamerStart(roomInfo, mStreamParam,
                new TIMValueCallBack<TIMAvManager.StreamRes>() {
                    @Override
                    public void onError(int code, String desc) {

                        Log.e(TAG, "url error " + code + " : " + desc);
                        TLog.analytics("push stream url error " + code + " : " + desc);
                        // For error 40000415 the flow still moves on by reporting "1" as the URL,
                        // which leads to sharing; any other error shows the activity's creation
                        // failure dialog.
                        if (code == 40000415) {
                            reportHLSInfo("1");
                        }else{
                            ((AvActivity)getActivity()).createFailedNotifyAlertDialog();
                        }
                    }

                    @Override
                    public void onSuccess(TIMAvManager.StreamRes streamRes) {
                        List<TIMAvManager.LiveUrl> liveUrls = streamRes.getUrls();
                        // Stores the channel id on the activity and reports the first URL; with
                        // two URLs the second is read but not used, and with none or more than two
                        // the reported URL is null.
                        ctx.streamChannelID = streamRes.getChnlId();
                        mPush = true;
                        Log.e(TAG, liveUrls.toString());
                        int i = liveUrls.size();

                        Log.e(TAG, "url success size  : " + i);
                        TLog.analytics("push stream url success ");
                        String url = null;
                        if (i == 1){
                            TIMAvManager.LiveUrl avUrl = liveUrls.get(0);
                            url = avUrl.getUrl();
                        }else if (i == 2){
                            TIMAvManager.LiveUrl avUrl = liveUrls.get(0);
                            url = avUrl.getUrl();
                            TIMAvManager.LiveUrl avUrl2 = liveUrls.get(1);
                            avUrl2.getUrl();
                        }
                        reportHLSInfo(url);
                    }
                });
    }

    public void reportHLSInfo(String url) {
        // Request 30's reply handler then calls shareTo, so this report is the step before sharing
        // or ready().
        mPushStreamUrl = url;
        TaskHelper.reportHLSURL(getActivity(), mListener, 30, String.valueOf(mRoomId), url);
    }

    @Override
    protected void processTaskFinish(int result, int request, Object entity) {
        // Only successful task results are handled. A failed room creation (23) only closes the
        // waiting dialog; any other failure is dropped here without a message.
        if (result == 0) {//成功获取信息
            // Room creation: a non-200 code dismisses the dialog and shows the server's message;
            // 200 stores room id and title, passes the id to the activity and broadcasts
            // completion. The dialog stays up for shareTo to dismiss.
            if (request == 23) {
                if (entity != null) {
                    final String response = entity.toString();
                    if (!TextUtils.isEmpty(response)) {
                        CreateRoomResult createRoomResult = (CreateRoomResult) ResultParser.parseCommonResult(response, CreateRoomResult.class);
                        if (createRoomResult != null) {
                            int code = createRoomResult.getCode();
                            if (code != 200) {
                                hiddenWaitingDialog();
                                CommonUtils.showToast(getActivity(), createRoomResult.getDisplay());
                            } else {
                                CreateRoomData createRoomData = createRoomResult.getData();
                                if (createRoomData != null) {
                                    mRoomId = createRoomData.getRoomId();
                                    mLiveTitleString = createRoomData.getTitle();
                                    ((AvActivity) getActivity()).setRoomId(mRoomId);
                                    ctx.sendBroadcast(new Intent("com.tencent.avsdk.ACTION_CREATE_ROOM_NUM_COMPLETE"));
                                }
                            }
                        }
                    }

                }
            } else if (request == 27) {
                // Group id report: only code 200 moves on, by posting MSG_CREATEROOM_SERVER_OK to
                // start the push.
                if (entity != null) {
                    final String response = entity.toString();
                    if (!TextUtils.isEmpty(response)) {
                        CreateRoomResult createRoomResult = (CreateRoomResult) Utils.parseCommonResult(response, CreateRoomResult.class);
                        if (createRoomResult != null && createRoomResult.getCode() == 200) {
                            TLog.analytics("GROUPID IS REPORTED.");
                            mHandler.sendEmptyMessage(MSG_CREATEROOM_SERVER_OK);
                        }
                    }

                }
            } else if (request == 31) {
                if (result == 0) {
                    if (entity != null) {
                        final String response = entity.toString();
                        if (!TextUtils.isEmpty(response)) {
                            // The config is read even when the code is not 200; only the two known
                            // keys are kept, and a later entry with the same key overwrites an
                            // earlier one.
                            APPConfigResult appConfigResult = (APPConfigResult) Utils.parseCommonResult(response, APPConfigResult.class);
                            if (appConfigResult != null) {
                                if (appConfigResult.getCode() == 200) {
                                    TLog.analytics("Get APP config info is success.");
                                }
                                AppConfigData appConfigData = appConfigResult.getData();
                                if (appConfigData != null) {
                                    AppConfigDataConfigs[] appConfigDataConfigses = appConfigData.getConfigs();
                                    if (Utils.isNotNull(appConfigDataConfigses)) {
                                        for (int i = 0; i < appConfigDataConfigses.length; i++) {
                                            AppConfigDataConfigs configDataConfigses = appConfigDataConfigses[i];
                                            if (Utils.isNotNull(configDataConfigses)) {
                                                if (!configDataConfigses.getUniqueKey().isEmpty()) {
                                                    if (configDataConfigses.getUniqueKey().equals("transcoding_status")) {//获取是否转码信息
                                                        isTransform = configDataConfigses.getUniqueVal();
                                                    } else if (configDataConfigses.getUniqueKey().equals("heartbeat_interval_time")) {
                                                        heartbeatInterval = configDataConfigses.getUniqueVal();
                                                    }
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
            } else if (request == 30) {
                if (result == 0) {
                    if (entity == null) {
                        return;
                    }
                    final String response = entity.toString();
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }
                    com.quaviro.yinyuestage.entity.Result heartbeatResult = Utils.parseCommonResult(response, com.quaviro.yinyuestage.entity.Result.class);
                    if (heartbeatResult != null && heartbeatResult.getCode() == 200) {
                        TLog.analytics("HLS is reported!.");
                    }
                }
                // Runs whenever request 30 reached this branch, whatever code the server returned,
                // so the host moves on to sharing or ready() even if the report was refused.
                shareTo(mShareType);
            } else if (request == 34) {
                if (entity == null) {
                    return;
                } else {
                    final String response = entity.toString();
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }
                    // Replaces the whole viewer list with the reply's users; GalleryAdapter holds
                    // the same list, so notifying it shows the new avatars.
                    RoomViewerResult roomViewerResult = (RoomViewerResult) Utils.parseCommonResult(response, RoomViewerResult.class);
                    if (roomViewerResult != null) {
                        RoomViewersData groupMemberInfoData = roomViewerResult.getData();
                        if (groupMemberInfoData != null) {
                            RoomViewersDataUsers[] groupMemberInfoUsers = groupMemberInfoData.getUsers();
                            if (groupMemberInfoUsers != null) {
                                List<RoomViewersDataUsers> viewers = Arrays.asList(groupMemberInfoUsers);
                                if (viewers.size() >= 0) {
                                    mViewerList.clear();
                                    mViewerList.addAll(viewers);

                                }
                                mViewerAdapter.notifyDataSetChanged();

                            }

                        }

                    }

                }
            } else if (request == 26) {
                if (entity == null) {
                    return;
                } else {
                    final String response = entity.toString();
                    if (TextUtils.isEmpty(response)) {
                        return;
                    }
                    // A non-200 code is only logged; any gift data is still used. Each gift is
                    // cached in GiftHelper.giftsHashMap by id (a repeated id keeps the last), and
                    // .gif images are downloaded ahead so full-screen shows can use a local file.
                    GiftListResult giftListResult = (GiftListResult) Utils.parseCommonResult(response, GiftListResult.class);
                    if (giftListResult != null) {
                        if (giftListResult.getCode() != 200) {
                            TLog.analytics("GIFT LIST ERROR!");
                        }
                        GiftListData giftListData = giftListResult.getData();
                        if (giftListData != null) {
                            gifts = giftListData.getGifts();
                            if (gifts != null) {
                                for (int i = 0; i < gifts.length; i++) {
                                    GiftHelper.giftsHashMap.put(gifts[i].getGiftId(), gifts[i]);
                                    String path = gifts[i].getImgUrl();

                                    if (!TextUtils.isEmpty(path) && path.endsWith(".gif")) {

                                        YuanApp.getMyApplication().getDownloadFile(gifts[i].getImgUrl());
                                    }
                                }
                            }

                            // Only viewers receive the catalogue in the gift pager; the free gift
                            // count is requested afterwards in both cases.
                            if (gifts != null && !((AvActivity) getActivity()).getIntent().getBooleanExtra("isHost", false)) {
                                cycleViewPager.setGiftListDataGifts(gifts);
                            }
                            getFreeGiftState();
                        }
                    }
                }
            } else if (request == 35) {
                if (entity != null) {
                    final String response = entity.toString();
                    if (!TextUtils.isEmpty(response)) {
                        // Shows the artist's income and avatar; for the host the logged-in user
                        // record is replaced by this server copy, so later reads of userInfoEntity
                        // see it.
                        ArtistInfoResult artistInfoResult = (ArtistInfoResult) Utils.parseCommonResult(response, ArtistInfoResult.class);
                        if (artistInfoResult != null) {
                            ArtistInfoData artistInfoData = artistInfoResult.getData();
                            if (artistInfoData != null) {
                                mArtistUserInfo = artistInfoData.getUser();
                                if (mArtistUserInfo != null) {
                                    tvYuanBean.setText(String.valueOf(mArtistUserInfo.getIncome()));
                                    String headAvater = mArtistUserInfo.getHeadImgUrl();
                                    if (!TextUtils.isEmpty(headAvater)) {
                                        Uri uri = Uri.parse(headAvater);
                                        mSDVHostAvater.setImageURI(uri);
                                    }
                                    if(isHost){
                                        userInfoEntity.setUser(mArtistUserInfo);
                                    }
                                }

                            }
                        }
                    }
                }
            } else if (request == 28) {
                if (entity != null) {
                    final String response = entity.toString();
                    if (!TextUtils.isEmpty(response)) {
                        Result reportResult = (Result) Utils.parseCommonResult(response, Result.class);
                        if (reportResult != null) {
                            if (reportResult.getCode() == 200) {
                                CommonUtils.showToast(getActivity(), "举报成功");
                            } else {
                                CommonUtils.showToast(getActivity(), reportResult.getDisplay());
                            }
                        }
                    }
                }
            } else if (request == 46) {
                // Here the entity is expected to be an already parsed UserInfoResult, not a
                // response string; a non-200 reply shows its message as a warning.
                if (entity != null && entity instanceof UserInfoResult) {
                    UserInfoResult userInfoResult = (UserInfoResult) entity;
                    if (userInfoResult.getCode() == 200) {
                        UserInfoEntity userInfoEntity = userInfoResult.getData();
                        if (userInfoEntity != null) {
                            userInfoEntity.getUser();
                        }
                    }else {
                            YuanApp.getMyApplication().showWarnToast(userInfoResult.getMsg());
                    }
                }
            }else if(request == 36){
                if (entity != null) {
                    final String response = entity.toString();
                    if (!TextUtils.isEmpty(response)) {
                        // Passes the free gift count to the pager only for a 200 reply with data.
                        FreeGiftResult freeGiftResult = (FreeGiftResult) Utils.parseCommonResult(response, FreeGiftResult.class);
                        if (freeGiftResult != null && freeGiftResult.getCode() == 200) {
                            FreeGiftData freeGiftData = freeGiftResult.getData();
                            if (freeGiftData != null) {
                                int count = freeGiftData.getCount();
                                cycleViewPager.updateFreeGiftInfo(count);
                            }
                        }
                    }
                }
            }
        } else if (request == 23) {
            hiddenWaitingDialog();
        }
    }

    public void createLive() {
        // Request 27 sends the room id, the group id (null unless setGroupId ran first), the
        // activity's file name and "1"; its success posts MSG_CREATEROOM_SERVER_OK.
        TaskHelper.reportRoomIdAndGroupId(getActivity(), mListener, 27, String.valueOf(mRoomId), mGroupId, ((AvActivity) getActivity()).mFileName, "1");

    }

    private void shareTo(int shareType) {
        // Type 0 means no share was picked, so the activity's ready() runs instead.
        if (shareType == 0) {
            ((AvActivity) getActivity()).ready();
        } else {
            String url = "";
            // The share link is the configured base with the user and room appended, e.g.
            // base?userId=42&roomId=1001; without a configured base the link stays empty.
            if (YuanApp.getMyApplication().getConfigs("webview_h5_share_url") != null) {
                url = YuanApp.getMyApplication().getConfigs("webview_h5_share_url").getUniqueVal();
            }
            if (!TextUtils.isEmpty(url)) {
                url = url + "?userId=" + mUserId + "&roomId=" + mRoomId;
            }
            StringBuilder content = new StringBuilder();
            String titleStr = null, thumUrl = null;
            // The host's text uses their own nickname and avatar; a viewer's uses the artist's,
            // with an empty name and no thumbnail until request 35 has filled mArtistUserInfo.
            if (isHost) {
                content.append(new StringBuilder().append("要优雅不要污！")
                        .append(userInfoEntity.getUser().getNickname() != null ? userInfoEntity.getUser().getNickname() : "").
                                append("正在元TV直播，小伙伴们速来围观！").toString()
                );
                titleStr = new StringBuilder().append(userInfoEntity.getUser().getNickname() != null ? userInfoEntity.getUser().getNickname() : "").append("直播中").toString();
                thumUrl = userInfoEntity.getUser().getHeadImgUrl();
            } else {
                String userName = "";
                if (mArtistUserInfo != null && !TextUtils.isEmpty(mArtistUserInfo.getNickname())) {
                    userName = mArtistUserInfo.getNickname();
                    thumUrl = mArtistUserInfo.getHeadImgUrl();
                }
                content.append("要优雅不要污!" + userName + "正在元TV直播，小伙伴们速来围观！");
                titleStr = userName + "直播中";
            }
            ShareEntity shareEntity = null;
            // Type 5 passes the body text as the title too; other types use the "… live" title.
            if (5 == shareType) {//朋友圈
                shareEntity = new ShareEntity(1009, content.toString(), content.toString(), url, thumUrl, null, null, true, null);
            } else {
                shareEntity = new ShareEntity(1009, titleStr, content.toString(), url, thumUrl, null, null, true, null);
            }
            // The creation dialog is closed here, just before the share opens, ending the wait
            // started in createRoomNumOwner.
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            shareHelper.doShare(shareType, shareEntity);
            if (isHost) {
                MobclickAgent.onEvent(getActivity(), "premiere_share", "开播分享");
            } else {
                MobclickAgent.onEvent(getActivity(), "uroom_share", "用户端直播间分享");
            }
        }
    }

    public void hiddenWaitingDialog() {
        // Dismisses on mHandler's thread 10ms later, so callers on any thread can request it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        }, 10);
    }


    public void setGroupId(String groupId) {

        this.mGroupId = groupId;
    }

    interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * Shows one avatar per viewer; mDatas is the fragment's mViewerList itself, so clearing and
     * refilling that list plus notifyDataSetChanged updates the row.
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

        public class ViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView mImg;
            TextView mTxt;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only the avatar view is looked up; mTxt stays unset.
            View view = mInflater.inflate(R.layout.activity_index_gallery_item,
                    parent, false);
            ViewHolder viewHolder = new ViewHolder(view);

            viewHolder.mImg = (SimpleDraweeView) view
                    .findViewById(R.id.host_avater);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            SimpleDraweeView simpleDraweeView;
            String path;
            simpleDraweeView = viewHolder.mImg;
            path = mDatas.get(position).getUser().getHeadImgUrl();
            // An empty avatar path shows the placeholder and clears the image, so a recycled row
            // does not keep the previous viewer's face.
            if (!TextUtils.isEmpty(path)) {
                Uri uri = Uri.parse(path);
                simpleDraweeView.setImageURI(uri);
            } else {
                simpleDraweeView.setBackgroundResource(R.drawable.headbg_placeholder);
                simpleDraweeView.setImageURI(null);
            }
            if (mOnItemClickLitener != null) {
                // The click passes the position captured at bind time; rows are only clickable if
                // a listener was set before binding.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                    }
                });

            }

        }
    }


    public void keyboardState(boolean boo) {
        // true shows the chat area and false hides it.
        if (boo) {
            chat_room.setVisibility(View.VISIBLE);
        } else {
            chat_room.setVisibility(View.GONE);
        }
    }

    public void updateWallTime(String formatTime) {
        // Guarded because the text view only exists after initView has run.
        if (tv_wall_time != null) {
            tv_wall_time.setText(formatTime);
        }
    }

    public ContinueGiftHelper continueGiftHelper;

    /**
     * Shows one full-screen gift at a time for 15 seconds each; gifts arriving during a show wait
     * in vector and play one by one, oldest first, when the timer ends.
     */
    class FullScreenGiftStatus {
        SimpleDraweeView simpleDraweeView;
        private boolean isShowing;
        private FullScreenGiftCompleteInterface listener;
        private TimerCountDownTimer timerCountDownTimer;
        private Vector<ShowGiftEntity> vector = new Vector();
        private ContinuityGiftImpl continuityGiftInterfaceTwo;


        public FullScreenGiftStatus(String giftImgUrl) {
            simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.sdv_screen_gift);
            Display currDisplay = getActivity().getWindowManager().getDefaultDisplay();
            // A centred square three quarters of the display width, e.g. 810 by 810 on a
            // 1080px-wide screen.
            RelativeLayout.LayoutParams li = new RelativeLayout.LayoutParams(currDisplay.getWidth() * 3 / 4, currDisplay.getWidth() * 3 / 4);
            li.addRule(RelativeLayout.CENTER_IN_PARENT);
            simpleDraweeView.setLayoutParams(li);

        }

        /**
         * A .gif uses the locally downloaded copy when getDownloadFile returns one, otherwise the
         * remote URL; Fresco plays animations automatically. Each show creates and starts a new 15
         * second timer.
         */
        public void startGiftShow(ShowGiftEntity showGiftEntity) {
            isShowing = true;
            simpleDraweeView.setVisibility(View.VISIBLE);
            String path = showGiftEntity.getGiftUrl();
            String localpath = null;
            if (!TextUtils.isEmpty(path) && path.endsWith(".gif")) {
                localpath = YuanApp.getMyApplication().getDownloadFile(path);
            }
            Uri uri;
            if (!TextUtils.isEmpty(localpath)) {
                File file = new File(localpath);
                uri = Uri.fromFile(file);
            } else {
                uri = Uri.parse(path);
            }
            if (uri != null) {
                ImageRequest request = null;
                request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setProgressiveRenderingEnabled(true)
                        .build();
                DraweeController draweeController = Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true).build();
                simpleDraweeView.setController(draweeController);

            }

            timerCountDownTimer = new TimerCountDownTimer(15 * 1000, 1000, new TimerFinishListener() {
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
         * Removes and returns the oldest queued gift, or null when the queue is empty, which ends
         * the chain in reShowGiftState.
         */
        private ShowGiftEntity toggleGifts() {
            ShowGiftEntity showGiftEntity = null;
            if (vector.size() > 0) {
                showGiftEntity = vector.get(0);
                vector.remove(showGiftEntity);

            }
            return showGiftEntity;
        }

        private void reShowGiftState(ShowGiftEntity showGiftEntity) {
            if (showGiftEntity != null) {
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
     * Runs up to two combo gift slots; a gift joins the slot showing the same batch message, else
     * takes a free slot, else waits in vector until a slot's combo completes.
     */
    class GiftStatus {
        private ContinuityGiftImpl continuityGiftInterfaceOne;
        private ContinuityGiftImpl continuityGiftInterfaceTwo;
        private Vector<ShowGiftEntity> vector = new Vector();


        public GiftStatus() {
            continuityGiftInterfaceOne = new ContinuityGiftImpl(getActivity(), ll_gift_show_area_one, "");
            continuityGiftInterfaceTwo = new ContinuityGiftImpl(getActivity(), ll_gift_show_area_two, "");
            continuityGiftInterfaceOne.setCombCompleteInterFace(listener);
            continuityGiftInterfaceTwo.setCombCompleteInterFace(listener);
        }

        /**
         * When either slot finishes its combo, the next batch from the queue is replayed.
         */
        ContinuityGiftImpl.CombCompleteInterFace listener = new ContinuityGiftImpl.CombCompleteInterFace() {
            @Override
            public void combComplete() {
                addShowGiftState();
            }
        };

        /**
         * Both slots free: slot one starts fresh. Both busy: join the slot with the same batch,
         * else queue. One busy: join it if the batch matches, else start fresh in the free slot;
         * e.g. slot two busy with batch A, gift A continues slot two, gift B starts slot one.
         */
        public void startGiftShow(ShowGiftEntity showGiftEntity) {
            if (continuityGiftInterfaceOne.isFinsh() && continuityGiftInterfaceTwo.isFinsh()) {
                TLog.analytics("11");
                continuityGiftInterfaceOne.setBatchMsg(showGiftEntity.getBatchMsg());
                continuityGiftInterfaceOne.setIsFirst(true);
                continuityGiftInterfaceOne.intContinuityGift(showGiftEntity.getSenderAvater(), showGiftEntity.getGiftImage(), showGiftEntity.getSenderName(), "送一个 " + showGiftEntity.getGiftName());
                continuityGiftInterfaceOne.showContinuityGift(index);
            } else if (continuityGiftInterfaceOne.isFinsh() == false && continuityGiftInterfaceTwo.isFinsh() == false) {
                String batcheMsgOne = continuityGiftInterfaceOne.getBatchMsg();
                String batcheMsgTwo = continuityGiftInterfaceTwo.getBatchMsg();
                if (showGiftEntity.getBatchMsg().equals(batcheMsgOne)) {
                    TLog.analytics("22");
                    continuityGiftInterfaceOne.setBatchMsg(showGiftEntity.getBatchMsg());
                    continuityGiftInterfaceOne.intContinuityGift(showGiftEntity.getSenderAvater(), showGiftEntity.getGiftImage(), showGiftEntity.getSenderName(), "送一个 " + showGiftEntity.getGiftName());
                    continuityGiftInterfaceOne.showContinuityGift(index);
                } else if (showGiftEntity.getBatchMsg().equals(batcheMsgTwo)) {
                    TLog.analytics("33");
                    continuityGiftInterfaceTwo.setBatchMsg(showGiftEntity.getBatchMsg());
                    continuityGiftInterfaceTwo.intContinuityGift(showGiftEntity.getSenderAvater(), showGiftEntity.getGiftImage(), showGiftEntity.getSenderName(), "送一个 " + showGiftEntity.getGiftName());
                    continuityGiftInterfaceTwo.showContinuityGift(index);

                } else {
                    TLog.analytics("44");
                    TLog.analytics("add Queue!");
                    vector.add(showGiftEntity);
                }
            } else if (continuityGiftInterfaceOne.isFinsh() && continuityGiftInterfaceTwo.isFinsh() == false) {
                if (continuityGiftInterfaceTwo.getBatchMsg().equals(showGiftEntity.getBatchMsg())) {
                    TLog.analytics("77");
                    continuityGiftInterfaceTwo.setBatchMsg(showGiftEntity.getBatchMsg());
                    continuityGiftInterfaceTwo.intContinuityGift(showGiftEntity.getSenderAvater(), showGiftEntity.getGiftImage(), showGiftEntity.getSenderName(), "送一个 " + showGiftEntity.getGiftName());
                    continuityGiftInterfaceTwo.showContinuityGift(index);
                } else {
                    TLog.analytics("88");
                    continuityGiftInterfaceOne.setBatchMsg(showGiftEntity.getBatchMsg());
                    continuityGiftInterfaceOne.setIsFirst(true);
                    continuityGiftInterfaceOne.intContinuityGift(showGiftEntity.getSenderAvater(), showGiftEntity.getGiftImage(), showGiftEntity.getSenderName(), "送一个 " + showGiftEntity.getGiftName());
                    continuityGiftInterfaceOne.showContinuityGift(index);
                }
            } else if (continuityGiftInterfaceOne.isFinsh() == false && continuityGiftInterfaceTwo.isFinsh()) {
                if (continuityGiftInterfaceOne.getBatchMsg().equals(showGiftEntity.getBatchMsg())) {
                    TLog.analytics("55");
                    continuityGiftInterfaceOne.setBatchMsg(showGiftEntity.getBatchMsg());
                    continuityGiftInterfaceOne.intContinuityGift(showGiftEntity.getSenderAvater(), showGiftEntity.getGiftImage(), showGiftEntity.getSenderName(), "送一个 " + showGiftEntity.getGiftName());
                    continuityGiftInterfaceOne.showContinuityGift(index);
                } else {
                    TLog.analytics("66");
                    continuityGiftInterfaceTwo.setBatchMsg(showGiftEntity.getBatchMsg());
                    continuityGiftInterfaceTwo.setIsFirst(true);
                    continuityGiftInterfaceTwo.intContinuityGift(showGiftEntity.getSenderAvater(), showGiftEntity.getGiftImage(), showGiftEntity.getSenderName(), "送一个 " + showGiftEntity.getGiftName());
                    continuityGiftInterfaceTwo.showContinuityGift(index);
                }
            } else {
                TLog.analytics("99");
                TLog.analytics("Anyway add Queue!");
                vector.add(showGiftEntity);
            }

        }

        // Takes all queued gifts sharing the first queued gift's batch out of the queue.
        private synchronized Vector toggleGifts() {
            Vector vector = new Vector();
            ShowGiftEntity showGiftEntity = null;
            if (this.vector.size() > 0) {
                showGiftEntity = this.vector.get(0);
            }
            for (int i = 0; i < this.vector.size(); i++) {
                String batchMsg = ((ShowGiftEntity) this.vector.get(i)).getBatchMsg();
                if (batchMsg.equals(showGiftEntity.getBatchMsg())) {
                    vector.add(this.vector.get(i));
                }
            }
            this.vector.removeAll(vector);
            return vector;
        }

        /**
         * Sends each gift of the taken batch back through startGiftShow: the first lands in the
         * freed slot, the rest match its batch and continue it.
         */
        private void addShowGiftState() {
            Vector vector = toggleGifts();
            for (int i = 0; i < vector.size(); i++) {
                startGiftShow((ShowGiftEntity) vector.get(i));
            }
        }

    }

    /**
     * One bullet lane; excuting is true from the start of its slide until the end.
     */
    class BulletStatus {
        private LinearLayout linearLayout;
        private boolean excuting;
        private TextView tvUserName;
        private TextView tvContent;
        private SimpleDraweeView ivAvatar;

        public BulletStatus(LinearLayout li, TextView tvUserName, TextView tvContent, SimpleDraweeView simpleDraweeView) {
            this.linearLayout = li;
            this.tvUserName = tvUserName;
            this.ivAvatar = simpleDraweeView;
            this.tvContent = tvContent;
        }

        /**
         * True when the lane is idle; the fragment's startBullet reads excuting directly instead.
         */
        public boolean charge() {
            return !excuting;
        }

        /**
         * Slides the lane from its own width to minus the display width in 6 seconds, e.g. 600 to
         * -1080 is 1680px, about 280px per second. On end the lane is freed and MSG_REMOVE_BULLET
         * pulls the next queued bullet.
         */
        public void startBullet(String userName, String content, String avatar) {
            tvContent.setText(content);
            tvUserName.setText(userName);
            Uri uri = Uri.parse(avatar);
            ivAvatar.setImageURI(uri);
            ObjectAnimator animator = ObjectAnimator.ofFloat(linearLayout, "translationX", linearLayout.getWidth(), -currDisplay.getWidth());
            animator.setDuration(6000);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    excuting = true;

                }

                @Override
                public void onAnimationEnd(Animator animation) {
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
            animator.start();//播放动画
        }
    }

    /**
     * Called once when a TimerCountDownTimer runs out.
     */
    public interface TimerFinishListener {
        void timerFinish();
    }

    /**
     * Only the finish matters; ticks are ignored, so with 15000 and 1000 it calls the listener
     * once after about 15 seconds unless cancelled.
     */
    class TimerCountDownTimer extends CountDownTimer {
        private TimerFinishListener timerFinishListener;

        public TimerCountDownTimer(long millisInFuture, long countDownInterval, TimerFinishListener timerFinishListener) {
            super(millisInFuture, countDownInterval);
            this.timerFinishListener = timerFinishListener;
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            if (timerFinishListener != null) {
                timerFinishListener.timerFinish();
            }
        }
    }

    interface FullScreenGiftCompleteInterface {
        void fullscreenGiftComplete();
    }
}
