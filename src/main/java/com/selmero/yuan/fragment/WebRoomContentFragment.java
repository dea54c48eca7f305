/*
 * Drives the overlay of a live-room screen: the chat message list, tap-to-praise hearts, two
 * scrolling bullet lanes, a slide-in gift pager, share and report popups, and the host's credits
 * and contribution avatars. onViewCreated reads whether the viewer is the host from the activity
 * intent and wires all views through initView. It then either fills the logged-in user's credits
 * and requests the contribution list, or requests the gift list and the room artist's info.
 * Replies come back through processTaskFinish, keyed by integer request code. The chat bar and
 * gift pager swap through chained translate animations that share the showing and hiddening flags.
 * Keyboard-driven size changes from ResizeLayout pass through InputHandler to switch between the
 * send button and the gift button. The hosting activity must be an AvActivity, because sending
 * text, bullets and dialogs is delegated to it by cast.
 */
package com.selmero.yuan.fragment;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.yinyuestage.Base.BaseFragment;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.entity.ContriResult;
import com.quaviro.yinyuestage.entity.Result;
import com.quaviro.yinyuestage.entity.UserInfo;
import com.quaviro.yinyuestage.entity.UserInfoEntity;
import com.selmero.yuan.R;
import com.selmero.yuan.live.activity.AvActivity;
import com.selmero.yuan.base.CommonMoreStyleAdapter;
import com.selmero.yuan.base.ViewHolderForMoreStyle;
import com.selmero.yuan.commonutils.CommonUtils;
import com.selmero.yuan.commonutils.TLog;
import com.selmero.yuan.commonutils.Utils;
import com.selmero.yuan.entity.ArtistInfoData;
import com.selmero.yuan.entity.ArtistInfoResult;
import com.selmero.yuan.entity.GiftListData;
import com.selmero.yuan.entity.GiftListDataGifts;
import com.selmero.yuan.entity.GiftListResult;
import com.selmero.yuan.entity.IMMessageEntity;
import com.selmero.yuan.entity.RecommandResult;
import com.selmero.yuan.entity.ResultDataRecommandEvent;
import com.selmero.yuan.entity.ResultRecommandData;
import com.selmero.yuan.giftanmi.PeriscopeLayout;
import com.selmero.yuan.view.GiftViewPager;
import com.selmero.yuan.view.ResizeLayout;
import com.selmero.yuan.view.ResizeLayout.OnResizeListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Clicks from the top bar, chat bar, bullet toggle and report popup buttons all route to the
 * single onClick below, which switches on view id.
 */
public class WebRoomContentFragment extends BaseFragment implements
		OnClickListener {
	/**
	 * BIGGER and SMALLER travel in Message.arg1 of MSG_RESIZE. SMALLER means the layout height
	 * shrank, which the handler treats as the keyboard opening.
	 */
	private static final int BIGGER = 1;
	private static final int SMALLER = 2;
	
	private UserInfoEntity userInfoEntity;
	/**
	 * True while the chat bar is the visible bottom area. gift() clears it once the bar has slid
	 * out, and showBottomArea() sets it again, so taps on rl_for_click only act while it is false.
	 */
	private boolean showState = true;
	private View view = null;
	/**
	 * showing and hiddening are true for the length of a show or hide animation. Every transition
	 * method checks both and does nothing while either is set, so a second tap cannot start an
	 * overlapping slide.
	 */
	private boolean showing;
	private boolean hiddening;

	/**
	 * Handles MSG_RESIZE from the ResizeLayout listener and switches the bottom bar between a
	 * keyboard-closed mode (gift button, no send) and a keyboard-open mode (send button). The
	 * Handler binds to the looper of the thread that constructs the fragment.
	 */
	class InputHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_RESIZE:
				// A taller layout is read as the keyboard closing. In portrait the chat bar stays,
				// the gift button returns and send hides; in landscape the whole chat bar is
				// hidden.
				if (msg.arg1 == BIGGER) {
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						chat_room.setVisibility(View.VISIBLE);
						ll_gift_color.setVisibility(View.VISIBLE);
						btn_send.setVisibility(View.GONE);
					} else {
						chat_room.setVisibility(View.GONE);
					}
				} else {
					if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						chat_room.setVisibility(View.VISIBLE);
						ll_gift_color.setVisibility(View.GONE);
						btn_send.setVisibility(View.VISIBLE);
					} else {
						// isFirstSwitch is set by onConfigurationChanged on entering landscape.
						// The first shrink after that keeps the bar hidden and clears the flag;
						// later shrinks show the input with the send button.
						if (isFirstSwitch) {
							chat_room.setVisibility(View.GONE);// 这种情况下说明是从竖屏切换过来的
							isFirstSwitch = false;
						} else {
							
							chat_room.setVisibility(View.VISIBLE);
							ll_gift_color.setVisibility(View.GONE);
							btn_send.setVisibility(View.VISIBLE);
						}
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	}

	private LinearLayout mllBullet;
	/**
	 * Consumed once by InputHandler after each switch into landscape.
	 */
	private boolean isFirstSwitch;

	private static final int MSG_RESIZE = 1;
	private ResizeLayout rl_chat_test;

	/****************** chat area ********************/
	private ListView mListViewMsgItems;
	/** UI Settings */
	private EditText mETchat;
	private Button btn_send;

	private View menu_view;
	private PopupWindow pop;
	private View report_menu_view;
	private PopupWindow report_pop;
	/**
	 * Read only by checkStatus, which counts how many of the three are false.
	 */
	boolean animator1Status;
	boolean animator2Status;
	boolean animator3Status;

	private RelativeLayout rl_mid;
	private GiftViewPager cycleViewPager;
	private View chat_room;
	private LinearLayout ll_zoom;
	private LinearLayout ll_gift_color;
	private FrameLayout fragment_gift_viewpager_content;

	private RelativeLayout rl_most_contribution;
	private CommonMoreStyleAdapter<IMMessageEntity> commonAdapter;

	/**
	 * Backing list of the chat adapter. showTextMessage appends to it, and the adapter's type
	 * methods index it by position, so it must stay the same instance the adapter was built with.
	 */
	private ArrayList<IMMessageEntity> livesResultLives;
	/**
	 * Built lazily in startBullet with exactly two lanes, in the order ll_bullet_body then
	 * ll_bullet_body2.
	 */
	ArrayList<BulletStatus> bulletStatuses;
	private TextView mTvBullet;

	private PeriscopeLayout periscopeLayout;

	private Random random = new Random();
	/**
	 * -1 means no heart colour has been chosen yet. The first praise tap picks 0..6 and keeps it
	 * for the fragment's lifetime.
	 */
	private int index = -1;
	/**
	 * Seven drawables. Chat rows index this array with heartColor - 1, so heart colours run 1..7;
	 * colour 3 shows heart3.
	 */
	private int[] hearts = new int[] { R.drawable.heart1, R.drawable.heart2,
			R.drawable.heart3, R.drawable.heart4, R.drawable.heart5,
			R.drawable.heart6, R.drawable.heart7, };

	private TextView tvYuanBean;
	private TextView tv_horizontal_bean_count;
	private RelativeLayout ll_top_area;
	private RelativeLayout rl_for_click;
	private LinearLayout ll_share;
	private InputHandler mHandler = new InputHandler();

	private TextView tv_tangyuan_lable;

	private TextView tvUserName;
	private TextView tvUserName2;
	private TextView tvContent;
	private TextView tvContent2;
	private SimpleDraweeView sdv;
	private SimpleDraweeView sdv1;

	private LinearLayout ll_bullet_body;
	private LinearLayout ll_bullet_body2;
	private SimpleDraweeView mSDVHostAvater;
	private TextView tvViewerCount;

	private ArrayList<GiftListDataGifts> mGiftListDataGiftsList;

	private Display currDisplay;

	/**
	 * Replaced by events from request 14 replies.
	 */
	private List<ResultDataRecommandEvent> g_livesResultLives;

	BulletStatus mBulletStatus;
	BulletStatus mBulletStatus2;

	private UserInfo mArtistUserInfo;

	boolean isHost;

	private boolean isAtAction;

	/**
	 * Holds the code stored by the last share button: 1 to 5 depending on the button.
	 */
	private int mShareType;
	private String mAtSb;

	private Dialog dialog;

	/**
	 * Returns a fragment whose arguments bundle is empty. Everything the fragment reads comes from
	 * the host activity's intent instead.
	 */
	public static WebRoomContentFragment newInstance(String param1, String param2) {
		WebRoomContentFragment fragment = new WebRoomContentFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * The inflated tree is cached in view and returned again if the fragment's view is recreated,
	 * so initView then runs over the same views. Fresco is initialised here, before any
	 * SimpleDraweeView gets an image.
	 */
	@Override
	protected View initialize(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		currDisplay = getActivity().getWindowManager()
				.getDefaultDisplay();
		Fresco.initialize(getActivity());
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_web_room_content,
					container, false);
		}

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		userInfoEntity = UserDataController.getInstance().getUserInfo();
		// The "isHost" intent extra decides which data this fragment loads and whether praise taps
		// are enabled; it defaults to false.
		isHost = getActivity().getIntent().getBooleanExtra("isHost", false);

		initView();
		// The host shows its own credits and avatar and requests its contribution list (code 62).
		// A viewer requests the gift list (26) and the room artist (35), whose reply fills the
		// same views in processTaskFinish.
		if (isHost) {
			if (userInfoEntity != null) {
				UserInfo userInfo = userInfoEntity.getUser();
				if (userInfo != null) {
					tvYuanBean.setText(String.valueOf(userInfo.getCredits()));
					tv_horizontal_bean_count.setText(String.valueOf(userInfo
							.getCredits()));

					String headAvater = userInfo.getHeadImgUrl();
					if (!TextUtils.isEmpty(headAvater)) {
						Uri uri = Uri.parse(headAvater);
						mSDVHostAvater.setImageURI(uri);
					}
					getContributionList(String.valueOf(userInfo.getUserId()));
				}
			}
		} else {
			getGiftList();
			// Requires the intent to carry extras; a missing roomId reads as 0.
			int roomId = getActivity().getIntent().getExtras().getInt("roomId");
			getArtistInfo(String.valueOf(roomId));
		}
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
		// Drops the inherited listener that every TaskHelper request in this fragment passes
		// along.
		mListener = null;
	}

	/**
	 * Order matters here. chat_room, btn_send and ll_gift_color must be assigned before the resize
	 * listener is attached. cycleViewPager must exist before onViewCreated issues the gift list
	 * request that feeds it.
	 */
	private void initView() {

		tvViewerCount = (TextView) view.findViewById(R.id.tv_viewer_count);
		tvYuanBean = (TextView) view.findViewById(R.id.tv_yuan_bean);
		tv_tangyuan_lable = (TextView) view
				.findViewById(R.id.tv_tangyuan_lable);
		tv_tangyuan_lable.setText("汤圆贡献榜");
		// The view stays hidden, but credits are still written into it by the host branch and the
		// artist reply.
		tvYuanBean.setVisibility(View.GONE);
		mSDVHostAvater = (SimpleDraweeView) view.findViewById(R.id.host_avater);
		LinearLayout ll_host_info = (LinearLayout) view
				.findViewById(R.id.ll_host_info);
		ll_host_info.setOnClickListener(this);
		rl_most_contribution = (RelativeLayout) view
				.findViewById(R.id.rl_most_contribution);
		rl_most_contribution.setOnClickListener(this);
		tv_horizontal_bean_count = (TextView) view
				.findViewById(R.id.tv_horizontal_bean_count);
		rl_mid = (RelativeLayout) view.findViewById(R.id.rl_mid);
		ll_top_area = (RelativeLayout) view.findViewById(R.id.ll_top_area);
		ll_zoom = (LinearLayout) view.findViewById(R.id.ll_zoom);

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		menu_view = inflater.inflate(R.layout.web_share_menu_view, null);
		// Focusable share popup. A background drawable is set because older platform versions need
		// one before outside touches or back dismiss a PopupWindow.
		pop = new PopupWindow(menu_view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		pop.setAnimationStyle(R.style.MenuAnimationFade);
		pop.setBackgroundDrawable(new BitmapDrawable());

		report_menu_view = LayoutInflater.from(getActivity()).inflate(
				R.layout.report_menu_view, null);
		// The four reason buttons send their own label as the report reason; cancel only closes
		// the popup.
		report_menu_view.findViewById(R.id.btn_reaction).setOnClickListener(
				this);
		report_menu_view.findViewById(R.id.btn_eroticism).setOnClickListener(
				this);
		report_menu_view.findViewById(R.id.btn_hang_video).setOnClickListener(
				this);
		report_menu_view.findViewById(R.id.btn_other).setOnClickListener(this);
		report_menu_view.findViewById(R.id.btn_cancel).setOnClickListener(this);

		report_pop = new PopupWindow(report_menu_view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		report_pop.setAnimationStyle(R.style.MenuAnimationFade);
		report_pop.setBackgroundDrawable(new BitmapDrawable());

		ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
		ll_share.setOnClickListener(this);

		// Both null checks keep the message list and adapter across view recreation, so chat
		// history survives it.
		if (null == livesResultLives) {
			livesResultLives = new ArrayList<IMMessageEntity>();
		}

		if (null == commonAdapter) {
			// Layout index 0, with header, is used for message types 2 and 3; index 1 for every
			// other type. This matches the 0/1 returned by getItemViewType and getType.
			int mLayIds[] = { R.layout.message_with_header_item,
					R.layout.message_without_header_item, };
			commonAdapter = new CommonMoreStyleAdapter<IMMessageEntity>(
					getActivity(), mLayIds, livesResultLives) {

				@Override
				public void init() {

				}

				@Override
				public void convert(ViewHolderForMoreStyle viewHolder,
						IMMessageEntity t, int position) {
					// Type codes as handled by the switch: 1 arrival, 2 plain text, 3
					// conversation, 4 heart lit. Any other type gets only level and name filled.
					int type = t.getContent().getType();

					TextView TextViewLevel = viewHolder
							.getView(R.id.tv_level);
					TextViewLevel.setText(t.getContent().getLevel());
					TextView TextViewName = viewHolder.getView(R.id.tv_name);
					TextViewName.setText(t.getContent().getUserName());

					switch (type) {
					case 1:// 来了
						TextView tv_content = viewHolder
								.getView(R.id.tv_content);
						tv_content.setText("来了");
						viewHolder.getView(R.id.tv_light).setVisibility(
								View.GONE);
						break;
					case 2:// 普通文本消息
						tv_content = viewHolder
								.getView(R.id.tv_content);
						tv_content.setText(t.getContent().getContent());

						break;

					case 3:// 会话
						tv_content = viewHolder
								.getView(R.id.tv_content);
						tv_content.setText(t.getContent().getContent());
						break;

					case 4:// 心文本消息，喜欢

						// heartColor is expected in 1..7 and maps to hearts[heartColor - 1].
						int index = t.getContent().getHeartColor();
						tv_content = viewHolder
								.getView(R.id.tv_content);
						tv_content.setText("点亮了");
						// Types 1 and 4 share layout index 1 and its recycled rows. So type 1
						// hides the heart image and type 4 shows it explicitly, or a reused row
						// would keep the other's state.
						viewHolder.getView(R.id.tv_light).setVisibility(
								View.GONE);
						viewHolder.getView(R.id.tv_light).setVisibility(
								View.VISIBLE);
						ImageView light = viewHolder
								.getView(R.id.tv_light);
						light.setImageResource(hearts[index - 1]);
						break;
					}

				}

				@Override
				public int getItemViewType(int position) {
					int type = livesResultLives.get(position).getContent()
							.getType();
					// Collapses message types to two row layouts: types 2 and 3 give 0, everything
					// else gives 1.
					return ((type == 2 || type == 3) ? 0 : 1);
				}

				@Override
				public int getType(int position) {
					int type = livesResultLives.get(position).getContent()
							.getType();
					return ((type == 2 || type == 3) ? 0 : 1);
				}
			};
		}

		mListViewMsgItems = (ListView) (view.findViewById(R.id.im_msg_items));
		mListViewMsgItems.setAdapter(commonAdapter);

		ll_bullet_body = (LinearLayout) view.findViewById(R.id.ll_bullet_body);
		ll_bullet_body2 = (LinearLayout) view
				.findViewById(R.id.ll_bullet_body2);
		tvUserName = (TextView) view.findViewById(R.id.tvUserName);
		tvUserName2 = (TextView) view.findViewById(R.id.tvUserName2);
		tvContent = (TextView) view.findViewById(R.id.tvContent);
		tvContent2 = (TextView) view.findViewById(R.id.tvContent2);
		sdv = (SimpleDraweeView) view.findViewById(R.id.sdv_item_image_bullet);
		sdv1 = (SimpleDraweeView) view
				.findViewById(R.id.id_index_gallery_item_image_bullet2);

		ViewTreeObserver vto2 = ll_bullet_body.getViewTreeObserver();
		// On every layout pass both bullet lanes are pushed right by their own width, parking them
		// just off-screen until startBullet animates one. The listener stays registered, so the
		// offset is reapplied on each pass.
		vto2.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				ll_bullet_body.setTranslationX(ll_bullet_body.getWidth());
				ll_bullet_body2.setTranslationX(ll_bullet_body2.getWidth());

			}
		});

		periscopeLayout = (PeriscopeLayout) view.findViewById(R.id.periscope);
		boolean getIntentAdmin = getActivity().getIntent().getBooleanExtra(
				"isHost", false);
		// Only non-host viewers get the tap-to-praise handler; the host cannot send hearts from
		// here.
		if (!getIntentAdmin) {
			periscopeLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// The first tap picks a colour and sends one type-4 TEXT message carrying
						// colour index+1, so others see a lit-heart row. Every tap, including the
						// first, floats a heart locally and sends a PRAISE message. Example:
						// nextInt returns 2, so colour 3 is used and heart3 floats.
						if (index == -1) {
							// 首次点击时随机选定心的颜色
							index = random.nextInt(7);
							String message = "";
							((AvActivity) getActivity()).sendText(message,
									4, "TEXT", index + 1, null);
						}
						heartFly(index);
						String message = "";
						((AvActivity) getActivity()).sendText(message,
								index + 1, "PRAISE", index + 1, null);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}

		mETchat = (EditText) view.findViewById(R.id.et_chat);
		view.findViewById(R.id.ll_chat_entry).setOnClickListener(this);
		btn_send = (Button) view.findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		ll_gift_color = (LinearLayout) view.findViewById(R.id.ll_gift_color);
		ll_gift_color.setOnClickListener(this);

		mllBullet = (LinearLayout) view.findViewById(R.id.ll_bullet);
		mllBullet.setOnClickListener(this);
		mTvBullet = (TextView) view.findViewById(R.id.tv_bullet_txt);
		fragment_gift_viewpager_content = (FrameLayout) view
				.findViewById(R.id.fragment_gift_viewpager_content);

		g_livesResultLives = new ArrayList<ResultDataRecommandEvent>();
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

		// Starts in the portrait keyboard-closed state, the same one InputHandler sets for BIGGER
		// in portrait.
		chat_room = view.findViewById(R.id.chat_room);
		chat_room.setVisibility(View.VISIBLE);
		ll_gift_color.setVisibility(View.VISIBLE);
		btn_send.setVisibility(View.GONE);

		rl_chat_test = (ResizeLayout) view.findViewById(R.id.rl_chat_test);
		rl_for_click = (RelativeLayout) view.findViewById(R.id.rl_for_click);

		rl_for_click.setOnClickListener(this);
		// 获取设置的分辨率

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// Makes rl_for_click a full-screen tap target below the status bar; tapping it brings the
		// chat bar back after the gift pager.
		rl_for_click.setLayoutParams(new FrameLayout.LayoutParams(display
				.getWidth(), display.getHeight() - getStatusBarHeight()));

		// 启动新线程来判断软键盘显示还是隐藏
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {

						rl_chat_test.setOnResizeListener(new OnResizeListener() {

							@Override
							public void OnResize(int w, int h, int oldw,
									int oldh) {
								// Compares only heights. For example, 1600 to 900 gives SMALLER;
								// equal or larger gives BIGGER.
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
					}
				});

			}
		}).start();

		// The gift pager lives in fragment_gift_viewpager_content and receives gift data from
		// request 26 replies.
		cycleViewPager = new GiftViewPager();
		getFragmentManager().beginTransaction()
				.add(R.id.fragment_gift_viewpager_content, cycleViewPager)
				.show(cycleViewPager).commit();
	}

	/**
	 * 点击的时候显示那部分东西————弹出礼物
	 */
	public void gift() {

		// 显示那部分东西————弹出礼物
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
		// Moves chat_room from its place to one full own height below over 200 ms. The end
		// callback sets showState false and chains into giftAreaShow, so the pager only starts
		// once the bar has left.
		mHiddenAction.setDuration(200);
		mHiddenAction.setAnimationListener(new AnimationListener() {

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
		// Skipped entirely while any show or hide is running; the bar is marked GONE at once while
		// the animation still draws its exit.
		if (!showing && !hiddening) {
			chat_room.startAnimation(mHiddenAction);
			chat_room.setVisibility(View.GONE);
		}
	}

	/**
	 * Tap handler for rl_for_click. It reverses only while the gift area is up (showState false),
	 * starting with giftAreaHidden.
	 */
	public void showBottomArea(View v) {
		if (!showState) {
			giftAreaHidden();

		}

	}

	/***
	 * 礼物区域显示
	 */
	public void giftAreaShow() {
		// Slides the gift pager up from one own height below into place over 300 ms. showState
		// stays false until showBottomArea later finishes.
		TranslateAnimation mShowAction = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(300);
		mShowAction.setAnimationListener(new AnimationListener() {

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
	 * Looks up the platform's status bar dimension id by reflection and resolves it to pixels. Any
	 * failure is logged and 0 is returned, so rl_for_click then spans the full display height.
	 */
	private int getStatusBarHeight() {
		int sbar = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			sbar = getActivity().getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return sbar;

	}

	/**
	 * Leaves the view's current image when the user or its URL is missing.
	 */
	private void setAvatar(SimpleDraweeView avatarView, UserInfo user) {
		if (null != user && !TextUtils.isEmpty(user.getHeadImgUrl())) {
			avatarView.setImageURI(Uri.parse(user.getHeadImgUrl()));
		}
	}

	/**
	 * Each request method passes mListener plus a fixed request code (34, 26, 35, 62, 28) that
	 * processTaskFinish matches to parse the reply.
	 */
	public void getGroupMemberInfo(String roomId, String maxId, String size) {
		TaskHelper.getGroupMemberInfo(getActivity(), mListener,
				34, String.valueOf(roomId),
				String.valueOf(maxId), size);
	}

	public void getGiftList() {
		TaskHelper.getGiftList(getActivity(), mListener,
				26, "0", "200");
	}

	public void getArtistInfo(String roomId) {
		TaskHelper.getRoomArtistInfo(getActivity(), mListener,
				35, String.valueOf(roomId));
	}

	public void getContributionList(String userId) {
		TaskHelper.getUserContriList(getActivity(), mListener,
				62, userId);
	}

	/**
	 * The reported identifier comes from the "selfIdentifier" intent extra. The reply arrives as
	 * request 28, and its display text is toasted on success.
	 */
	public void reportCurrentHost(String reason) {

		String mHostIdentifier = getActivity().getIntent().getExtras()
				.getString("selfIdentifier");
		String sign = getSign(mHostIdentifier, reason, "0", "0");
		TaskHelper.reportHost(getActivity(), mListener,
				28, mHostIdentifier, reason, "0",
				"0", sign);
	}

	/**
	 * Toggles a popup anchored to the bottom of the window.
	 */
	private void changePopupWindowState(View v, PopupWindow pop) {
		if (pop.isShowing()) {
			pop.dismiss();
		} else {
			pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * Measures the content at exact display width and unlimited height, then places its top at the
	 * anchor's screen y minus that height, so the popup sits right above the anchor. Example:
	 * anchor at y 1200 and content 300 px tall puts the top at 900.
	 */
	private void reportPopupWindowState(View v, PopupWindow pop) {
		if (pop.isShowing()) {
			pop.dismiss();
		} else {
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			pop.getContentView().measure(View.MeasureSpec.makeMeasureSpec(currDisplay.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			pop.showAtLocation(v, Gravity.NO_GRAVITY, 0, location[1]
					- pop.getContentView().getMeasuredHeight());

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_share:

			changePopupWindowState(v, pop);

			break;

		case R.id.rl_for_click:
			showBottomArea(rl_for_click);
			break;
		case R.id.ll_host_info:
			// May stay null when the host has no user entity, or for a viewer before the request
			// 35 reply; it is passed on as is.
			UserInfo userInfo = null;
			if (isHost) {
				if (null != userInfoEntity) {
					userInfo = userInfoEntity.getUser();
				}
			} else {
				userInfo = mArtistUserInfo;
			}
			((AvActivity) getActivity()).showAlertDialog(true, userInfo);
			break;
		// Share buttons only store a type code in mShareType; no request is made here.
		case R.id.btn_qq:
			mShareType = 2;
			break;

		case R.id.btn_qq_space:
			mShareType = 3;

			break;
		case R.id.btn_friend_circles:
			mShareType = 5;

			break;
		case R.id.btn_webo:
			mShareType = 1;

			break;
		case R.id.btn_wechat:
			mShareType = 4;

			break;

		case R.id.ll_chat_entry:
			startInput();
			break;
		case R.id.btn_reaction:
		case R.id.btn_eroticism:
		case R.id.btn_hang_video:
		case R.id.btn_other:
			// The tapped button's label is the report reason.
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
			// The tag on mTvBullet holds "1" in bullet mode and "0" otherwise. This case flips it,
			// swaps the input hint, slides the text right by 21 dp or back from 22 dp over 150 ms,
			// and swaps colours and background.
			if (((String) mTvBullet.getTag()).equals("0")) {
				mTvBullet.setTag("1");
				mETchat.setHint(getResources().getString(
						R.string.sendbulletword));
				ObjectAnimator animator = ObjectAnimator.ofFloat(mTvBullet,
						"translationX", 0, CommonUtils.dip2px(getActivity(),
								21));
				animator.setDuration(150);
				animator.start();
				mTvBullet.setTextColor(getResources().getColor(
						R.color.global_titlebar_background));
				mllBullet.setBackgroundResource(R.drawable.bullet_purple_bg);

			} else {
				mETchat.setHint(getResources().getString(R.string.saysth));
				mTvBullet.setTag("0");
				ObjectAnimator animator = ObjectAnimator.ofFloat(mTvBullet,
						"translationX",
						CommonUtils.dip2px(getActivity(), 22), 0);
				animator.setDuration(150);
				animator.start();
				mTvBullet.setTextColor(getResources().getColor(R.color.grey));
				mllBullet.setBackgroundResource(R.drawable.bullet_grey_bg);

			}
			break;

		case R.id.ll_gift_color:
			gift();
			break;
		case R.id.btn_send:
			/**** Send messages ****/
			final String msg = mETchat.getText().toString();
			mETchat.setText("");
			if (msg.length() > 0) {

				new Thread(new Runnable() {

					@Override
					public void run() {
						// In bullet mode the text goes to AvActivity.bulletTest; otherwise it is
						// sent as a type-2 TEXT message with heart colour -1. Both run on a new
						// thread.
						if ("1".equals((String) mTvBullet.getTag())) {
							((AvActivity) getActivity()).bulletTest(msg);
						} else {
							((AvActivity) getActivity()).sendText(msg,
									2, "TEXT", -1, null);
						}

					}
				}).start();

			}

			break;
		default:
			break;
		}

	}

	/**
	 * Only result 0 is handled. Codes 34, 14, 26 and 35 form one chain and 62 and 28 a second, so
	 * both chains are tested on every call. String replies are checked for null and emptiness
	 * before parsing.
	 */
	@Override
	protected void processTaskFinish(int result, int request, Object entity) {
		if (result == 0) {
			if (request == 34) {
				if (null == entity) {
					return;
				}

				String response = entity.toString();
				if (TextUtils.isEmpty(response)) {
					return;
				}

				Result heartbeatResult = Utils.parseCommonResult(response,
						Result.class);
				if (null != heartbeatResult) {
					if (heartbeatResult.getCode() == 200) {

					}
				}
			} else if (request == 14) {
				if (entity != null) {
					String resultText = entity.toString();
					TLog.analytics("getAlbums->" + resultText);
					RecommandResult recommandResult = Utils.parseCommonResult(
							resultText, RecommandResult.class);
					if (null == recommandResult) {
						return;
					}
					ResultRecommandData recommandData = recommandResult
							.getData();
					if (null == recommandData) {
						return;
					}
					ResultDataRecommandEvent[] resultDataRecommandEvents = recommandData
							.getEvents();
					if (null == resultDataRecommandEvents) {
						return;
					}
					List<ResultDataRecommandEvent> events = Arrays
							.asList(resultDataRecommandEvents);

					// An empty event array keeps the previous list rather than clearing it.
					if (events.size() > 0) {
						g_livesResultLives.clear();
						g_livesResultLives.addAll(events);
					}
				}
			} else if (request == 26) {
				if (entity != null) {
					String response = entity.toString();
					if (TextUtils.isEmpty(response)) {
						return;
					}
					GiftListResult giftListResult = Utils.parseCommonResult(
							response, GiftListResult.class);
					if (null == giftListResult) {
						return;
					}
					// A non-200 code shows a toast, but parsing still goes on to read the data.
					if (giftListResult.getCode() != 200) {
						Toast.makeText(getActivity(), "GIFT LIST ERROR!",
								Toast.LENGTH_SHORT).show();
					}

					GiftListData data = giftListResult.getData();
					if (data == null) {
						return;
					}
					GiftListDataGifts[] gifts = data.getGifts();
					if (null != gifts) {
						cycleViewPager.setGiftListDataGifts(gifts);
					}
				}

			} else if (request == 35) {
				if (entity != null) {
					String response = entity.toString();
					if (TextUtils.isEmpty(response)) {
						return;
					}
					ArtistInfoResult artistInfoResult = Utils
							.parseCommonResult(response, ArtistInfoResult.class);
					if (null == artistInfoResult) {
						return;
					}

					ArtistInfoData data = artistInfoResult.getData();
					if (data == null) {
						return;
					}
					// Fills the same credit and avatar views that the host branch fills in
					// onViewCreated.
					mArtistUserInfo = data.getUser();
					if (null == mArtistUserInfo) {
						return;
					}
					tvYuanBean
							.setText(String.valueOf(mArtistUserInfo
									.getCredits()));
					tv_horizontal_bean_count.setText(String
							.valueOf(mArtistUserInfo.getCredits()));
					String headAvater = mArtistUserInfo.getHeadImgUrl();
					if (!TextUtils.isEmpty(headAvater)) {
						Uri uri = Uri.parse(headAvater);
						mSDVHostAvater.setImageURI(uri);
					}
				}

			}

			if (request == 62) {
				if (null == entity) {
					return;
				}
				// Unlike the other codes, a request 62 reply is expected as an already parsed
				// ContriResult; any other entity type is ignored.
				if ((entity instanceof ContriResult)) {
					ContriResult contriResult = (ContriResult) entity;
					if ((200 == contriResult.getCode())
							&& null != contriResult.getData()
							&& null != contriResult.getData().getContri()) {
						List<UserInfo> userInfos = contriResult.getData()
								.getUsers();
						if (null != userInfos && userInfos.size() > 0) {
							rl_most_contribution.setVisibility(View.VISIBLE);
							SimpleDraweeView sdv_one = (SimpleDraweeView) view
									.findViewById(R.id.sdv_one);
							SimpleDraweeView sdv_two = (SimpleDraweeView) view
									.findViewById(R.id.sdv_two);
							SimpleDraweeView sdv_three = (SimpleDraweeView) view
									.findViewById(R.id.sdv_three);

							// One user fills the first avatar, two fill two, and three or more
							// fill the first three with the rest ignored. Avatars beyond the count
							// keep their layout visibility.
							switch (userInfos.size()) {
							case 1:
								sdv_one.setVisibility(View.VISIBLE);
								setAvatar(sdv_one, userInfos.get(0));
								break;
							case 2:
								sdv_one.setVisibility(View.VISIBLE);
								sdv_two.setVisibility(View.VISIBLE);
								setAvatar(sdv_one, userInfos.get(0));
								setAvatar(sdv_two, userInfos.get(1));
								break;
							default:
								sdv_one.setVisibility(View.VISIBLE);
								sdv_two.setVisibility(View.VISIBLE);
								sdv_three.setVisibility(View.VISIBLE);
								setAvatar(sdv_one, userInfos.get(0));
								setAvatar(sdv_two, userInfos.get(1));
								setAvatar(sdv_three, userInfos.get(2));
								break;
							}

						}
					}
				}
			} else if (request == 28) {
				if (entity != null) {
					String response = entity.toString();
					if (TextUtils.isEmpty(response)) {
						return;
					}
					Result reportResult = Utils.parseCommonResult(response,
							Result.class);
					if (null == reportResult) {
						return;
					}
					if (reportResult.getCode() == 200) {
						CommonUtils.showToast(getActivity(),
								reportResult.getDisplay());
					}
				}

			}
		}

	}

	/**
	 * Slides chat_room up from one own height below over 200 ms. At the end showState becomes
	 * true, so rl_for_click taps are ignored until gift() runs again.
	 */
	public void showBottomArea() {

		TranslateAnimation mShowAction = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		mShowAction.setDuration(200);
		mShowAction.setAnimationListener(new AnimationListener() {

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
			chat_room.startAnimation(mShowAction);
			chat_room.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Slides the gift pager down by its own height over 300 ms, then chains into showBottomArea.
	 * The full cycle is gift, then giftAreaShow, then a screen tap, then giftAreaHidden, then
	 * showBottomArea.
	 */
	public void giftAreaHidden() {
		// 隐藏礼物区域，结束后显示底部区域
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
		mHiddenAction.setDuration(300);
		mHiddenAction.setAnimationListener(new AnimationListener() {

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
			}
		});
		if (!showing && !hiddening) {
			fragment_gift_viewpager_content.startAnimation(mHiddenAction);
			fragment_gift_viewpager_content.setVisibility(View.GONE);
		}

	}

	/**
	 * Hides the keyboard for v's window, but only when the input method reports itself active.
	 */
	public void hidenInput(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * Returns 0..3, the number of animator flags still false. Example: only animator2Status set
	 * gives 2.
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

	/**
	 * Pairs each lane layout with its views on first use. The first idle lane in list order takes
	 * the bullet. Returns false when both lanes are running; the bullet is not queued here.
	 */
	public boolean startBullet(final String userName, final String content,
			final String avatar) {
		if (bulletStatuses == null) {
			bulletStatuses = new ArrayList<WebRoomContentFragment.BulletStatus>();
			mBulletStatus = new BulletStatus(ll_bullet_body, tvUserName,
					tvContent, sdv);
			bulletStatuses.add(mBulletStatus);
			mBulletStatus2 = new BulletStatus(ll_bullet_body2, tvUserName2,
					tvContent2, sdv1);
			bulletStatuses.add(mBulletStatus2);
		}

		for (int i = 0; i < bulletStatuses.size(); i++) {
			if (bulletStatuses.get(i).excuting == false) {
				bulletStatuses.get(i).startBullet(userName, content, avatar);
				return true;
			}

		}
		return false;

	}

	/**
	 * Appends the message, refreshes the adapter and scrolls to the last row once there is more
	 * than one. It must run on the UI thread because it touches the adapter and list view.
	 */
	public void showTextMessage(IMMessageEntity messageEntity) {
		livesResultLives.add(messageEntity);
		commonAdapter.notifyDataSetChanged();
		if (mListViewMsgItems.getCount() > 1) {
			mListViewMsgItems.setSelection(mListViewMsgItems.getCount() - 1);
		}
	}

	public void updateOnliner(int count) {

		tvViewerCount.setText(String.valueOf(count));

	}

	/**
	 * index is the 0..6 colour chosen on the first praise tap.
	 */
	public void heartFly(int index) {
		periscopeLayout.addHeart(index);
	}

	/**
	 * Relays the layout by hand on rotation. Landscape hides the middle area, chat bar and share
	 * button, shows the horizontal credit count and chat entry, and puts a 270 dp list at the top.
	 * Portrait reverses this with a 400 dp list at the bottom and a 206 dp top area.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		currDisplay = getActivity().getWindowManager()
				.getDefaultDisplay();
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
			// Makes the first keyboard shrink in landscape keep the chat bar hidden.
			isFirstSwitch = true;

			rl_mid.setVisibility(View.GONE);
			chat_room.setVisibility(View.GONE);
			ll_share.setVisibility(View.GONE);
			tv_horizontal_bean_count.setVisibility(View.VISIBLE);
			view.findViewById(R.id.ll_chat_entry).setVisibility(View.VISIBLE);

			Rect frame = new Rect();
			getActivity().getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			// The status bar height here is taken from the visible frame's top, not from the
			// reflection lookup used in initView.
			int statusBarHeight = frame.top;

			rl_for_click.setLayoutParams(new FrameLayout.LayoutParams(
					currDisplay.getWidth(), currDisplay.getHeight()
							- statusBarHeight));

			FrameLayout fl_list_and_periscopeLayout = (FrameLayout) view
					.findViewById(R.id.fl_list_and_periscopeLayout);

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					currDisplay.getWidth(), CommonUtils.dip2px(
							getActivity(), 270));
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			fl_list_and_periscopeLayout.setLayoutParams(layoutParams);

			int value = CommonUtils.dip2px(getActivity(), 7f);
			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
					currDisplay.getWidth(), currDisplay.getHeight()
							- statusBarHeight - value * 2);
			layoutParams1.setMargins(value, value, value, value);

			ll_top_area.setLayoutParams(layoutParams1);

			int value_40 = CommonUtils.dip2px(getActivity(), 40f);
			RelativeLayout.LayoutParams ll_zoomLayoutParams = new RelativeLayout.LayoutParams(
					value_40, value_40);

			ll_zoomLayoutParams.addRule(RelativeLayout.BELOW, R.id.ll_share);
			ll_zoomLayoutParams.setMargins(0,
					CommonUtils.dip2px(getActivity(), 15f), 0, 0);
			ll_zoom.setLayoutParams(ll_zoomLayoutParams);
			ll_zoom.setBackgroundResource(R.drawable.bg_btn_room_zoom_down);

		} else {

			rl_mid.setVisibility(View.VISIBLE);
			chat_room.setVisibility(View.VISIBLE);
			ll_share.setVisibility(View.VISIBLE);

			tv_horizontal_bean_count.setVisibility(View.GONE);
			view.findViewById(R.id.ll_chat_entry).setVisibility(View.GONE);

			FrameLayout fl_list_and_periscopeLayout = (FrameLayout) view
					.findViewById(R.id.fl_list_and_periscopeLayout);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					currDisplay.getWidth(), CommonUtils.dip2px(
							getActivity(), 400f));
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.setMargins(0, 0, 0,
					CommonUtils.dip2px(getActivity(), 5f));
			fl_list_and_periscopeLayout.setLayoutParams(layoutParams);

			Rect frame = new Rect();
			getActivity().getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			int statusBarHeight = frame.top;

			rl_for_click.setLayoutParams(new FrameLayout.LayoutParams(
					currDisplay.getWidth(), currDisplay.getHeight()
							- statusBarHeight));
			int value = CommonUtils.dip2px(getActivity(), 7f);
			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
					currDisplay.getWidth(), CommonUtils.dip2px(getActivity(),
							206F));
			layoutParams1.setMargins(value, value, value, value);

			ll_top_area.setLayoutParams(layoutParams1);

			int value_40 = CommonUtils.dip2px(getActivity(), 40f);
			RelativeLayout.LayoutParams ll_zoomLayoutParams = new RelativeLayout.LayoutParams(
					value_40, value_40);

			ll_zoomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					R.id.rl_tool_area);

			ll_zoom.setLayoutParams(ll_zoomLayoutParams);

		}

	}

	public void aTSb(final String sb) {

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

	/**
	 * Shows and focuses the chat field, then forces the keyboard open with SHOW_FORCED.
	 */
	public void startInput() {
		mETchat.setVisibility(View.VISIBLE);
		mETchat.requestFocus();
		InputMethodManager inputMthobj = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (true == inputMthobj.isActive()) {
		}

		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMthobj.showSoftInput(mETchat, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * RecyclerView adapter that shows each event's head image. A click listener is attached only
	 * if one was set before the row is bound.
	 */
	class GalleryAdapter extends
			RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

		private LayoutInflater mInflater;
		private List<ResultDataRecommandEvent> mDatas;

		private OnItemClickLitener mOnItemClickLitener;

		public void setOnItemClickLitener(
				OnItemClickLitener mOnItemClickLitener) {
			this.mOnItemClickLitener = mOnItemClickLitener;
		}

		public GalleryAdapter(Context context,
				List<ResultDataRecommandEvent> datats) {
			mInflater = LayoutInflater.from(context);
			mDatas = datats;
		}

		@Override
		public int getItemCount() {
			// mDatas must be non-null; the adapter holds the caller's list rather than a copy made
			// here.
			return mDatas.size();
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = mInflater.inflate(R.layout.activity_index_gallery_item,
					parent, false);
			ViewHolder viewHolder = new ViewHolder(view);
			viewHolder.mImg = (SimpleDraweeView) view
					.findViewById(R.id.host_avater);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, final int position) {

			String path = mDatas.get(position).getHeadImgUrl();
			// An empty URL leaves whatever image the recycled holder last showed.
			if (!TextUtils.isEmpty(path)) {
				Uri uri = Uri.parse(path);
				holder.mImg.setImageURI(uri);
			}

			if (mOnItemClickLitener != null) {
				holder.itemView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						mOnItemClickLitener.onItemClick(holder.itemView,
								position);
					}
				});

			}
		}

		public class ViewHolder extends RecyclerView.ViewHolder {

			public ViewHolder(View view) {
				super(view);
			}

			SimpleDraweeView mImg;
			TextView mTxt;
		}

	}

	interface OnItemClickLitener {
		void onItemClick(View view, int position);
	}

	/**
	 * Toggles the report popup just above v.
	 */
	public void reportCurrentHostView(long userId, View v) {
		reportPopupWindowState(v, report_pop);
	}

	private String getSign(String userid, String reason, String tx, String ty) {
		return "";
	}

	/**
	 * One bullet lane: a layout with its name, content and avatar views, plus a flag that is true
	 * while that lane's animation runs.
	 */
	class BulletStatus {
		private LinearLayout linearLayout;
		private SimpleDraweeView ivAvatar;
		private TextView tvUserName;
		private TextView tvContent;
		private boolean excuting;

		public BulletStatus(LinearLayout layout, TextView tvUserName,
				TextView tvContent, SimpleDraweeView avatar) {
			linearLayout = layout;
			this.tvUserName = tvUserName;
			ivAvatar = avatar;
			this.tvContent = tvContent;

		}

		/**
		 * True when the lane is idle and can take a new bullet.
		 */
		public boolean charge() {
			return !excuting;
		}

		@SuppressWarnings("deprecation")
		public void startBullet(String userName, String content, String avatar) {
			tvContent.setText(content);
			tvUserName.setText(userName);
			Uri uri = Uri.parse(avatar);
			ivAvatar.setImageURI(uri);

			// Moves the lane from its own width right of its place to minus the display width over
			// 6 s, so it crosses the whole screen leftwards. Example: lane 800 px and display 1080
			// px animate translationX from 800 to -1080.
			ObjectAnimator animator = ObjectAnimator.ofFloat(linearLayout,
					"translationX", linearLayout.getWidth(),
					-currDisplay.getWidth());
			animator.setDuration(6000);
			animator.addListener(new AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
					// The lane counts as busy from animation start to animation end; startBullet
					// in the fragment skips it during that time.
					excuting = true;
				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					excuting = false;
				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}
			});
			animator.start();

		}

	}

}
