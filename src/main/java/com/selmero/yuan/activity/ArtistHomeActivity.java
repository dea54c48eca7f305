/*
 * Shows a user's profile page: a header with the profile sits above a pull-to-load list of that
 * user's events, and the title bar fades in as the header scrolls away. initialize reads the
 * intent extras, builds the header, then initUI wires up the list and calls getData. getData
 * starts async requests through TaskHelper, and each result comes back to processTaskFinish tagged
 * with a request code that picks the handler. maxId is the paging cursor shared by getData, the
 * pull-up handler and the result handlers. onClick handles follow and unfollow requests and opens
 * the follower, following and ranking screens.
 */
package com.selmero.yuan.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.utils.ViewUtils;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.entity.PersonalEvent;
import com.quaviro.yinyuestage.entity.PersonalEventResult;
import com.quaviro.yinyuestage.entity.Result;
import com.quaviro.yinyuestage.entity.SpmBehaviorEntity;
import com.quaviro.yinyuestage.entity.UserInfoEntity;
import com.quaviro.yinyuestage.entity.UserInfoResult;
import com.quaviro.yinyuestage.pullview.PullToLoadBase;
import com.quaviro.yinyuestage.pullview.PullToLoadListView;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.adapter.PersonalAdapter;
import com.selmero.yuan.utils.ResourceUtils;

import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class ArtistHomeActivity extends SwipeBackActivity {

    private ImageView backIv;
    private PullToLoadListView plv;
    private ListView lv;
    private SimpleDraweeView headerUserIconSdv;
    private TextView userNameTv;
    private ImageView userSexIv;
    private TextView userLevel;
    private TextView userAuthTv;
    private TextView userInfoTv;
    private LinearLayout followerLl;
    private TextView followerNumTv;
    private LinearLayout attLl;
    private TextView attNumTv;
    private LinearLayout offerLl;
    /**
     * Intent extra keys that callers use to pass the target user id and whether the page is shown
     * as an artist page.
     */
    public static String USER_ID = "user_id";
    public static String IS_ARTIST = "is_artist";
    /**
     * user_id is -1 when the extra is missing. maxId is the paging cursor: getData resets it to 0,
     * and each non-empty page of events sets it from the last event.
     */
    private long user_id, maxId;
    private boolean isArtist, isSelf;
    private View headerView;
    private TextView attIv;
    private PersonalAdapter personalAdapter;
    private UserInfoEntity userInfoEntity;
    private RelativeLayout titleRl;
    private Context context;
    /**
     * Title bar opacity gained per pixel the header moves up; at 0.005 the bar is fully opaque
     * after 200 pixels.
     */
    private float step = 0.005f;
    private float alpha = 0;
    /**
     * Screen y of the header's top, recorded before scrolling starts; used as the baseline for the
     * fade.
     */
    private int y;
    /**
     * Set by the first non-idle scroll state and not cleared anywhere in this class, so after that
     * the baseline y stops updating.
     */
    private boolean isStartAlpha;
    private LinearLayout noneLl;
    private ImageView noneImg;
    private TextView noneTxtFirstTv, noneTxtSecondTv;
    private SwipeBackLayout mSwipeBackLayout;
    private String spmValue;

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_artisthome);

        user_id = getIntent().getLongExtra(USER_ID, -1);
        isArtist = getIntent().getBooleanExtra(IS_ARTIST, false);
        spmValue = getIntent().getStringExtra("spm_key");
        // Each tracking event below adds its own suffix to this value, for example "dr" on
        // pull-down or "fo" on follow.
        spmValue = spmValue + ".h";
        // The id is checked before any view setup, so an invalid id finishes the activity without
        // inflating the header or starting requests.
        if (user_id < 0) {
            Toast.makeText(this, getString(R.string.param_error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mSwipeBackLayout = getSwipeBackLayout();
        // Swipe-to-close is only tracked from the left edge.
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        // The header must exist before initUI, because initUI adds it to the list and getData may
        // show the empty view inside it.
        initHeaderView();
        initUI();
    }

    private void initHeaderView() {
        // Inflated with no parent because it is attached later as a list header, not to the
        // activity layout.
        headerView = LayoutInflater.from(this).inflate(R.layout.artist_header, null);
        backIv = (ImageView) headerView.findViewById(R.id.artist_header_iv_back);
        headerUserIconSdv = (SimpleDraweeView) headerView.findViewById(R.id.artist_header_sdv);
        attIv = (TextView) headerView.findViewById(R.id.artist_header_iv_att);
        userNameTv = (TextView) headerView.findViewById(R.id.artist_header_tv_nickname);
        userSexIv = (ImageView) headerView.findViewById(R.id.artist_header_iv_sex);
        userLevel = (TextView) headerView.findViewById(R.id.artist_header_tv_level);
        userAuthTv = (TextView) headerView.findViewById(R.id.artist_header_tv_auth);
        userInfoTv = (TextView) headerView.findViewById(R.id.artist_header_tv_info);
        followerLl = (LinearLayout) headerView.findViewById(R.id.artist_header_ll_follower);
        followerNumTv = (TextView) headerView.findViewById(R.id.artist_header_tv_follower);
        attLl = (LinearLayout) headerView.findViewById(R.id.artist_header_ll_att);
        attNumTv = (TextView) headerView.findViewById(R.id.artist_header_tv_att);
        offerLl = (LinearLayout) headerView.findViewById(R.id.artist_header_ll_offer);
        noneLl = (LinearLayout) headerView.findViewById(R.id.ll_none);
        noneImg = (ImageView) headerView.findViewById(R.id.iv_nodata);
        noneTxtFirstTv = (TextView) headerView.findViewById(R.id.iv_nodata_tv_txt_first);
        noneTxtSecondTv = (TextView) headerView.findViewById(R.id.iv_nodata_tv_txt_second);
        // The level label stays hidden until initHeaderData finds a non-empty level string.
        userLevel.setVisibility(View.GONE);

        // Sets the starting visibility of the auth label; initHeaderData hides it again if the
        // profile has no auth name.
        if (!isArtist) {
            userAuthTv.setVisibility(View.GONE);
        } else {
            userAuthTv.setVisibility(View.VISIBLE);
        }

        // The page counts as the viewer's own only when they are logged in and the stored user id
        // equals user_id. The follow button is then INVISIBLE rather than GONE, so the header
        // layout keeps its space.
        if (UserDataController.getInstance().isLogin() && UserDataController.getInstance().getUserInfo() != null && UserDataController.getInstance().getUserInfo().getUser() != null && user_id == UserDataController.getInstance().getUserInfo().getUser().getUserId()) {
            attIv.setVisibility(View.INVISIBLE);
            isSelf = true;
        } else {
            isSelf = false;
            attIv.setVisibility(View.VISIBLE);
        }

        // The activity itself receives these clicks and dispatches them by view id in onClick.
        backIv.setOnClickListener(this);
        attIv.setOnClickListener(this);
        followerLl.setOnClickListener(this);
        attLl.setOnClickListener(this);
        offerLl.setOnClickListener(this);

    }

    /**
     * An empty title or subtitle leaves the earlier text in place. Showing the empty view turns
     * the list background white, and hiding it restores the normal background; when hiding, the
     * image and text arguments are not used.
     */
    private void showNoDataView(boolean visi, int resId, String titleTxt, String secondTitleTxt) {
        if (visi) {
            ViewUtils.setImageResource(noneImg, resId);
            if (!TextUtils.isEmpty(titleTxt))
                noneTxtFirstTv.setText(titleTxt);
            if (!TextUtils.isEmpty(secondTitleTxt))
                noneTxtSecondTv.setText(secondTitleTxt);
            ViewUtils.setViewState(noneLl, View.VISIBLE);
            plv.setBackgroundResource(R.color.white);
        } else {
            ViewUtils.setViewState(noneLl, View.GONE);
            plv.setBackgroundResource(R.color.yuan_bg_color);
        }

    }

    private void initUI() {
        context = this;
        titleRl = (RelativeLayout) findViewById(R.id.rl_title_layout);
        // The title bar starts fully transparent over the header, and the scroll listener raises
        // its alpha.
        titleRl.setAlpha(alpha);
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        plv = (PullToLoadListView) findViewById(R.id.artisthome_plv);
        lv = plv.getRefreshableView();
        // The header is added before setAdapter, which is the order older ListView versions
        // require.
        lv.addHeaderView(headerView);
        personalAdapter = new PersonalAdapter(context, false, spmValue);
        lv.setAdapter(personalAdapter);
        plv.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // With no active connection the refresh spinner is closed at once and no request
                // is sent.
                ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isConnected()) {
                    plv.onRefreshComplete();
                    return;
                }

                // A negative scrollY means the list was pulled down from the top, which reloads
                // the profile and the first page. Any other refresh is a pull-up that asks for
                // more events.
                if (plv.getScrollY() < 0) {
                    ResourceUtils.SendSpm(context, new SpmBehaviorEntity(spmValue + "dr", "c", 1));
                    showNoDataView(false, R.drawable.no_data_icon, getString(R.string.yuan_no_net), null);
                    getData();
                    return;
                }

                // Only artist pages page through events: request 67 asks for the page after the
                // current maxId. For other users the pull-up just ends.
                if (isArtist) {
                    ResourceUtils.SendSpm(context, new SpmBehaviorEntity(spmValue + "ur", "c", 1));
                    showNoDataView(false, R.drawable.no_data_icon, getString(R.string.artist_no_record), null);
                    TaskHelper.getUserEventLook(context, mListener, 67, user_id, maxId);
                } else {
                    plv.onRefreshComplete();
                }

            }
        });

        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any movement, whether touch scroll or fling, starts the fade.
                if (scrollState != SCROLL_STATE_IDLE) {
                    isStartAlpha = true;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // With no child laid out there is no header position to measure yet.
                if (view.getChildAt(0) == null) {
                    return;
                }
                int[] loc = new int[2];
                headerView.getLocationOnScreen(loc);
                // Until scrolling starts, each positive header top becomes the baseline. This
                // captures where the header rests after layout.
                if (!isStartAlpha && loc[1] > 0) {
                    y = loc[1];
                }
                if (isStartAlpha) {
                    // Example: with a baseline y of 300, a header top of 180 gives pos 120 and
                    // alpha 0.6. A top of 100 gives pos 200 and alpha 1. A header pulled below its
                    // baseline gives a negative pos, so alpha is clamped to 0.
                    int pos = y - loc[1];
                    alpha = pos * step;
                    if (alpha > 1) {
                        alpha = 1;
                    }
                    if (alpha < 0) {
                        alpha = 0;
                    }
                    titleRl.setAlpha(alpha);
                }

            }

        });

        getData();
    }

    /**
     * Null data or a null user is ignored, which leaves the earlier header contents. Otherwise the
     * entity is kept so onClick and the follow results can read and flip its follow flag.
     */
    private void initHeaderData(UserInfoEntity userInfoHeaderData) {
        if (userInfoHeaderData != null && userInfoHeaderData.getUser() != null) {
            userInfoEntity = userInfoHeaderData;
            personalAdapter.setUserId(userInfoHeaderData.getUser().getUserId());
            if (!TextUtils.isEmpty(userInfoHeaderData.getUser().getNickname())) {

                // The nickname also becomes the title bar text, which shows as the bar fades in.
                ViewUtils.setTextView(findViewById(R.id.tv_title_mid), userInfoHeaderData.getUser().getNickname());
                userNameTv.setText(userInfoHeaderData.getUser().getNickname());
            }
            // Follow state is only shown to a logged-in viewer; a logged-out viewer always sees
            // the not-followed background.
            if (UserDataController.getInstance().isLogin()) {
                if (userInfoHeaderData.getUser().isFollow()) {
                    attIv.setBackgroundResource(R.drawable.atted_bg);
                } else {
                    attIv.setBackgroundResource(R.drawable.att_bg);
                }
            } else {
                attIv.setBackgroundResource(R.drawable.att_bg);
            }

            if (!TextUtils.isEmpty(userInfoHeaderData.getUser().getHeadImgUrl())) {
                headerUserIconSdv.setImageURI(Uri.parse(userInfoHeaderData.getUser().getHeadImgUrl()));
            }
            // Gender matching ignores case. Any value other than male or female, including empty,
            // shows the neutral icon.
            if (!TextUtils.isEmpty(userInfoHeaderData.getUser().getGender())
                    && userInfoHeaderData.getUser().getGender().equalsIgnoreCase("male")) {
                userSexIv.setBackgroundResource(R.drawable.artist_boy);
            } else if (!TextUtils.isEmpty(userInfoHeaderData.getUser().getGender())
                    && userInfoHeaderData.getUser().getGender().equalsIgnoreCase("female")) {
                userSexIv.setBackgroundResource(R.drawable.artist_girl);
            } else {
                userSexIv.setBackgroundResource(R.drawable.artist_none);
            }

            if (!TextUtils.isEmpty(userInfoHeaderData.getUser().getAuthName())) {
                // Prefixes the auth name with a fixed label. A missing auth name hides the label
                // even on an artist page.
                userAuthTv.setText("艺人认证：" + userInfoHeaderData.getUser().getAuthName());
            } else {
                userAuthTv.setVisibility(View.GONE);
            }

            // Artist pages show the experience level with one background, and other users show the
            // wealth level with another. If the chosen level is empty, the label keeps its earlier
            // state.
            if (isArtist) {
                if (!TextUtils.isEmpty(userInfoHeaderData.getUser().getExpLV())) {
                    userLevel.setText(userInfoHeaderData.getUser().getExpLV());
                    userLevel.setBackgroundResource(R.drawable.personal_level);
                    userLevel.setVisibility(View.VISIBLE);
                }
            } else {
                if (!TextUtils.isEmpty(userInfoHeaderData.getUser().getWealthLV())) {
                    userLevel.setText(userInfoHeaderData.getUser().getWealthLV());
                    userLevel.setBackgroundResource(R.drawable.weath_lv);
                    userLevel.setVisibility(View.VISIBLE);
                }
            }

            if (!TextUtils.isEmpty(userInfoHeaderData.getUser().getBrief())) {
                userInfoTv.setText(userInfoHeaderData.getUser().getBrief());
            }

            // The numbers are turned into text by concatenation, so a count of 0 shows as "0".
            followerNumTv.setText(userInfoHeaderData.getUser().getFans() + "");
            attNumTv.setText(userInfoHeaderData.getUser().getFols() + "");

        }
    }

    /**
     * Artists restart paging from cursor 0 with request 65. Other users have no event list, so the
     * empty view is shown at once. The profile request 46 is sent in both cases.
     */
    private void getData() {
        if (isArtist) {
            maxId = 0L;
            TaskHelper.getUserEventLook(context, mListener, 65, user_id, maxId);
        } else {
            showNoDataView(true, R.drawable.no_data_icon, getString(R.string.normal_no_record), null);
        }
        TaskHelper.getUserInfo(context, mListener, 46, user_id);
    }

    @Override
    protected void processTaskFinish(int taskCode, int requestCode, Object responseData) {
        // Every result ends the pull spinner, whether it succeeded or failed.
        plv.onRefreshComplete();
        // A taskCode of 0 takes the success path; any other value goes to the failure handling
        // further down.
        if (taskCode == 0) {

            if (requestCode == 46) {// 获取个人主页信息
                if (responseData != null && responseData instanceof UserInfoResult) {
                    UserInfoResult userInfo = (UserInfoResult) responseData;
                    // Even on transport success, only a body code of 200 counts as success; other
                    // codes show the server message.
                    if (userInfo.getCode() == 200) {
                        initHeaderData(userInfo.getData());
                    } else {
                        // failed
                        YuanApp.getMyApplication().showWarnToast(userInfo.getMsg());
                    }

                }

            } else if (requestCode == 65) {
                if (responseData != null && responseData instanceof PersonalEventResult) {
                    PersonalEventResult lookBackUserResult = (PersonalEventResult) responseData;
                    if (lookBackUserResult.getCode() == 200) {
                        // An empty first page shows the empty view, with the text chosen by page
                        // type.
                        if (lookBackUserResult.getData() == null
                                || lookBackUserResult.getData().getEvents() == null
                                || lookBackUserResult.getData().getEvents().isEmpty()) {

                            if (!isArtist) {
                                showNoDataView(true, R.drawable.no_data_icon, getString(R.string.normal_no_record), null);
                            } else {
                                showNoDataView(true, R.drawable.no_data_icon, getString(R.string.artist_no_record), null);
                            }


                        } else {
                            List<PersonalEvent> eventList = lookBackUserResult.getData().getEvents();
                            if (!eventList.isEmpty()) {
                                // The cursor moves to the last event's id. The false flag here,
                                // unlike the true used for request 67, tells the adapter this is a
                                // first page and not an added page.
                                maxId = eventList.get(eventList.size() - 1).getMaxId();
                                personalAdapter.setList(eventList, false);
                            }
                        }
                    } else {
                        YuanApp.getMyApplication().showWarnToast(lookBackUserResult.getDisplay());
                    }
                }
            } else if (requestCode == 66) {
                if (responseData != null && responseData instanceof PersonalEventResult) {
                    PersonalEventResult lookBackUserResult = (PersonalEventResult) responseData;
                    if (lookBackUserResult.getCode() == 200) {
                        // For request 66 an empty page changes nothing; a non-empty one is handled
                        // the same way as a first page.
                        if (lookBackUserResult.getData() == null
                                || lookBackUserResult.getData().getEvents() == null
                                || lookBackUserResult.getData().getEvents().isEmpty()) {
                        } else {
                            List<PersonalEvent> eventList = lookBackUserResult.getData().getEvents();
                            if (!eventList.isEmpty()) {
                                maxId = eventList.get(eventList.size() - 1).getMaxId();
                                personalAdapter.setList(eventList, false);
                            }
                        }
                    } else {
                        YuanApp.getMyApplication().showWarnToast(lookBackUserResult.getDisplay());
                    }
                }
            } else if (requestCode == 67) {
                if (responseData != null && responseData instanceof PersonalEventResult) {
                    PersonalEventResult pullUserResult = (PersonalEventResult) responseData;
                    if (pullUserResult.getCode() == 200) {
                        if (pullUserResult.getData() == null
                                || pullUserResult.getData().getEvents() == null
                                || pullUserResult.getData().getEvents().isEmpty()) {
                            // An empty pull-up result shows the empty view if nothing is listed
                            // yet. Otherwise it tells the user there is no more data.
                            if (personalAdapter.getList().isEmpty()) {
                                showNoDataView(true, R.drawable.no_data_icon, getString(R.string.artist_no_record), null);
                            } else {
                                YuanApp.getMyApplication().showWarnToast(R.string.no_more);
                            }
                        } else {
                            List<PersonalEvent> eventList = pullUserResult.getData().getEvents();
                            if (!eventList.isEmpty()) {
                                maxId = eventList.get(eventList.size() - 1).getMaxId();
                                personalAdapter.setList(eventList, true);
                            }
                        }
                    } else {
                        YuanApp.getMyApplication().showWarnToast(pullUserResult.getDisplay());
                    }
                }

            } else if (requestCode == 69) {
                if (responseData != null && responseData instanceof Result) {
                    Result result = (Result) responseData;
                    if (result.getCode() == 200) {
                        // After a successful follow, the cached profile is marked as followed so
                        // the next click sends an unfollow (70). The button switches to the
                        // followed background.
                        if (userInfoEntity != null && userInfoEntity.getUser() != null) {
                            userInfoEntity.getUser().setIsFollow(true);
                        }
                        attIv.setBackgroundResource(R.drawable.atted_bg);

                    } else {
                        YuanApp.getMyApplication().showWarnToast(result.getDisplay());
                    }
                }
            } else if (requestCode == 70) {
                if (responseData != null && responseData instanceof Result) {
                    Result result = (Result) responseData;
                    // Mirror of the follow case: the cached flag is cleared so the next click
                    // sends a follow (69).
                    if (result.getCode() == 200) {
                        if (userInfoEntity != null && userInfoEntity.getUser() != null) {
                            userInfoEntity.getUser().setIsFollow(false);
                        }
                        attIv.setBackgroundResource(R.drawable.att_bg);

                    } else {
                        YuanApp.getMyApplication().showWarnToast(result.getDisplay());
                    }
                }
            }

        } else {
            if (requestCode == 46) {// 获取个人主页信息

                // For the profile request, the two no-network strings clear the event list and
                // show the no-network view. Any other failure only shows an error toast.
                if (responseData instanceof String) {
                    if (((String) responseData).equalsIgnoreCase("net_failed")
                            || ((String) responseData).equalsIgnoreCase("net_none")) {// 没网
                        personalAdapter.clearList();
                        showNoDataView(true, R.drawable.no_data_icon, getString(R.string.yuan_no_net), null);
                    } else {
                        YuanApp.getMyApplication().showErrorToast(responseData);
                    }
                } else {
                    YuanApp.getMyApplication().showErrorToast(responseData);
                }

            } else if (requestCode == 67) {
                // Failures of more-events, follow and unfollow requests only show a toast. A
                // failed first-page request (65) has no handling here.
                YuanApp.getMyApplication().showErrorToast(responseData);
            } else if (requestCode == 69) {
                YuanApp.getMyApplication().showErrorToast(responseData);
            } else if (requestCode == 70) {
                YuanApp.getMyApplication().showErrorToast(responseData);
            }

        }
        // The parent handler runs after this class has handled the result.
        super.processTaskFinish(taskCode, requestCode, responseData);
    }

    @Override
    public void onBackPressed() {
        // Back plays the swipe-out animation instead of closing the screen at once.
        scrollToFinishActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header's back button and the title bar's back button both close the page the
            // same way.
            case R.id.artist_header_iv_back:
            case R.id.iv_title_left:
                scrollToFinishActivity();
                break;
            case R.id.artist_header_iv_att:
                if (isArtist) {
                    MobclickAgent.onEvent(context, "hostpage_focus", "主播主页关注按钮");
                } else {
                    MobclickAgent.onEvent(context, "userpage_focus_entrance", "用户主页关注按钮");
                }

                // Follow needs a login and a loaded profile. Until the profile result arrives, a
                // click only logs the analytics event. A current follow sends unfollow (70),
                // otherwise follow (69), with the id passed as a string.
                if (UserDataController.getInstance().isLogin()) {
                    if (userInfoEntity != null) {
                        if (userInfoEntity.getUser().isFollow()) {
                            ResourceUtils.SendSpm(context, new SpmBehaviorEntity(spmValue + "unfo", "c", 1));
                            TaskHelper.addOrDelUserFollow(context, mListener, 70, user_id + "");
                        } else {
                            ResourceUtils.SendSpm(context, new SpmBehaviorEntity(spmValue + "fo", "c", 1));
                            TaskHelper.addOrDelUserFollow(context, mListener, 69, user_id + "");
                        }
                    }
                } else {
                    YuanApp.getMyApplication().goToLoginDiaLog(this);
                }
                break;

            case R.id.artist_header_ll_follower:
                ResourceUtils.SendSpm(context, new SpmBehaviorEntity(spmValue + "fl", "c", 1));
                // Both counters open the same list screen; isFollower true lists the followers and
                // false lists the accounts followed.
                Intent intentFan = new Intent(this, FollowersActivity.class);
                intentFan.putExtra("user_id", user_id);
                intentFan.putExtra("isFollower", true);
                intentFan.putExtra("isSelf", isSelf);
                startActivity(intentFan);

                break;
            case R.id.artist_header_ll_att:

                ResourceUtils.SendSpm(context, new SpmBehaviorEntity(spmValue + "fol", "c", 1));
                Intent intentFoll = new Intent(this, FollowersActivity.class);
                intentFoll.putExtra("user_id", user_id);
                intentFoll.putExtra("isFollower", false);
                intentFoll.putExtra("isSelf", isSelf);
                startActivity(intentFoll);

                break;
            case R.id.artist_header_ll_offer:
                if (isArtist) {
                    MobclickAgent.onEvent(context, "hostpage_hostlist", "主播主页贡献榜单入口");
                } else {
                    MobclickAgent.onEvent(context, "userpage_billionaireslist", "用户主页全球元豆榜入口");
                }
                // The ranking screen needs a login. It receives the page type so it can show the
                // matching ranking.
                if (UserDataController.getInstance().isLogin()) {
                    Intent intent = new Intent(this, PayRankActivity.class);
                    intent.putExtra("user_id", user_id);
                    intent.putExtra("is_self", isSelf);
                    intent.putExtra(PayRankActivity.IS_ARTIST, isArtist);
                    startActivity(intent);
                } else {
                    YuanApp.getMyApplication().goToLoginDiaLog(this);
                }
                break;
            default:
                break;
        }

        // The parent click handler runs after this switch for every view, including ids handled
        // above.
        super.onClick(v);
    }

}
