/*
 * Shows a paged list of the users related to one user: either that user's followers or the users
 * they follow, as chosen by intent extras read in initUI. The first page is requested through
 * TaskHelper with task id 59 and cursor 0. A pull reloads that first page when the view is dragged
 * past its top; otherwise it asks for the next page with task id 61, using the last shown user's
 * getMaxId as the cursor. Both replies come back to processTaskFinish. It ends the pull, fills the
 * adapter, and shows an empty-state view whose text depends on the isSelf and isFollower pair.
 */
package com.selmero.yuan.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.quaviro.utils.ViewUtils;
import com.quaviro.yinyuestage.Base.BaseActivity;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.entity.RelationTopResult;
import com.quaviro.yinyuestage.entity.UserInfo;
import com.quaviro.yinyuestage.pullview.PullToLoadBase;
import com.quaviro.yinyuestage.pullview.PullToLoadListView;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.adapter.FollowersAdapter;

/**
 * 关注与粉丝列表界面
 */
public class FollowersActivity extends BaseActivity {
    /**
     * Intent extra key for the long id of the user whose relations are listed; if the extra is
     * absent the id is -1.
     */
    public static final String USER_ID = "user_id";
    /**
     * Intent extra key: true lists followers (requests with "fans"), false lists followed users
     * (requests with "fols").
     */
    public static final String IS_FOLLOWER = "isFollower";
    /**
     * Intent extra key: true when the list belongs to the viewer. It changes the title and
     * empty-state texts and is passed to the adapter.
     */
    public static final String IS_SELF = "isSelf";
    private boolean isFollower;
    private boolean isSelf;
    private FollowersAdapter followersAdapter;
    private PullToLoadListView pullToLoadListView;
    private ListView lv;
    private Context context;
    private long userId;

    @Override
    protected void initialize(Bundle savedInstanceState) {
        // The layout must be set first, because initUI looks up every view by id in it.
        setContentView(R.layout.act_followers);
        initUI();
    }

    private void initUI() {
        //初始化标题栏
        context = this;
        // The extras are read before anything else so that the getData call at the end of initUI
        // already sees them.
        isFollower = getIntent().getBooleanExtra(IS_FOLLOWER, false);
        userId = getIntent().getLongExtra(USER_ID, (long) -1);
        isSelf = getIntent().getBooleanExtra(IS_SELF, false);
        // There is one title string per isSelf/isFollower pair; for example, isSelf true with
        // isFollower false shows me_att.
        if (isSelf) {

            if (isFollower) {
                ViewUtils.setTextView(
                        findViewById(R.id.tv_title_mid),
                        getString(R.string.att_me));
            } else {
                ViewUtils.setTextView(
                        findViewById(R.id.tv_title_mid),
                        getString(R.string.me_att));
            }
        } else {

            if (isFollower) {
                ViewUtils.setTextView(
                        findViewById(R.id.tv_title_mid),
                        getString(R.string.att_you));
            } else {
                ViewUtils.setTextView(
                        findViewById(R.id.tv_title_mid),
                        getString(R.string.you_att));
            }
        }
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        //初始化视图
        pullToLoadListView = (PullToLoadListView) findViewById(R.id.followers_plv);
        followersAdapter = new FollowersAdapter(context, isSelf);
        lv = pullToLoadListView.getRefreshableView();
        lv.setAdapter(followersAdapter);
        pullToLoadListView
                .setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The active network is checked on each pull. With no connection the pull
                        // is closed at once and no request is made, so the refresh indicator does
                        // not hang.
                        ConnectivityManager manager = (ConnectivityManager) context
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo info = manager.getActiveNetworkInfo();
                        if (info != null && info.isConnected()) {
                            // A negative scrollY means the header was dragged down past the top,
                            // so the first page is fetched again. Any other offset is a pull at
                            // the bottom, so the next page is fetched.
                            if (pullToLoadListView.getScrollY() < 0) {
                                getData();
                            } else {
                                getMoreData();
                            }
                        } else {
                            pullToLoadListView.onRefreshComplete();
                        }
                    }
                });
        // The dialog shown here is dismissed in processTaskFinish when any reply arrives.
        if (mLoadingDialog != null)
            mLoadingDialog.showDialog();
        getData();

    }

    /**
     * 初始加载数据
     */
    private void getData() {
        // Any earlier empty-state view is hidden before a new first-page request; the texts passed
        // here matter only when the view is shown.
        showNoDataView(false, R.drawable.no_data_icon, getString(R.string.yuan_no_net),
                null);
        if (isFollower) {
            // Task id 59 marks this reply in processTaskFinish as a first page, and cursor 0L
            // starts from the top of the list.
            TaskHelper.getUserRelationTop(context, mListener,
                    59, "fans", 0L, userId);
        } else {
            TaskHelper.getUserRelationTop(context, mListener,
                    59, "fols", 0L, userId);
        }
    }

    /**
     * 加载下一页数据
     */
    private void getMoreData() {
        // With nothing loaded there is no cursor to send, so the pull is closed without a request.
        if (followersAdapter.getList().isEmpty()) {
            pullToLoadListView.onRefreshComplete();
            return;
        }
        // The cursor is the getMaxId of the adapter's last item, cast to UserInfo. For example, if
        // the last of three shown users has maxId 42, the request sends 42.
        long minId = ((UserInfo) followersAdapter.getList().get(followersAdapter.getList().size() - 1)).getMaxId();
        if (isFollower) {
            TaskHelper.getUserRelationTop(context, mListener,
                    61, "fans", minId, userId);

        } else {
            TaskHelper.getUserRelationTop(context, mListener,
                    61, "fols", minId, userId);
        }
    }

    @Override
    protected void processTaskFinish(int what, int taskId, Object args) {
        // These stay empty unless a first page comes back with no users. Only the viewer's own
        // followers case fills the second line.
        String displayStr1 = "";
        String displayStr2 = "";
        // Every reply, whether success or failure, ends the pull and hides the loading dialog
        // first, so neither stays on screen.
        pullToLoadListView.onRefreshComplete();
        showNoDataView(false, R.drawable.no_data_icon,
                getString(R.string.yuan_no_net), null);
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
        // A what of 0 means args holds the result object; any other value means args holds a
        // String reason.
        if (what == 0) {
            switch (taskId) {
                case 59:
                    if (args != null && args instanceof RelationTopResult) {
                        RelationTopResult result = (RelationTopResult) args;
                        if (result.getCode() == 200) {
                            // The second setList argument is false for a first page here and true
                            // for a later page at task 61.
                            if (result.getData() != null && !result.getData().getUsers().isEmpty()) {
                                showNoDataView(false, R.drawable.no_data_icon, displayStr1,
                                        displayStr2);
                                followersAdapter.setList(result.getData().getUsers(), false);
                            } else {
                                // An empty first page picks its message from the isSelf/isFollower
                                // pair before showing the empty-state view.
                                if (isSelf) {
                                    if (isFollower) {
                                        displayStr1 = getString(R.string.you_no_atted_txt_top);
                                        displayStr2 = getString(R.string.you_no_atted_txt_bottom);
                                    } else {
                                        displayStr1 = getString(R.string.you_no_att_man);
                                    }
                                } else {
                                    if (isFollower) {
                                        displayStr1 = getString(R.string.ta_no_atted);
                                    } else {
                                        displayStr1 = getString(R.string.ta_no_att_man);
                                    }
                                }
                                showNoDataView(true, R.drawable.no_data_icon, displayStr1,
                                        displayStr2);
                            }
                        } else {
                            // A code other than 200 shows the server's display text as a toast and
                            // leaves the list as it was.
                            YuanApp.getMyApplication().showWarnToast(result.getDisplay());
                        }
                    }
                    break;
                case 61:
                    if (args != null && args instanceof RelationTopResult) {
                        RelationTopResult result = (RelationTopResult) args;
                        if (result.getCode() == 200) {
                            if (result.getData() != null && !result.getData().getUsers().isEmpty()) {
                                followersAdapter.setList(result.getData().getUsers(), true);
                            } else {
                                // An empty later page only shows no_more; the rows already loaded
                                // stay.
                                YuanApp.getMyApplication().showWarnToast(R.string.no_more);
                            }
                        } else {
                            YuanApp.getMyApplication().showWarnToast(result.getDisplay());
                        }
                    }
                    break;
            }
        } else {
            // For a failed first page, "net_failed" or "net_none" (compared ignoring case) shows
            // the no-network empty view. Other reasons, and every failed later page, show an error
            // toast.
            if (taskId == 59) {
                if (((String) args).equalsIgnoreCase("net_failed") || ((String) args).equalsIgnoreCase("net_none")) {
                    showNoDataView(true, R.drawable.no_data_icon, getString(R.string.yuan_no_net),
                            null);
                } else {
                    YuanApp.getMyApplication().showErrorToast(args);
                }

            } else {
                YuanApp.getMyApplication().showErrorToast(args);
            }
        }
        // The base class handles the reply after this screen has updated its views.
        super.processTaskFinish(what, taskId, args);
    }


}
