/*
 * Shows a pull-to-load grid of recorded videos, fetched in pages through TaskHelper and opened in
 * RecordLivingActivity on tap. onViewCreated builds the grid once and sends request 17 for the
 * first page. A pull at the top resets the maxId cursor and sends 17 again, and any other pull
 * sends 18 with the current cursor. processTaskFinish handles both replies: 17 replaces the shared
 * list and 18 appends to it, then maxId is set from the last item and the adapter redraws.
 * Scrolling the grid hides or shows the host HomeActivity's bottom bar depending on direction.
 */
package com.selmero.yuan.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.utils.LogUtil;
import com.quaviro.yinyuestage.Base.BaseFragment;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.pullview.PullToLoadBase;
import com.quaviro.yinyuestage.pullview.PullToLoadGridView;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.activity.HomeActivity;
import com.selmero.yuan.base.CommonAdapter;
import com.selmero.yuan.base.ViewHolder;
import com.selmero.yuan.commonutils.CommonUtils;
import com.selmero.yuan.commonutils.TLog;
import com.selmero.yuan.commonutils.Utils;
import com.selmero.yuan.entity.RecommandResult;
import com.selmero.yuan.entity.ResultDataRecommandEvent;
import com.selmero.yuan.entity.ResultRecommandData;
import com.selmero.yuan.live.activity.RecordLivingActivity;
import com.selmero.yuan.utils.ResourceUtils;
import com.selmero.yuan.view.DynamicHeightImageViewHD;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * Builds on the BaseFragment hooks: initialize supplies the root view, and processTaskFinish
 * branches on the same request codes 17 and 18 that this class passes to TaskHelper.
 */
public class RecordingFragment extends BaseFragment {

    /**
     * Backing list for the adapter. It is created once in onViewCreated and afterwards only
     * cleared or extended in place, so the adapter built around it keeps seeing the same object.
     */
    List<ResultDataRecommandEvent> livesResultLives;

    /**
     * Paging cursor sent with every list request. It is 0 on the first load and after a top pull,
     * and is then set to getMaxId() of the last item of each non-empty reply.
     */
    private long maxId;
    /**
     * Host activity captured in initialize; onRefresh uses it to reach the connectivity service.
     */
    private Context context;
    /**
     * Created on the first initView call only, so a rebuilt view reuses the adapter and its cached
     * height ratios.
     */
    CommonAdapter commonAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected View initialize(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only when no view is cached, so returning to this fragment reuses the same
        // hierarchy instead of building a new one.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_recording, container, false);
        }
        context = getActivity();
        return view;
    }

    /**
     * Root view cached across view re-creation. initView and showNoDataView use this field, not
     * the onViewCreated parameter that shadows it.
     */
    private View view = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The null check keeps the list the adapter was built on; a new list here would leave a
        // reused adapter bound to the old one.
        if (livesResultLives == null) {
            livesResultLives = new ArrayList<>();
        }
        initView();
        // Each view creation sends request 17 with the current maxId, and its reply replaces the
        // list.
        getRecordListData();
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
        // Drops the inherited listener when the fragment leaves its activity, so requests sent
        // later get null as their listener.
        mListener = null;
    }

    private PullToLoadGridView mPullToRefreshStaggerdGridView;
    private GridView gv;

    private void initView() {
        mPullToRefreshStaggerdGridView = (PullToLoadGridView) view.findViewById(R.id.HomePullToRefreshStaggerdGridView);
        mPullToRefreshStaggerdGridView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Checks connectivity before any request. With no connected active network it
                // shows a warning and ends the refresh at once, so the pull indicator does not
                // stay open.
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    // A negative vertical scroll offset means the grid was pulled down past its
                    // top: the cursor is reset to 0 and the first page is reloaded via request 17.
                    // Any other pull fetches the next page via request 18 from the current maxId,
                    // and its reply is appended.
                    if (mPullToRefreshStaggerdGridView.getScrollY() < 0) {
                        maxId = 0;
                        getRecordListData();
                    } else {
                        TaskHelper.getRecodingList(getActivity(), mListener, 18, maxId);
                    }
                } else {
                    YuanApp.getMyApplication().showWarnToast(R.string.yuan_no_net);
                    mPullToRefreshStaggerdGridView.onRefreshComplete();
                }

            }
        });
        // Inner GridView scrolled by the wrapper; the adapter and the scroll and click listeners
        // are all set on it.
        gv = mPullToRefreshStaggerdGridView.getRefreshableView();


        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<ResultDataRecommandEvent>(getActivity(), R.layout.recommand_item, livesResultLives) {
                private Random mRandom;
                // Per-position height ratio cache: once a position has a ratio it keeps it, so a
                // cell that is redrawn during scrolling keeps its height.
                private SparseArray<Double> sPositionHeightRatios = new SparseArray<Double>();

                @Override
                public void convert(ViewHolder viewHolder, ResultDataRecommandEvent t, int position) {
                    ((TextView) viewHolder.getView(R.id.tv_content)).setText(t.getTitle());
                    ((TextView) viewHolder.getView(R.id.txt_type)).setText("录播");
                    ((ImageView) viewHolder.getView(R.id.img_location)).setImageResource(R.drawable.vod_icon);
                    ((TextView) viewHolder.getView(R.id.txt_onlinenum)).setText(CommonUtils.scientificCount(t.getTotalView()));
                    ((TextView) viewHolder.getView(R.id.txt_creator_name)).setText(t.getNickname());
                    // An empty avatar URL clears any image set earlier on this view and shows the
                    // placeholder background instead.
                    String avater = t.getHeadImgUrl();
                    if (!TextUtils.isEmpty(avater)) {
                        Uri uri = Uri.parse(avater);
                        ((SimpleDraweeView) viewHolder.getView(R.id.sdv_user_icon)).setImageURI(uri);
                    } else {
                        ((SimpleDraweeView) viewHolder.getView(R.id.sdv_user_icon)).setImageURI(null);
                        viewHolder.getView(R.id.sdv_user_icon).setBackgroundResource(R.drawable.headbg_placeholder);
                    }

                    // A cover with a gif suffix gets a controller with animation autoplay and
                    // progressive rendering, and any other cover is loaded by plain URI. Without a
                    // cover URL the view is passed to ResourceUtils instead.
                    String path = t.getCoverImgUrl();
                    if (!TextUtils.isEmpty(path)) {
                        DynamicHeightImageViewHD mSimpleDraweeView = (DynamicHeightImageViewHD) viewHolder.getView(R.id.img_cover);
                        mSimpleDraweeView.setAspectRatio(2.5f);
                        try {
                            String suffix = path.substring(path.lastIndexOf(".") + 1);
                            if (suffix.equalsIgnoreCase("gif")) {
                                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(path))
                                        .setProgressiveRenderingEnabled(true)
                                        .build();
                                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                                        .setImageRequest(request)
                                        .setAutoPlayAnimations(true)
                                        .build();
                                mSimpleDraweeView.setController(draweeController);
                            } else {
                                mSimpleDraweeView.setImageURI(Uri.parse(path));
                            }
                        } catch (Exception e) {
                            // A failure while building the request is only logged, leaving the
                            // cover view as it was.
                            LogUtil.e(e.getMessage());
                        }
                    } else {
                        ResourceUtils.getRanddomColorHierarchyForCornersRadius(mContext, (SimpleDraweeView) viewHolder.getView(R.id.img_cover));
                    }
                    // The ratio is applied after the cover is set on every branch, so each cell
                    // gets its cached height ratio.
                    double positionHeight = getPositionRatio(position);
                    ((DynamicHeightImageViewHD) viewHolder.getView(R.id.img_cover)).setHeightRatio(positionHeight);
                }

                @Override
                public void init() {
                    mRandom = new Random();
                }

                private double getPositionRatio(int position) {
                    // 0.0 is the default that get returns for a missing key, so it marks a
                    // position that is not yet cached. For example, position 4 first reads 0.0,
                    // gets 1.3 and stores it, and later calls return the stored 1.3.
                    double ratio = sPositionHeightRatios.get(position, 0.0);
                    // if not yet done generate and stash the columns height
                    if (ratio == 0) {
                        ratio = getRandomHeightRatio();
                        sPositionHeightRatios.append(position, ratio);
                    }
                    return ratio;
                }

                private double getRandomHeightRatio() {
                    // Returns the constant 1.3 on each call, so every cell ends up with the same
                    // height ratio.
                    return 1.3d;
                }

            };
        }
        gv.setOnScrollListener(new AbsListView.OnScrollListener() {

            // State kept between scroll callbacks: the last first-visible position and the
            // on-screen Y of its view, used to tell the scroll direction.
            private int mListViewFirstItem = 0;
            private int mScreenY = 0;
            private boolean mIsScrollToUp = false;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // With no children there is nothing to measure, so the bar is left unchanged.
                if (gv.getChildCount() > 0) {
                    View firstChildView = gv.getChildAt(0);//用于获得屏幕内可见第一个view
                    if (firstChildView != null) {
                        int location[] = new int[2];
                        firstChildView.getLocationOnScreen(location);//获得该child的屏幕位置
                        if (firstVisibleItem != mListViewFirstItem) {//当滑动时，第一个可见的条目发生变化，即第firstVisibleItem至View.length-1的位置不会整体变化
                            // A larger first-visible index means the list moved toward later
                            // items, so the bar is hidden; a smaller index shows it. These casts
                            // require the host activity to be a HomeActivity.
                            if (firstVisibleItem > mListViewFirstItem) {
                                ((HomeActivity) getActivity()).showOrHideBottomBar(false);
                            } else {
                                ((HomeActivity) getActivity()).showOrHideBottomBar(true);
                                Log.e("--->", "向下滑动");
                            }
                            // Both the index and the Y are stored, so the next callback compares
                            // against this one.
                            mListViewFirstItem = firstVisibleItem;
                            mScreenY = location[1];
                        } else {// 至View.length-1的位置可能发生了变化
                            // When the first item is unchanged, its screen Y decides. For example,
                            // with a stored 300 and a current 250 the content moved up 50 pixels
                            // and the bar hides, 350 would show it, and an equal value changes
                            // nothing.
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
        gv.setAdapter(commonAdapter);
        //设置条目点击事件
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping while offline only shows a toast; RecordLivingActivity is started only
                // when CommonUtils reports a connection.
                if (!CommonUtils.isNetWorkConnected(getActivity())) {
                    YuanApp.showToast(getString(R.string.notify_no_network), true);
                    return;
                }
                // The tap position indexes the backing list directly, the same list the adapter
                // renders.
                ResultDataRecommandEvent resultDataRecommandEvent = livesResultLives.get(position);
                if (resultDataRecommandEvent != null) {
                    long videoId = resultDataRecommandEvent.getVideoId();
                    long userId = resultDataRecommandEvent.getUserId();
                    String avater = resultDataRecommandEvent.getHeadImgUrl();
                    String cover = resultDataRecommandEvent.getCoverImgUrl();
                    // The extras go under the keys "videoId", "userId", "avater" and "cover", so a
                    // reader of this intent must use those exact spellings.
                    Intent intent = new Intent(getActivity(), RecordLivingActivity.class);
                    intent.putExtra("videoId", videoId);
                    intent.putExtra("userId", userId);
                    intent.putExtra("avater", avater);
                    intent.putExtra("cover", cover);
                    startActivity(intent);
                    // Records each entry into a recorded room as the Umeng event
                    // "record_entrance".
                    MobclickAgent.onEvent(getActivity(), "record_entrance", "录播直播间入口");
                }
            }
        });
    }

    private void getRecordListData() {
        if (isAdded()) {
            // The no-data view is passed false here, before each first-page request, and true when
            // that request fails for lack of network.
            showNoDataView(view, false, R.drawable.no_data_icon, getString(R.string.yuan_no_net), null);
        }
        // Request code 17 marks a first-page load, whose reply replaces the list in
        // processTaskFinish.
        TaskHelper.getRecodingList(getActivity(), mListener, 17, maxId);
    }


    @Override
    protected void processTaskFinish(int result, int request, Object entity) {
        // Ends the pull indicator for every reply, success or failure, before any parsing.
        if (mPullToRefreshStaggerdGridView != null)
            mPullToRefreshStaggerdGridView.onRefreshComplete();
        // A result of 0 takes the success path; other values go to the error branch below, which
        // acts only on request 17.
        if (result == 0) {
            if (request == 17) {
                String resultText = entity.toString();
                TLog.analytics("getAlbums->" + resultText);
                RecommandResult recommandResult = (RecommandResult) Utils.parseCommonResult(resultText, RecommandResult.class);
                if (recommandResult != null) {
                    ResultRecommandData resultData = recommandResult.getData();
                    if (resultData != null) {
                        // This local array shadows the field of the same name, so the field is
                        // reached through this.
                        ResultDataRecommandEvent[] livesResultLives = resultData.getEvents();
                        if (livesResultLives != null) {
                            List<ResultDataRecommandEvent> events = Arrays.asList(livesResultLives);
                            // A missing or empty events array leaves the current list and maxId
                            // untouched. A non-empty array replaces the list, and its last item
                            // sets the cursor: if the last of three events has maxId 812, the next
                            // request 18 sends 812.
                            if (events.size() > 0) {
                                this.livesResultLives.clear();
                                this.livesResultLives.addAll(events);
                                maxId = this.livesResultLives.get(this.livesResultLives.size() - 1).getMaxId();
                            }
                            commonAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else if (request == 18) {
                if (null != entity) {
                    // The load-more reply is parsed only when it arrives as a JSONObject and any
                    // other entity is ignored, whereas request 17 calls toString on whatever
                    // entity arrives.
                    if (entity instanceof JSONObject) {
                        String resultText = entity.toString();
                        TLog.analytics("getAlbums->" + resultText);
                        RecommandResult recommandResult = (RecommandResult) Utils.parseCommonResult(resultText, RecommandResult.class);
                        if (recommandResult != null) {
                            ResultRecommandData resultData = recommandResult.getData();
                            if (resultData != null) {
                                ResultDataRecommandEvent[] livesResultLives = resultData.getEvents();
                                if (livesResultLives != null) {
                                    List<ResultDataRecommandEvent> events = Arrays.asList(livesResultLives);
                                    // New events are appended after the existing ones and move the
                                    // cursor forward. An empty page instead shows the no-more
                                    // toast and keeps maxId.
                                    if (events.size() > 0) {
                                        this.livesResultLives.addAll(events);
                                        maxId = this.livesResultLives.get(this.livesResultLives.size() - 1).getMaxId();
                                    } else {
                                        YuanApp.getMyApplication().showWarnToast(R.string.no_more);
                                    }
                                    commonAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }
        } else {
            if (request == 17) {
                // Only the strings "net_failed" and "net_none", compared case-insensitively, show
                // the no-data view; any other entity goes to the error toast.
                if (entity instanceof String && (((String) entity).equalsIgnoreCase(
                        "net_failed") || ((String) entity).equalsIgnoreCase(
                        "net_none"))) {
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
}
