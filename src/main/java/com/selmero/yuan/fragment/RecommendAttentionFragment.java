/*
 * Shows a grid of recommended users to follow and lets a logged-in user follow one by tapping a
 * cell. Three requests go through TaskHelper with mListener, each tagged with an action code: 10
 * loads the first page, 11 loads the next page after maxId, and 12 reports a follow.
 * processTaskFinish handles each result by its action code: 10 replaces the list, 11 appends to
 * it, and a successful 12 reloads the first page. A scroll listener on the grid hides or shows the
 * HomeActivity bottom bar depending on scroll direction. The adapter gives each cell a cover image
 * whose height comes from a per-position ratio cache.
 */
package com.selmero.yuan.fragment;

import android.content.Context;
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
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quaviro.utils.LogUtil;
import com.quaviro.yinyuestage.Base.BaseFragment;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.entity.RecommandFollowResult;
import com.quaviro.yinyuestage.entity.RecommandFollowUsers;
import com.quaviro.yinyuestage.entity.Result;
import com.quaviro.yinyuestage.pullview.PullToLoadBase;
import com.quaviro.yinyuestage.pullview.PullToLoadGridView;
import com.quaviro.yinyuestage.task.ResultParser;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.activity.HomeActivity;
import com.selmero.yuan.base.CommonAdapter;
import com.selmero.yuan.base.ViewHolder;
import com.selmero.yuan.commonutils.CommonUtils;
import com.selmero.yuan.utils.ResourceUtils;
import com.selmero.yuan.view.DynamicHeightImageViewHD;

import java.util.ArrayList;
import java.util.List;

public class RecommendAttentionFragment extends BaseFragment {

    private Context context;
    private PullToLoadGridView mPullToRefreshStaggerdGridView;
    private GridView gv;
    private CommonAdapter commonAdapter;
    /**
     * Backs the adapter. The same list instance is handed to CommonAdapter, so processTaskFinish
     * edits it with clear/addAll and then calls notifyDataSetChanged to update the grid.
     */
    private List<RecommandFollowUsers> livesResultLives;
    /**
     * Paging cursor for action 11. It is set from the last user in the list after each non-empty
     * load. getData always sends 0 instead, so a refresh starts from the beginning.
     */
    private long maxId;
    /**
     * Holds the inflated layout across calls to initialize. The layout is only inflated while this
     * is null, so a recreated view hierarchy reuses the same layout.
     */
    private View view = null;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
    }

    @Override
    public void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );
    }

    @Override
    protected View initialize( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        if(view == null){
            view = inflater.inflate( R.layout.fragment_recommend_attention, container, false );
        }
        // Kept for the refresh listener, which needs it to obtain the ConnectivityManager.
        context = getActivity();
        return view;
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        // Must be created before initView, because the adapter built there captures this list
        // reference.
        livesResultLives = new ArrayList<>();
        initView();
        getData();
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initView() {
        LogUtil.e("initView");
        mPullToRefreshStaggerdGridView = (PullToLoadGridView) view.findViewById(R.id.HomePullToRefreshStaggerdGridView);
        mPullToRefreshStaggerdGridView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {
            public void onRefresh() {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                // With no active connected network, no request is sent. The refresh indicator is
                // therefore stopped here, since processTaskFinish will not be called to stop it.
                if (info == null || !info.isConnected()) {
                    YuanApp.getMyApplication().showWarnToast(R.string.yuan_no_net);
                    mPullToRefreshStaggerdGridView.onRefreshComplete();
                    return;
                }

                // A negative scroll offset means the widget was pulled down past its top, so the
                // first page is reloaded. Any other pull loads the next page, starting after
                // maxId.
                if (mPullToRefreshStaggerdGridView.getScrollY() < 0) {
                    getData();
                } else {
                    TaskHelper.getRecommandFrgmentAttentionList(getActivity(), mListener, 11, maxId);
                }
            }
        });
        gv = mPullToRefreshStaggerdGridView.getRefreshableView();
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Following is only reported for a logged-in user; others are offered the login dialog.
                if(((HomeActivity)getActivity()).isLogin()){
                    attentionWith(String.valueOf(livesResultLives.get(position).getUserId()));
                }
            }
        });
        gv.setOnScrollListener(new AbsListView.OnScrollListener() {

            // These three fields persist between onScroll callbacks and act as the baseline for
            // detecting direction.
            private int mListViewFirstItem = 0;// 屏幕显示在第一个的item的第一个item的索引
            private int mScreenY = 0;// 在当前屏幕显示的第一个帖子起始Y坐标
            private boolean mIsScrollToUp = false;// 是否向上滑動

            public void onScrollStateChanged( AbsListView view, int scrollState ) {
            }

            // Direction is judged in two ways. If the first visible index changed, the indices are
            // compared: going from 3 to 5 hides the bar, and going from 5 to 3 shows it. If the
            // index did not change, the first child's on-screen Y is compared with the last value:
            // 400 to 380 means the content moved up and the bar is hidden, while an equal Y does
            // nothing.
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (gv.getChildCount() > 0) {
                    View firstChild = gv.getChildAt(0);
                    if (firstChild != null) {
                        int location[] = new int[2];
                        firstChild.getLocationOnScreen(location); // 获取在整个屏幕内的绝对坐标
                        if (firstVisibleItem != mListViewFirstItem) {
                            // 如果首个可见的帖子发生改变
                            if (firstVisibleItem > mListViewFirstItem) {
                                ((HomeActivity) getActivity()).showOrHideBottomBar(false);
                                // 首个可见帖子的索引大于原首个可见帖子的索引, 说明上划
                            } else {
                                ((HomeActivity) getActivity()).showOrHideBottomBar(true);
                                // 首个可见帖子的索引小于原首个可见帖子的索引, 说明下滑
                                Log.e("--->", "向下滑动");
                            }
                            mListViewFirstItem = firstVisibleItem;
                            // Resets the pixel baseline to the new first child, so the next
                            // same-index comparison measures the same item.
                            mScreenY = location[1];
                        } else {
                            if (mScreenY > location[1]) {
                                ((HomeActivity) getActivity()).showOrHideBottomBar(false);
                                //帖子在向上移动
                                Log.i("--->", "->向上滑动");
                            } else if (mScreenY < location[1]) {
                                //帖子在向下移动
                                Log.i("--->", "->向下滑动");
                                ((HomeActivity) getActivity()).showOrHideBottomBar(true);
                            }
                            mScreenY = location[1];
                        }
                    }
                }
            }
        });

        commonAdapter = new CommonAdapter<RecommandFollowUsers>(getActivity(),
                R.layout.recommend_attention_list_item, livesResultLives) {

            // Caches a height ratio per adapter position, so a recycled cell shown again at the
            // same position keeps the same height.
            private SparseArray<Double> sPositionHeightRatios = new SparseArray<Double>();

            @Override
            public void init() {
            }
            @Override
            public void convert( ViewHolder holder, RecommandFollowUsers resultLives,int position ) {
                SimpleDraweeView userIcon = (SimpleDraweeView) holder.getView(R.id.sdv_user_icon);
                TextView nickname = (TextView) holder.getView(R.id.txt_creator_name);
                nickname.setText(resultLives.getNickname());
                String headImgUrl = resultLives.getHeadImgUrl();
                if (!TextUtils.isEmpty(headImgUrl)) {
                    Uri uri = Uri.parse(headImgUrl);
                    ((SimpleDraweeView) holder.getView(R.id.sdv_user_icon)).setImageURI(uri);
                } else {
                    ((SimpleDraweeView) holder.getView(R.id.sdv_user_icon)).setImageURI(null);
                    ((SimpleDraweeView) holder.getView(R.id.sdv_user_icon)).setBackgroundResource(R.drawable.headbg_placeholder);
                }
                //大图
                String coverImgUrl = resultLives.getCoverImgUrl();
                if(!TextUtils.isEmpty(coverImgUrl)){
                    Uri uri = Uri.parse(coverImgUrl);
                    final DynamicHeightImageViewHD cover = (DynamicHeightImageViewHD) holder.getView(R.id.img_cover);
                    // The cover starts at a 2.5 aspect ratio before any image is loaded. The
                    // height ratio is then applied at the end of convert.
                    cover.setAspectRatio(2.5f);//初始化为2.5的高度比
                    //判断是不是gif动画  如果是动画  则处理
                    try {
                        // With no dot in the URL, lastIndexOf returns -1 and substring(0) yields
                        // the whole URL, which then fails the gif test. For "x/y.GIF" the suffix
                        // "GIF" matches because case is ignored.
                        int lastIndex = coverImgUrl.lastIndexOf(".");
                        String substring = coverImgUrl.substring(lastIndex+1);
                        if(substring.equalsIgnoreCase("gif")) {
                            // Animated covers need their own controller so that Fresco autoplays
                            // the animation. Static covers just get their URI set.
                            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(
                                    Uri.parse(coverImgUrl))
                                    .setProgressiveRenderingEnabled(true)
                                    .build();
                            DraweeController controller = Fresco.newDraweeControllerBuilder()
                                    .setImageRequest(imageRequest)
                                    .setAutoPlayAnimations(true)
                                    .build();
                            cover.setController(controller);
                        }  else {
                            cover.setImageURI(Uri.parse(coverImgUrl));
                        }
                    } catch (Exception e) {
                        // Any failure while setting up the cover is only logged, and the cover is
                        // left as it was.
                        LogUtil.e(e.getMessage());
                    }

                } else {
                    // When there is no cover URL, the cover view is passed to the ResourceUtils
                    // helper instead of loading an image.
                    ResourceUtils.getRanddomColorHierarchyForCornersRadius(getActivity(), (SimpleDraweeView) holder.getView(R.id.img_cover));
                }
                // Every cell gets the cached ratio for its position. This is currently 1.3 for all
                // positions, because getRandomHeightRatio returns a constant.
                double positionRatio = getPositionRatio(position);
                ((DynamicHeightImageViewHD) holder.getView(R.id.img_cover)).setHeightRatio(positionRatio);
            }

            private double getPositionRatio(final int position) {
                // A value of 0.0 marks a position with no ratio yet. For example, position 4 seen
                // for the first time reads 0.0 and stores 1.3, and later calls return 1.3 straight
                // from the cache.
                double ratio = sPositionHeightRatios.get(position, 0.0);
                // if not yet done generate and stash the columns height
                if (ratio == 0) {
                    ratio = getRandomHeightRatio();
                    sPositionHeightRatios.append(position, ratio);
                }
                return ratio;
            }

            private double getRandomHeightRatio() {
                return (double) 1.3;
            }

            // Collapses the cell view first. Only when the animation ends is the item at index
            // removed from the shared list and the grid refreshed, so the index must still be
            // valid at that moment.
            private void deleteCell(final View v, final int index) {
                Animation.AnimationListener al = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        livesResultLives.remove(index);

                        ViewHolder vh = (ViewHolder) v.getTag();
                        commonAdapter.notifyDataSetChanged();
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                };

                collapse(v, al);
            }

            private void collapse(final View v, Animation.AnimationListener al) {
                // The starting height is captured once. For example, with 300 px and an
                // interpolatedTime of 0.25, the height becomes 300 - 75 = 225.
                final int initialHeight = v.getMeasuredHeight();

                Animation anim = new Animation() {
                    @Override
                    protected void applyTransformation( float interpolatedTime,Transformation t ) {
                        // On the final frame the view is set to GONE instead of being given a zero
                        // height.
                        if (interpolatedTime == 1) {
                            v.setVisibility(View.GONE);
                        } else {
                            v.getLayoutParams().height = initialHeight
                                    - (int) (initialHeight * interpolatedTime);
                            v.requestLayout();
                        }
                    }

                    @Override
                    public boolean willChangeBounds() {
                        // Returns true because each frame changes the view's layout height.
                        return true;
                    }
                };

                if (al != null) {
                    anim.setAnimationListener(al);
                }
                // Duration in milliseconds, taken from ANIMATION_DURATION (200).
                anim.setDuration(ANIMATION_DURATION);
                v.startAnimation(anim);
            }
        };
        gv.setAdapter(commonAdapter);
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Action 10 with cursor 0 fetches the first page. Its result replaces the whole list in
        // processTaskFinish.
        TaskHelper.getRecommandFrgmentAttentionList(getActivity(), mListener, 10, 0);
    }

    /**
     * 关注指定用户
     */
    private void attentionWith(String userIds) {
        // Action 12. A successful result triggers a first-page reload in processTaskFinish.
        TaskHelper.reportAttentionAction(getActivity(), mListener, 12, userIds);
    }
    // 显示动画时间
    static final int ANIMATION_DURATION = 200;
    @Override
    protected void processTaskFinish(int code, int action, Object obj) {
        // The refresh indicator is stopped for every result, whatever its action or outcome.
        if(mPullToRefreshStaggerdGridView != null)
            mPullToRefreshStaggerdGridView.onRefreshComplete();
        if (isAdded()) {
            // The empty-state view is hidden first, and only the empty-result or no-network
            // branches show it again. The isAdded check keeps getString from running while the
            // fragment is detached.
            showNoDataView(view,false, R.drawable.no_data_icon, getString(R.string.attention_no_att), null);
        }
        if (code == 0) {
            switch (action) {
                case 10:
                    // The instanceof check also rejects null, so the inner null check is always
                    // true.
                    if (obj != null && obj instanceof RecommandFollowResult) {
                        RecommandFollowResult recommandFollowResult = (RecommandFollowResult) obj;
                        if (recommandFollowResult != null) {
                            if (recommandFollowResult.getCode() == 200) {
                                if(recommandFollowResult.getData() != null
                                        && recommandFollowResult.getData().getUsers() !=null
                                        && !recommandFollowResult.getData().getUsers().isEmpty()){
                                    livesResultLives.clear();
                                    livesResultLives.addAll(recommandFollowResult.getData().getUsers());
                                    //更新maxId
                                    maxId = livesResultLives.get(livesResultLives.size()-1).getMaxId();
                                    commonAdapter.notifyDataSetChanged();
                                } else {
                                    // An empty first page clears the grid and shows the
                                    // no-recommendations empty state.
                                    livesResultLives.clear();
                                    commonAdapter.notifyDataSetChanged();
                                    if (isAdded()) {
                                        showNoDataView(view,true, R.drawable.no_data_icon, getString(R.string.attention_no_body), null);
                                    }
                                }
                            } else {
                                YuanApp.getMyApplication().showWarnToast(recommandFollowResult.getDisplay());
                            }
                        }
                    }
                    break;
                case 11:
                    if (obj != null && obj instanceof RecommandFollowResult) {
                        RecommandFollowResult recommandFollowResult1 = (RecommandFollowResult) obj;
                        if (recommandFollowResult1 != null) {
                            if (recommandFollowResult1.getCode() == 200) {
                                if(recommandFollowResult1.getData() != null
                                        && recommandFollowResult1.getData().getUsers() !=null
                                        && !recommandFollowResult1.getData().getUsers().isEmpty()){
                                    // A later page is appended after the existing users, and maxId
                                    // moves to the last appended user.
                                    livesResultLives.addAll(recommandFollowResult1.getData().getUsers());
                                    //更新maxId
                                    maxId = livesResultLives.get(livesResultLives.size()-1).getMaxId();
                                    commonAdapter.notifyDataSetChanged();
                                } else {
                                    // An empty later page leaves the list unchanged and only shows
                                    // the no-more toast.
                                    commonAdapter.notifyDataSetChanged();
                                    YuanApp.getMyApplication().showWarnToast(getString(R.string.no_more));
                                }
                            } else {
                                YuanApp.getMyApplication().showWarnToast(recommandFollowResult1.getDisplay());
                            }
                        }
                    }
                    break;
                case 12:
                    if (obj != null) {
                        // The follow result arrives as text and is parsed into a Result here.
                        // Empty text is ignored.
                        String content = obj.toString();
                        LogUtil.e(content);
                        if (!TextUtils.isEmpty(content)) {
                            Result resultBean = ResultParser.parseCommonResult(content, Result.class);
                            if(resultBean != null){
                                if(resultBean.getCode() == 200){
                                    // On success the first page is reloaded with cursor 0, and its
                                    // result replaces the list.
                                    getData();
                                } else {
                                    CommonUtils.showToast(getActivity(), resultBean.getDisplay());
                                }
                                commonAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            // For a failed first-page load, the two network strings show the empty-state view with
            // a no-network message. Every other failure, and failures of actions 11 and 12,
            // produce an error toast instead.
            if(action == 10){
                if(obj instanceof String && (((String)obj).equalsIgnoreCase("net_failed") || ((String)obj).equalsIgnoreCase("net_none"))){
                    if (isAdded()) {
                        showNoDataView(this.view,true, R.drawable.no_data_icon, getString(R.string.yuan_no_net), null);
                    }
                } else {
                    YuanApp.getMyApplication().showErrorToast(obj);
                }
            } else {
                YuanApp.getMyApplication().showErrorToast(obj);
            }
        }
    }
}
