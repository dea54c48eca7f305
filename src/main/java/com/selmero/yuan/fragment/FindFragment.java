/*
 * Builds a discovery screen: a pull-to-refresh list whose header holds one banner image and two
 * horizontal image rows. initialize stores the host context, then initUI and initHeaderView wire
 * the views, and getData sends three requests. Each reply comes back through processTaskFinish,
 * which sends it by action code: 21 fills the banner, 73 fills popRcv and 74 fills regalRcv. The
 * banner click handler reads the banner entry that processTaskFinish stores as the view's tag.
 */
package com.selmero.yuan.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.utils.Utils;
import com.quaviro.yinyuestage.Base.BaseFragment;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.entity.SpmBehaviorEntity;
import com.quaviro.yinyuestage.entity.TopsListResult;
import com.quaviro.yinyuestage.pullview.PullToLoadBase;
import com.quaviro.yinyuestage.pullview.PullToLoadListView;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.activity.WebActivity;
import com.selmero.yuan.adapter.FollowersAdapter;
import com.selmero.yuan.adapter.GalleryAdapter;
import com.selmero.yuan.entity.ADBannerDataBanner;
import com.selmero.yuan.entity.ADBannerResult;
import com.selmero.yuan.utils.ResourceUtils;

/**
 * Discover fragment.
 */

public class FindFragment extends BaseFragment {
    /**
     * mHeaderView is inflated on its own and attached to the list as a header, so it scrolls with
     * the list rows.
     */
    private View mMainView, mHeaderView;
    private FollowersAdapter followersAdapter;
    private PullToLoadListView plv;
    private ListView lv;
    private RecyclerView popRcv, regalRcv;
    private GalleryAdapter popAdapter, regalAdapter;
    private LinearLayoutManager popLinearLayoutManager, regalLinearLayoutManager;
    private SimpleDraweeView simpleDraweeView;
    /**
     * One pixel height, computed once in initHeaderView, that both horizontal RecyclerViews share.
     */
    private int rcvHeight;

    /**
     * Set from getActivity in initialize before any other setup runs; the refresh listener, header
     * inflation and every request read it.
     */
    private Context context;
    @Override
    protected View initialize(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        mMainView = layoutInflater.inflate(R.layout.frg_find, viewGroup, false);
        context = getActivity();
        // initUI must run first because initHeaderView adds its header to the lv it assigns.
        initUI();
        initHeaderView();
        getData();
        return mMainView;
    }

    private void initUI() {
        plv = (PullToLoadListView) mMainView.findViewById(R.id.frg_find_plv);
        lv = plv.getRefreshableView();

        plv.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing is skipped when there is no connected active network; the warning
                // toast shows and the indicator is stopped at once.
                ConnectivityManager cwjManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cwjManager.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    // Only a negative scroll offset reloads the data. Any other pull only ends the
                    // refresh indicator, so nothing is fetched.
                    if(plv.getScrollY() < 0){
                        getData();
                    }else{
                        plv.onRefreshComplete();
                    }
                } else {
                    YuanApp.getMyApplication().showWarnToast(R.string.yuan_no_net);
                    plv.onRefreshComplete();
                }

            }
        });
    }
    private void initHeaderView() {
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.find_header, null);
        simpleDraweeView = (SimpleDraweeView) mHeaderView.findViewById(R.id.frg_find_sdv_adv);
        popRcv = (RecyclerView) mHeaderView.findViewById(R.id.frg_find_rcv_pop);
        regalRcv = (RecyclerView) mHeaderView.findViewById(R.id.frg_find_rcv_regal);

        popLinearLayoutManager = new LinearLayoutManager(context);
        popLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        regalLinearLayoutManager = new LinearLayoutManager(context);
        regalLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Both rows are forced to the height of 90 dp converted to pixels, which overrides any
        // height set in the layout file.
        rcvHeight = Utils.dip2px(context, 90);

        popRcv.setLayoutManager(popLinearLayoutManager);
        popRcv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                rcvHeight));
        // The adapter starts with no data; processTaskFinish fills it through setmDatas when the
        // action 73 reply succeeds.
        popAdapter = new GalleryAdapter(context, null, true);
        popRcv.setAdapter(popAdapter);

        regalRcv.setLayoutManager(regalLinearLayoutManager);
        regalRcv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                rcvHeight));
        regalAdapter = new GalleryAdapter(context, null, false);
        regalRcv.setAdapter(regalAdapter);

        // Analytics events are sent on every click. The web page opens only when a banner entry
        // with a non-empty link has already been stored as this view's tag.
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "find_banner", "发现焦点图");
                ResourceUtils.SendSpm(context, new SpmBehaviorEntity("dis.b", "c", 1));
                ADBannerDataBanner bean = (ADBannerDataBanner) v.getTag();
                if(bean != null && !TextUtils.isEmpty(bean.getHrefUrl())){
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra(WebActivity.WEB_TITLE, bean.getTitle());
                    intent.putExtra(WebActivity.WEB_URL, bean.getHrefUrl());
                    startActivity(intent);
                }

            }
        });

        // The header is added before setAdapter, the order that older ListView versions require
        // for headers.
        lv.addHeaderView(mHeaderView);
        followersAdapter = new FollowersAdapter(context, false);
        lv.setAdapter(followersAdapter);
    }
    private void getData(){
        // This clears any earlier no-network view. isAdded guards getString, which needs the
        // fragment to be attached.
        if(isAdded()) showNoDataView(mMainView, false, R.drawable.no_data_icon, getString(R.string.yuan_no_net), null);
        // These three requests run independently, and their replies can arrive in any order
        // through mListener.
        TaskHelper.getADBannerList(context, mListener, 21, "discover");
        TaskHelper.getFindTops(context, mListener, 73);
        TaskHelper.getFindTops(context, mListener, 74);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void processTaskFinish(int code, int action, Object obj) {
        // Every reply stops the refresh indicator, so the first of the three replies to arrive
        // ends it.
        plv.onRefreshComplete();
        if(code == 0){
            if(action == 73){
                // instanceof is already false for null, so the reply must be a TopsListResult
                // before it is used.
                if(obj != null && obj instanceof TopsListResult){
                    TopsListResult topsListResult = (TopsListResult)obj;
                    // Data is shown only for a 200 code; any other code shows the server's display
                    // message instead.
                    if(topsListResult.getCode() == 200){
                        if(topsListResult.getData() != null && topsListResult.getData().getTops() != null){
                            popAdapter.setmDatas(topsListResult.getData().getTops());
                        }
                    }else{
                        YuanApp.getMyApplication().showWarnToast(topsListResult.getDisplay());
                    }
                }
            }else if(action == 74){
                if(obj != null && obj instanceof TopsListResult){
                    TopsListResult topsListResult = (TopsListResult)obj;
                    if(topsListResult.getCode() == 200){
                        if(topsListResult.getData() != null && topsListResult.getData().getTops() != null){
                            regalAdapter.setmDatas(topsListResult.getData().getTops());
                        }
                    }else{
                        YuanApp.getMyApplication().showWarnToast(topsListResult.getDisplay());
                    }
                }
            }else if(action == 21 && obj != null){
                // The banner reply is parsed from obj.toString(), unlike the 73 and 74 replies,
                // which arrive as typed objects.
                ADBannerResult result = (ADBannerResult) com.selmero.yuan.commonutils.Utils.parseCommonResult(obj.toString(),
                        ADBannerResult.class);
                if (result != null) {
                    if (result.getCode() == 200) {
                        if(result.getData() != null && result.getData().getBanners() != null
                                && result.getData().getBanners().length > 0){
                            // Only the first banner is used. It is set as the tag even without an
                            // image URL, so the click handler can still open its link.
                            ADBannerDataBanner bean = result.getData().getBanners()[0];
                            simpleDraweeView.setTag(bean);
                            if(bean != null && !TextUtils.isEmpty(bean.getImgUrl())){
                                simpleDraweeView.setImageURI(Uri.parse(bean.getImgUrl()));
                            }
                        }
                    } else {
                        YuanApp.getMyApplication().showWarnToast(result.getDisplay());
                    }
                }
            }
        } else {
            // Failures are handled only for action 73. Failures of requests 21 and 74 add no
            // message here, so a loss of network is reported once.
            if(action == 73){
                if (obj instanceof String
                        && (((String) obj).equalsIgnoreCase("net_failed") || ((String) obj)
                        .equalsIgnoreCase("net_none"))) {
                    // The two network failure strings show the no-network view; any other failure
                    // object goes to the error toast.
                    if(isAdded()) showNoDataView(mMainView, true, R.drawable.no_data_icon, getString(R.string.yuan_no_net), null);

                } else {// 仅第一个告警
                    YuanApp.getMyApplication().showErrorToast(obj);
                }
            }
        }
        // The base class handling runs only after the fragment has handled the reply itself.
        super.processTaskFinish(code, action, obj);
    }
}
