/*
 * Shows a pull-to-refresh staggered grid of recommended live and recorded items, with an
 * advertising banner header above it. Two requests feed the screen: request code 14 loads the list
 * through getData and code 20 loads the banners, and processTaskFinish sorts the responses by that
 * code. onViewCreated builds the header, adapter and listeners, makes the first list request, and
 * starts a countdown timer whose ticks repeat the list request every 20 seconds. Ticks only reload
 * while a user is logged in and the network is connected. onPause and onDestroy cancel the timer
 * and onResume starts it again.
 */
package com.selmero.yuan.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.utils.LogUtil;
import com.quaviro.yinyuestage.Base.BaseFragment;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.activity.HomeActivity;
import com.selmero.yuan.base.CommonAdapter;
import com.selmero.yuan.base.ViewHolder;
import com.selmero.yuan.commonutils.CommonUtils;
import com.selmero.yuan.commonutils.TLog;
import com.selmero.yuan.commonutils.Utils;
import com.selmero.yuan.entity.ADBannerData;
import com.selmero.yuan.entity.ADBannerDataBanner;
import com.selmero.yuan.entity.ADBannerResult;
import com.selmero.yuan.entity.RecommandResult;
import com.selmero.yuan.entity.ResultDataRecommandEvent;
import com.selmero.yuan.entity.ResultRecommandData;
import com.selmero.yuan.live.activity.AvActivity;
import com.selmero.yuan.live.activity.RecordLivingActivity;
import com.selmero.yuan.utils.ResourceUtils;
import com.selmero.yuan.view.CycleViewPager;
import com.selmero.yuan.view.DynamicHeightImageViewHD;
import com.selmero.yuan.view.PullToRefreshStaggeredGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 推荐直播间   没有登录  不自动刷新数据 登录自动刷新
 *
 */
public class RecommendFragment extends BaseFragment {
    private static final String TAG = "RecommendFragment";
    /**
     * Given in seconds; onViewCreated multiplies it by 1000, so the timer ticks every 20000 ms.
     */
    private static final int AUTO_REFRESH_INTERVAL = 20;// 20秒刷新一次

    /**
     * Kept across calls so that initialize inflates the layout only once per fragment instance,
     * and later passes return the same view tree.
     */
    private View view = null;
    /**
     * Refreshed in every initialize call. The refresh listener and the timer both use it to reach
     * the ConnectivityManager.
     */
    private Context context;


    private StaggeredGridView gv;
    private PullToRefreshStaggeredGridView mPullToRefreshStaggerdGridView;
    private CommonAdapter commonAdapter;
    /**
     * The adapter, the click listener and processTaskFinish all share this list. Responses clear
     * and refill it in place, so the adapter's reference stays valid.
     */
    private List<ResultDataRecommandEvent> livesResultLives;

    /**
     * Inflated once and kept. initView adds it to the grid only while the grid has no header
     * views.
     */
    private View header = null;

    private long maxId;


    /**
     * Created in addADFragment after the header's first layout pass. Banner results for request 20
     * are handed to it.
     */
    private CycleViewPager cycleViewPager;
    private TimerMesssageDownTimer timerCountDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected View initialize(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_recommand, container, false);
        }
        // Taken from the host activity on every view creation, so the connectivity checks use the
        // current activity.
        context = getActivity();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both null guards keep the header and the list when the view is recreated, so the adapter
        // created earlier keeps pointing at live data.
        if (header == null) {
            header = getActivity().getLayoutInflater().inflate(R.layout.adv_lyout, null);
        }
        if (livesResultLives == null) {
            livesResultLives = new ArrayList<ResultDataRecommandEvent>();
        }

        initView();
        getData();


        // Integer.MAX_VALUE ms (about 24.8 days) as the total length makes the countdown run in
        // effect without end. Each 20000 ms tick becomes one refresh attempt.
        timerCountDownTimer = new TimerMesssageDownTimer(Integer.MAX_VALUE, (AUTO_REFRESH_INTERVAL * 1000));
        timerCountDownTimer.start();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks after the fragment is destroyed; otherwise they would keep calling
        // getData.
        if (timerCountDownTimer != null) {
            timerCountDownTimer.cancel();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the countdown again after onPause cancelled it. The countdown restarts from its
        // full length.
        if (timerCountDownTimer != null) {
            timerCountDownTimer.start();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Cancelled before super.onPause so no automatic reload runs while the fragment is not in
        // the foreground.
        if (timerCountDownTimer != null) {
            timerCountDownTimer.cancel();
        }
        super.onPause();
    }

    private void initView() {
        mPullToRefreshStaggerdGridView = (PullToRefreshStaggeredGridView) view.findViewById(R.id.HomePullToRefreshStaggerdGridView);

        mPullToRefreshStaggerdGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                // Reloads both banner and list only when a network is connected. Otherwise it
                // shows a warning and ends the refresh animation here, because no request will be
                // sent to end it.
                ConnectivityManager connectivity = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    TaskHelper.getADBannerList(getActivity(), mListener, 20, "index");
                    getData();
                } else {
                    YuanApp.getMyApplication().showWarnToast(R.string.yuan_no_net);
                    mPullToRefreshStaggerdGridView.onRefreshComplete();
                }
            }

        });

        // Pulling from either end runs the same listener, so both directions do a full reload of
        // banners and list.
        mPullToRefreshStaggerdGridView.setMode(PullToRefreshBase.Mode.BOTH);
        gv = mPullToRefreshStaggerdGridView.getRefreshableView();


        // The layout listener adds the banner fragment on the header's first layout pass, then
        // removes itself so addADFragment runs only once. Adding the header inside the same guard
        // keeps it from being added twice when the view is rebuilt.
        if (gv.getHeaderViewsCount() == 0) {
            header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    addADFragment();
                    header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });

            gv.addHeaderView(header);
        }


        // Created once and reused when the view is recreated. It binds livesResultLives to
        // R.layout.recommand_item cells.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<ResultDataRecommandEvent>(
                    getActivity(), R.layout.recommand_item, livesResultLives) {
                private Random mRandom;
                // Caches a height ratio per position, so a recycled cell shown again at the same
                // position gets the same height.
                private SparseArray<Double> sPositionHeightRatios = new SparseArray<Double>();

                @Override
                public void convert(final ViewHolder viewHolder, ResultDataRecommandEvent t, int position) {

                    TextView tv_content1 = (TextView) viewHolder.getView(R.id.tv_content);
                    tv_content1.setText(t.getTitle());

                    TextView txt_creator_name = (TextView) viewHolder.getView(R.id.txt_creator_name);
                    txt_creator_name.setText(t.getNickname());

                    String type = t.getType();
                    long online = t.getTotalView();


                    TextView txt_type = (TextView) viewHolder.getView(R.id.txt_onlinenum);
                    // Shows the item's total view count formatted by CommonUtils.scientificCount.
                    txt_type.setText(CommonUtils.scientificCount(online));
                    // The label and the icon are reset first because cells are reused. A type
                    // other than "live" or "vod" leaves both blank instead of keeping the previous
                    // item's values.
                    String livetype = "";
                    ((ImageView) viewHolder.getView(R.id.img_location)).setImageDrawable(null);

                    if (!TextUtils.isEmpty(type)) {
                        if (type.equals("live")) {
                            livetype = "直播中";
                            ImageView mimgLoc = (ImageView) viewHolder.getView(R.id.img_location);
                            mimgLoc.setImageResource(R.drawable.living_icon);
                        } else if (type.equals("vod")) {
                            ImageView mimgLoc = (ImageView) viewHolder.getView(R.id.img_location);
                            mimgLoc.setImageResource(R.drawable.vod_icon);
                            livetype = "录播";
                        }
                    }

                    //获取控件
                    TextView mLiveType = (TextView) viewHolder.getView(R.id.txt_type);
                    mLiveType.setText(livetype + "");
                    String path = t.getHeadImgUrl();
                    // Without an avatar URL the image is cleared and a placeholder background is
                    // set, so a reused cell does not keep another user's face.
                    if (!TextUtils.isEmpty(path)) {
                        Uri uri = Uri.parse(path);
                        SimpleDraweeView mSimpleView = (SimpleDraweeView) viewHolder.getView(R.id.sdv_user_icon);
                        mSimpleView.setImageURI(uri);
                    } else {
                        ((SimpleDraweeView) viewHolder.getView(R.id.sdv_user_icon)).setImageURI(null);
                        ((SimpleDraweeView) viewHolder.getView(R.id.sdv_user_icon)).setBackgroundResource(R.drawable.headbg_placeholder);
                    }
                    String cover = t.getCoverImgUrl();
                    if (!TextUtils.isEmpty(cover)) {
                        Uri uri = Uri.parse(cover);
                        DynamicHeightImageViewHD mSimpleDraweeView = (DynamicHeightImageViewHD) viewHolder
                                .getView(R.id.img_cover);
                        // The cover is set to an aspect ratio of 2.5 before loading. Later, a
                        // per-position height ratio is also applied to the same view.
                        mSimpleDraweeView.setAspectRatio(2.5F);
                        try {
                            // The extension is the text after the last dot, compared
                            // case-insensitively, so "x/a.GIF" gives "GIF" and counts as a gif.
                            // With no dot, lastIndexOf gives -1 and the whole URL is compared.
                            // Gifs get a controller with animation autoplay so they animate; other
                            // covers load with setImageURI.
                            String fileEndingString = cover.substring(cover.lastIndexOf(".") + 1);
                            if (fileEndingString.equalsIgnoreCase("gif")) {
                                ImageRequest request = ImageRequestBuilder
                                        .newBuilderWithSource(
                                                Uri.parse(cover))
                                        .setProgressiveRenderingEnabled(true)
                                        .build();

                                DraweeController controller = Fresco.newDraweeControllerBuilder()
                                        .setImageRequest(request)
                                        .setAutoPlayAnimations(true)
                                        .build();
                                mSimpleDraweeView.setController(controller);
                            } else {
                                mSimpleDraweeView.setImageURI(Uri.parse(cover));
                            }
                        } catch (Exception e) {
                            // A failure while loading the cover is only logged; the rest of the
                            // cell is still bound.
                            LogUtil.e(e.getMessage());
                        }
                    } else {
                        // With no cover URL, the cover view gets a random colour hierarchy with
                        // rounded corners instead of an image.
                        ResourceUtils.getRanddomColorHierarchyForCornersRadius(mContext,
                                (SimpleDraweeView) viewHolder.getView(R.id.img_cover));
                    }
                    double positionHeight = getPositionRatio(position);

                    ((DynamicHeightImageViewHD) viewHolder.getView(R.id.img_cover))
                            .setHeightRatio(positionHeight);

                }

                @Override
                public void init() {
                    mRandom = new Random();
                }

                // A stored 0.0 counts as "not cached", because get returns 0.0 for a missing key.
                // A new ratio is then computed and stored for that position.
                private double getPositionRatio(final int position) {
                    double ratio = sPositionHeightRatios.get(position, 0.0);
                    if (ratio == 0) {
                        ratio = getRandomHeightRatio();
                        sPositionHeightRatios.append(position, ratio);
                    }
                    return ratio;
                }

                private double getRandomHeightRatio() {
                    // Returns a fixed 1.3, so every position gets the same height ratio despite
                    // the method's name.
                    return 1.3;
                }
            };
        }

        gv.setAdapter(commonAdapter);


        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions count the header, so position - 1 gives the list index. For
                // example, tapping the first item gives position 1 and index 0.
                ResultDataRecommandEvent resultDataRecommandEvent = livesResultLives.get(position - 1);
                String type = resultDataRecommandEvent.getType();
                // Live rooms open only for a logged-in user; anyone else is offered the login
                // dialog. Recorded ("vod") items open without a login check.
                if ("live".equals(type)) {
                    // Assumes the host is HomeActivity. The room id, the user id as a string, the
                    // IM group id and the avatar travel as extras to AvActivity. The analytics
                    // event is sent only when a room is actually opened.
                    if (((HomeActivity) getActivity()).isLogin()) {
                        int roomId = resultDataRecommandEvent.getRoomId();
                        long userId = resultDataRecommandEvent.getUserId();
                        String groupId = resultDataRecommandEvent.getImGroupId();
                        String avater = resultDataRecommandEvent.getHeadImgUrl();
                        startActivity(new Intent(getActivity(), AvActivity.class).putExtra("roomId", roomId).
                                putExtra("selfIdentifier", String.valueOf(userId)).
                                putExtra("groupid", groupId).putExtra("avater", avater));
                        //友盟统计推荐页间的所有按钮点击数
                        MobclickAgent.onEvent(getActivity(), "recommend_entrance", "推荐直播间入口");
                    }
                } else if ("vod".equals(type)) {
                    // Recorded items open RecordLivingActivity with the video id, the user id as a
                    // long (not a string, unlike the live branch) and the avatar.
                    startActivity(new Intent(getActivity(), RecordLivingActivity.class).putExtra("videoId", resultDataRecommandEvent.getVideoId()).
                            putExtra("userId", resultDataRecommandEvent.getUserId()).
                            putExtra("avater", resultDataRecommandEvent.getHeadImgUrl()));
                }
            }
        });
        gv.setOnScrollListener(new AbsListView.OnScrollListener() {
            /**
             * 滚动状态改变时调用
             */
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            /**
             * 滚动时调用
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Decides scroll direction to show or hide HomeActivity's bottom bar. If the first
                // visible position changed, a larger index hides the bar and a smaller one shows
                // it. If it is the same item, the first child's screen Y is compared with the last
                // seen value; for example, 300 then 250 means content moved up, so the bar hides.
                if (gv.getChildCount() > 0) {
                    // 获取第一个可见View
                    View firstVisibleItemView = gv.getChildAt(0);

                    if (firstVisibleItemView != null) {
                        int[] location = new int[2];
                        firstVisibleItemView.getLocationOnScreen(location);
                        // 若ListView中滑动了一项
                        if (firstVisibleItem != mListViewFirstItem) {
                            if (firstVisibleItem > mListViewFirstItem) {
                                ((HomeActivity) getActivity()).showOrHideBottomBar(false);
                            } else {
                                ((HomeActivity) getActivity()).showOrHideBottomBar(true);
                                Log.e("--->", "向下滑动");
                            }

                            mListViewFirstItem = firstVisibleItem;
                            // Y is stored after a position change so the next same-item comparison
                            // starts from the new first child.
                            mScreenY = location[1];
                        } else {
                            // 向上滑动
                            if (mScreenY > location[1]) {
                                ((HomeActivity) getActivity()).showOrHideBottomBar(false);
                                Log.i("--->", "->向上滑动");
                            } else if (mScreenY < location[1]) {
                                Log.i("--->", "->向下滑动");
                                ((HomeActivity) getActivity()).showOrHideBottomBar(true);
                            }

                            mScreenY = location[1];
                        }
                    }
                }
            }

            // These fields keep state between onScroll calls within this listener and start at
            // position 0, Y 0.
            private int mListViewFirstItem = 0;// 标记第一项看见的项
            private int mScreenY = 0;//标记竖向的高度
            private boolean mIsScrollToUp = false;
        });

    }

    /**
     * 加载推荐列表
     */
    private void getData() {
        // Request code 14 routes the response to the list branch of processTaskFinish.
        TaskHelper.getRecommandList(getActivity(), mListener, 14, 0L);
    }

    /**
     * Adds the banner fragment into the fragment_cycle_viewpager_content container, then requests
     * banners with code 20. It runs from the header's layout listener, so it runs once per header.
     */
    private void addADFragment() {
        cycleViewPager = new CycleViewPager();
        getFragmentManager().beginTransaction().add(R.id.fragment_cycle_viewpager_content, cycleViewPager).show(cycleViewPager)
                .commit();

        TaskHelper.getADBannerList(getActivity(), mListener, 20, "index");
    }

    @Override
    protected void processTaskFinish(int result, int request, Object entity) {
        // 下拉刷新
        if (null != mPullToRefreshStaggerdGridView) {
            // Ends the refresh animation on any result, success or failure. With banner and list
            // requested together, whichever finishes first ends it.
            mPullToRefreshStaggerdGridView.onRefreshComplete();
        }
        // Result 0 counts as success and passes false to showNoDataView; the failure branch passes
        // true. isAdded guards getString, which needs the fragment attached.
        if (result == 0) {
            if (isAdded()) {
                showNoDataView(view, false, R.drawable.no_data_icon, getString(R.string.yuan_no_net),
                        null);
            }
            if (entity != null) {
                String resultText = entity.toString();
                switch (request) {
                    case 20:
                        // Banners are applied only if result, data and the banners array are all
                        // present and non-empty; otherwise the banner view keeps what it had.
                        ADBannerResult aDBannerResult = (ADBannerResult) Utils
                                .parseCommonResult(resultText, ADBannerResult.class);

                        if (aDBannerResult != null) {
                            ADBannerData aDBannerData = aDBannerResult.getData();
                            if (aDBannerData != null) {
                                ADBannerDataBanner[] aDBannerDataBanners = aDBannerData.getBanners();
                                if (aDBannerDataBanners != null) {
                                    List<ADBannerDataBanner> mADBannerDataBanners = Arrays.asList(aDBannerDataBanners);
                                    if (mADBannerDataBanners != null && mADBannerDataBanners.size() != 0) {
                                        cycleViewPager.setmADBannerDataBanners(mADBannerDataBanners);
                                    }
                                }
                            }
                        }
                        break;
                    case 14:
                        RecommandResult recommandResult = (RecommandResult) Utils.parseCommonResult(resultText,
                                RecommandResult.class);
                        if (recommandResult != null) {
                            int code = recommandResult.getCode();
                            // A code other than 200 is only logged. Any data in the response is
                            // still applied below.
                            if (code != 200) {
                                TLog.analytics(code + ":" + recommandResult.getMsg());
                            }

                            ResultRecommandData resultData = recommandResult.getData();
                            if (resultData != null) {
                                // This local array shadows the field, so the field is reached
                                // through this. Any non-null array replaces the list, so an empty
                                // response empties the grid.
                                ResultDataRecommandEvent[] livesResultLives = resultData.getEvents();
                                if (livesResultLives != null && livesResultLives.length >= 0) {
                                    List<ResultDataRecommandEvent> recommandEvents = Arrays.asList(livesResultLives);
                                    this.livesResultLives.clear();
                                    if (recommandEvents.size() > 0) {
                                        this.livesResultLives.addAll(recommandEvents);
                                    }
                                    // Needed because the adapter's list was changed in place
                                    // rather than replaced.
                                    commonAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        break;
                }
            }

        } else {
            // Only list failures are reported: "net_failed" or "net_none" shows the no-network
            // view, and anything else goes to an error toast. Banner failures are silent.
            if (request == 14) {
                if (entity instanceof String
                        && (((String) entity).equalsIgnoreCase("net_failed") || ((String) entity)
                        .equalsIgnoreCase("net_none"))) {
                    if (isAdded()) {
                        showNoDataView(view, true, R.drawable.no_data_icon,
                                getString(R.string.yuan_no_net), null);
                    }
                } else {
                    YuanApp.getMyApplication().showErrorToast(entity);
                }
            }
        }
    }


    /**
     * Drives automatic refresh: each tick may reload the list, and finishing does nothing, so
     * nothing restarts it after its full length.
     */
    class TimerMesssageDownTimer extends CountDownTimer {
        public TimerMesssageDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Login is read from the UserDataController singleton. Without a login, or without a
            // connected network, the tick does nothing, so the list only auto-refreshes for
            // logged-in users.
            boolean isLogin = UserDataController.getInstance().isLogin();
            if (isLogin) {
                ConnectivityManager conn = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = conn.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    getData();

                }
            }

        }
    }

}
