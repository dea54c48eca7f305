/*
 * Shows a pull-to-refresh list of feed entries for the logged-in user, where each row is either a
 * live room or a recorded video, and opens the matching player when a row is tapped. Data is
 * loaded through TaskHelper under two task ids. Id 6 fetches the first page from maxId 0 and
 * replaces the list, while id 7 fetches from the stored maxId and appends. processTaskFinish
 * applies both results to the shared livesResultLives list that backs the adapter. A countdown
 * timer repeats the first-page fetch about every 20 seconds while logged in; it is started when
 * the view is created and on resume, and cancelled on pause and destroy.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quaviro.utils.LogUtil;
import com.quaviro.yinyuestage.Base.BaseFragment;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.entity.AttentionSynamicResult;
import com.quaviro.yinyuestage.entity.ResultAttentionAynamicStatus;
import com.quaviro.yinyuestage.pullview.PullToLoadBase;
import com.quaviro.yinyuestage.pullview.PullToLoadListView;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.activity.HomeActivity;
import com.selmero.yuan.base.CommonAdapter;
import com.selmero.yuan.base.ViewHolder;
import com.selmero.yuan.commonutils.CommonUtils;
import com.selmero.yuan.live.activity.AvActivity;
import com.selmero.yuan.live.activity.RecordLivingActivity;
import com.selmero.yuan.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AttentionDynamicFragment extends BaseFragment {



    /**
     * Kept across view recreation: initialize inflates the layout only while this is null, so a
     * later call returns the same view together with its existing list and adapter.
     */
    private View view = null;
    private Context context;
    private CommonAdapter commonAdapter;
    private ListView gv;
    /**
     * Paging cursor. A value of 0 requests the first page. After each non-empty load it holds
     * getMaxId() of the last entry in the list, and it is sent with the task-7 load-more request.
     */
    private long maxId;
    /**
     * Backing list of the adapter. It is changed in place with clear and addAll rather than
     * replaced, so notifyDataSetChanged is enough to refresh the rows.
     */
    private List<ResultAttentionAynamicStatus> livesResultLives;

    private PullToLoadListView mPullToRefreshStaggerdGridView;
    /**
     * Polls the first page; see TimerMesssageDownTimer.
     */
    private TimerMesssageDownTimer timerCountDownTimer;
    private ViewGroup mContainer;


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected View initialize(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {

        if ( view == null ) {
            view = inflater.inflate(
                    R.layout.fragment_attention_dynamic, container, false);
        }
        context = getActivity();
        mContainer = container;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created only once so that entries survive a view rebuild; initView hands this same
        // instance to the adapter.
        if (livesResultLives == null) {
            livesResultLives = new ArrayList<ResultAttentionAynamicStatus>();
        }
        initView();
        // Integer.MAX_VALUE milliseconds is about 24.8 days, so in practice the timer does not
        // finish and only its 20 000 ms ticks matter; each tick calls getData while logged in.
        timerCountDownTimer = new TimerMesssageDownTimer(Integer.MAX_VALUE, 20 * 1000);
        timerCountDownTimer.start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);



    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged in, this only restarts polling, and the fetch itself happens on the timer's
        // ticks. When logged out, no fetch is made, and the screen shows a notice that depends on
        // connectivity.
        if (UserDataController.getInstance().isLogin()) {
            if (timerCountDownTimer != null) {
                timerCountDownTimer.start();
            }
        } else {
            ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetworkInfo = con.getActiveNetworkInfo();
            if (activeNetworkInfo !=null && activeNetworkInfo.isConnected()) {

                if (!UserDataController.getInstance().isLogin()) {
                    // With a network but no login, entries left from an earlier session are
                    // dropped and the not-logged-in notice is shown.
                    livesResultLives.clear();
                    commonAdapter.notifyDataSetChanged();
                    // isAdded guards getString, which needs the fragment to be attached to an
                    // activity.
                    if (isAdded() )
                        showNoDataView(view, true, R.drawable.no_data_icon, getString(R.string.attention_no_login), null);
                }
            } else if (livesResultLives.isEmpty()) {
                // When offline, entries already on screen stay visible; the no-network notice
                // appears only over an empty list.
                if (isAdded() )
                    showNoDataView(view, true, R.drawable.no_data_icon, getString(R.string.yuan_no_net), null);
            }
        }
    }

    @Override
    public void onPause() {
        // Polling stops while the fragment is not in the foreground; onResume starts it again when
        // logged in.
        if (timerCountDownTimer != null) {
            timerCountDownTimer.cancel();
        }
        super.onPause();
    }

    /**
     * Always restarts from the first page. maxId is reset to 0 and task id 6 is used, whose result
     * replaces the whole list in processTaskFinish. Nothing is requested while logged out.
     */
    private void getData() {
        if (UserDataController.getInstance().isLogin()) {
            maxId = 0;
            TaskHelper.getAttentionDynamicList(getActivity(), mListener, 6, maxId);
        }

    }


    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, any request issued from this fragment is given a null listener.
        mListener = null;
    }

    public void onDestroy() {
        super.onDestroy();
        if (timerCountDownTimer != null) {
            timerCountDownTimer.cancel();
        }
    }


    private void initView() {
        mPullToRefreshStaggerdGridView = (PullToLoadListView) view.findViewById(R.id.pull_refresh_list);

        mPullToRefreshStaggerdGridView
                .setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetworkInfo = con.getActiveNetworkInfo();
                        if ( activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                            if (UserDataController.getInstance().isLogin()) {
                                // A negative scroll offset means the list was pulled past its top,
                                // which reloads the first page. Any other offset is treated as
                                // load-more, which requests the next page from maxId with task id
                                // 7.
                                if (mPullToRefreshStaggerdGridView.getScrollY() < 0)
                                    getData();
                                else
                                    TaskHelper.getAttentionDynamicList(getActivity(), mListener, 7, maxId);
                            } else {
                                // When logged out or offline, no request is sent, so the refresh
                                // indicator is closed here instead of in processTaskFinish.
                                mPullToRefreshStaggerdGridView.onRefreshComplete();
                            }
                        } else {
                            YuanApp.getMyApplication().showWarnToast(R.string.yuan_no_net);
                            mPullToRefreshStaggerdGridView.onRefreshComplete();
                        }

                    }
                });
        gv = mPullToRefreshStaggerdGridView.getRefreshableView();
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


                if (!CommonUtils.isNetWorkConnected(getActivity())) {
                    YuanApp.showToast(getString(R.string.notify_no_network), true);
                } else {

                    // The position indexes livesResultLives directly, so the rows and the list
                    // entries must stay in the same order.
                    int roomId = livesResultLives.get(position).getRoomId();
                    String groupId = livesResultLives.get(position).getImGroupId();
                    long userId = livesResultLives.get(position).getUserId();
                    String type = livesResultLives.get(position).getType();
                    livesResultLives.get(position).getSourceType();
                    String avater = livesResultLives.get(position).getHeadImgUrl();
                    long videoId = livesResultLives.get(position).getVideoId();

                    // An empty type is rejected with a toast. The type "live" opens the live room
                    // only when HomeActivity reports a login. Any other non-empty type opens the
                    // recorded-video player with videoId and the cover URL.
                    if (TextUtils.isEmpty(type)) {
                        CommonUtils.showToast(getActivity(), "参数错误！");
                    } else if (type.equals("live")) {
                        // The cast requires the host activity to be a HomeActivity; the scroll
                        // listener below relies on the same.
                        if (((HomeActivity) getActivity()).isLogin()) {
                            //直播台
                            startActivity(new Intent(getActivity(), AvActivity.class).putExtra("roomId", roomId).putExtra("selfIdentifier", String.valueOf(userId)).putExtra("groupid",groupId).putExtra("avater",avater));
                        }
                    } else {
                        //录播台
                        startActivity(new Intent(getActivity(), RecordLivingActivity.class).putExtra("videoId", videoId).putExtra("userId", userId).putExtra("avater", avater).putExtra("cover", livesResultLives.get(position).getCoverImgUrl()));
                    }

                }
            }
        });
        gv.setOnScrollListener(new AbsListView.OnScrollListener() {
            // State from the previous onScroll call: the index of the first visible item and the
            // on-screen Y of the first child view.
            private int mListViewFirstItem = 0;
            private int mScreenY = 0;
            private boolean mIsScrollToUp = false;

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if ( gv.getChildCount() > 0) {
                    View view = gv.getChildAt(0);
                    if (null != view) {
                        // 获取ListView的第0个item在手机屏幕中的位置。
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        // A change in the first visible index decides the direction coarsely. A
                        // larger index means the content moved up, so the bottom bar hides; a
                        // smaller index shows it. The stored Y is then reset to the new first
                        // child.
                        if (firstVisibleItem != mListViewFirstItem) {
                            if (firstVisibleItem > mListViewFirstItem) {       // 第一个可见的item变大时判定为向上滑动
                                ((HomeActivity) getActivity()).showOrHideBottomBar(false);
                            } else {                                 // 向下滑动
                                ((HomeActivity) getActivity()).showOrHideBottomBar(true);
                                Log.e("--->", "向下滑动");
                            }
                            mListViewFirstItem = firstVisibleItem;
                            mScreenY = location[1];
                        } else {
                            // When the first item is unchanged, its Y is compared instead.
                            // Example: stored 300 and now 280 means the content moved up 20 px, so
                            // the bar hides; 320 would show it, and an equal Y changes nothing.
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
        });
        // Built once and reused when the view is recreated. It wraps livesResultLives, so it
        // always reflects that list.
        if (commonAdapter == null) {

            commonAdapter = new CommonAdapter<ResultAttentionAynamicStatus>(getActivity(), R.layout.attention_dynamic_list_item_bigpic, livesResultLives) {
                @Override
                public void convert(ViewHolder viewHolder, final ResultAttentionAynamicStatus t, int position) {
                    ((TextView) viewHolder.getView(R.id.txt_room_name)).setText(t.getTitle());
                    String type = t.getType();
                    String showType = "";
                    String showUnit = "";
                    long totalView = t.getTotalView();
                    // Types other than "live" and "vod" leave the type and unit labels and the
                    // icon empty.
                    ((ImageView) viewHolder.getView(R.id.img_location)).setImageDrawable(null);
                    // Example: "live" gives the living icon with the watching-now labels, and
                    // "vod" gives the vod icon with the watched labels.
                    if ( !TextUtils.isEmpty(type)) {
                        if (type.equals("live")) {
                            showType = "直播中";
                            showUnit = "人在看";
                            ((ImageView) viewHolder.getView(R.id.img_location)).setImageResource(R.drawable.living_icon);

                        } else if (type.equals("vod")) {
                            ((ImageView) viewHolder.getView(R.id.img_location)).setImageResource(R.drawable.vod_icon);
                            showType = "录播";
                            showUnit = "人看过";

                        }
                    }

                    ((TextView) viewHolder.getView(R.id.txt_type)).setText(showType);
                    ((TextView) viewHolder.getView(R.id.txt_onlinenum)).setText(CommonUtils.scientificCount(totalView));
                    ((TextView) viewHolder.getView(R.id.tv_unit_lable)).setText(showUnit);
                    final TextView nicknameView = (TextView) viewHolder.getView(R.id.txt_creator_name);
                    nicknameView.setText(t.getNickname());
                    nicknameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                    //头像
                    final SimpleDraweeView sdv_header = (SimpleDraweeView) viewHolder.getView(R.id.sdv_user_icon);

                    String avater = t.getHeadImgUrl();
                    sdv_header.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    // Without an avatar URL, the image is cleared and a placeholder background is
                    // set in its place.
                    if ( !TextUtils.isEmpty(avater)) {
                        Uri uri = Uri.parse(avater);
                        sdv_header.setImageURI(uri);

                    } else {
                        ((SimpleDraweeView) viewHolder.getView(R.id.sdv_user_icon)).setImageURI(null);
                        ((SimpleDraweeView) viewHolder.getView(R.id.sdv_user_icon)).setBackgroundResource(R.drawable.headbg_placeholder);
                    }
                    //封面
                    String path = t.getCoverImgUrl();
                    if ( !TextUtils.isEmpty(path)) {
                        final SimpleDraweeView mSimpleDraweeView = (SimpleDraweeView) viewHolder.getView(R.id.img_cover);
                        // Any exception while building the cover request is only logged, and the
                        // cover for this row is left as it was.
                        try {
                            // Takes the text after the last dot as the extension. With no dot,
                            // lastIndexOf returns -1, so the whole path is compared. Example:
                            // "x/y.GIF" gives "GIF", which matches regardless of case and loads as
                            // an auto-playing animation.
                            String substr = path.substring(path.lastIndexOf(".") + 1);
                            if ( "gif".equalsIgnoreCase(substr)) {
                                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path)).setProgressiveRenderingEnabled(true).build();

                                DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setAutoPlayAnimations(true).build();

                                mSimpleDraweeView.setController(controller);
                            } else {
                                Uri uri = Uri.parse(path);
                                mSimpleDraweeView.setImageURI(uri);
                            }

                        } catch ( Exception e ) {
                            LogUtil.e(e.getMessage());
                        }

                    } else {
                        ResourceUtils.getRanddomColorHierarchy(getActivity(), ((SimpleDraweeView) viewHolder.getView(R.id.img_cover)));
                    }
                }


                // Set in init(); getRandomHeightRatio needs init to have run first, because
                // mRandom starts as null.
                private Random mRandom;

                /**
                 * 保存item的高度比例
                 */
                private SparseArray<Double> sPositionHeightRatios = new SparseArray<Double>();

                @Override
                public void init() {
                    mRandom = new Random();
                }

                // Returns a cached ratio for each position and draws a new one the first time a
                // position is asked for. A stored 0.0 marks an absent entry, which works because
                // drawn ratios are at least 1.0.
                private double getPositionRatio(final int position) {
                    double ratio = sPositionHeightRatios.get(position, 0.0);
                    if (ratio == 0) {
                        ratio = getRandomHeightRatio();
                        sPositionHeightRatios.append(position, ratio);
                    }
                    return ratio;
                }

                private double getRandomHeightRatio() {
                    // Example: a nextDouble() of 0.4 gives 0.2 + 1 = 1.2.
                    return (mRandom.nextDouble() / 2.0) + 1; // 1.0 <= result < 1.5
                }

            };
        }
        // Runs on each initView, so a recreated ListView is bound to the retained adapter.
        gv.setAdapter(commonAdapter);

    }


    /**
     * Handles results for both request ids: what == 0 is treated as success and any other value as
     * failure. The refresh indicator is closed and the empty-state notice hidden first, so each
     * outcome starts from the list and shows a notice again only when needed.
     */
    protected void processTaskFinish(int what, int taskId, Object result) {
        if (mPullToRefreshStaggerdGridView != null) {
            mPullToRefreshStaggerdGridView.onRefreshComplete();
        }


        if (isAdded() )
            showNoDataView(view, false, R.drawable.no_data_icon, getString(R.string.attention_no_att), null);
        switch (what) {
            case 0:
                switch (taskId) {
                    case 6:
                        if ( result != null && result instanceof AttentionSynamicResult) {
                            AttentionSynamicResult sr = (AttentionSynamicResult) result;
                            if ( sr != null) {
                                if ( sr.getCode() == 200) {
                                    if ( sr.getData() != null && sr.getData().getStatus() != null && !sr.getData().getStatus().isEmpty()) {
                                        livesResultLives.clear();
                                        livesResultLives.addAll(sr.getData().getStatus());

                                        // The cursor comes from the last entry of the freshly
                                        // loaded page, which is where the next load-more
                                        // continues.
                                        maxId = livesResultLives.get(livesResultLives.size() - 1).getMaxId();
                                        commonAdapter.notifyDataSetChanged();
                                    } else {
                                        // A successful but empty first page leaves nothing to
                                        // show, so the list and cursor are reset and the
                                        // no-content notice is shown.
                                        livesResultLives.clear();
                                        maxId = 0;
                                        commonAdapter.notifyDataSetChanged();
                                        if (isAdded() )
                                            showNoDataView(view, true, R.drawable.no_data_icon, getString(R.string.attention_no_att), null);
                                    }
                                } else {
                                    YuanApp.getMyApplication().showWarnToast(sr.getDisplay());
                                }
                            }
                        }


                        break;

                    case 7:
                        if ( result != null && result instanceof AttentionSynamicResult) {
                            AttentionSynamicResult sr = (AttentionSynamicResult) result;
                            if ( sr != null) {
                                if ( sr.getCode() == 200) {

                                    if ( sr.getData() != null && sr.getData().getStatus() != null && !sr.getData().getStatus().isEmpty()) {
                                        // Load-more appends to what is already shown and moves the
                                        // cursor to the new last entry.
                                        livesResultLives.addAll(sr.getData().getStatus());

                                        maxId = livesResultLives.get(livesResultLives.size() - 1).getMaxId();

                                        commonAdapter.notifyDataSetChanged();
                                    } else {
                                        // An empty next page leaves the list and maxId unchanged
                                        // and only reports that nothing more is available.
                                        if (isAdded() )
                                            YuanApp.getMyApplication().showWarnToast(getString(R.string.no_more));
                                    }
                                } else {
                                    YuanApp.getMyApplication().showWarnToast(sr.getDisplay());
                                }
                            }
                        }
                        break;
                }

                break;
            default:
                // For first-page failures, "net_failed" and "net_none" (compared ignoring case)
                // show the no-network notice, but only when nothing is on screen. Other first-page
                // failures, and every load-more failure, go to an error toast.
                if (taskId == 6) {
                    if ( result instanceof String && (((String) result).equalsIgnoreCase("net_failed") || ((String) result).equalsIgnoreCase("net_none"))) {
                        if (livesResultLives.isEmpty()) {
                            if (isAdded() )
                                showNoDataView(view, true, R.drawable.no_data_icon, getString(R.string.yuan_no_net), null);
                        }
                    } else {
                        YuanApp.getMyApplication().showErrorToast(result);
                    }


                } else {

                    YuanApp.getMyApplication().showErrorToast(result);
                }


                break;
        }


        // The base class is called only after this fragment has updated its own list and notices.
        super.processTaskFinish(what, taskId, result);
    }

    /**
     * Used only as a repeating ticker: onTick refreshes the first page while logged in, and
     * onFinish does nothing.
     */
    class TimerMesssageDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    总时长，毫秒数
         * @param countDownInterval 间隔时间，毫秒
         */
        public TimerMesssageDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (UserDataController.getInstance().isLogin()) {
                getData();
            }
        }

        @Override
        public void onFinish() {
        }
    }


}
