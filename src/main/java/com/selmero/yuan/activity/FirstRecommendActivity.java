/*
 * Shows a grid of recommended users to follow and lets the user toggle single entries or all
 * entries before finishing. The list is fetched once as request 10, and every loaded entry starts
 * selected. Selection lives in each RecommandFollowUsers' selected flag inside livesResultLives,
 * which the adapter reads on every bind; isSelectAll tracks whether all entries are selected and
 * drives the select-all icon. The title's finish text either reports the selected ids as one
 * comma-separated string (request 12) or, when nothing is selected, goes straight to HomeActivity.
 * A request 12 reply that parses also ends in HomeActivity.
 */
package com.selmero.yuan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.utils.ViewUtils;
import com.quaviro.yinyuestage.Base.BaseActivity;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.entity.RecommandFollowData;
import com.quaviro.yinyuestage.entity.RecommandFollowResult;
import com.quaviro.yinyuestage.entity.RecommandFollowUsers;
import com.quaviro.yinyuestage.entity.Result;
import com.selmero.yuan.R;
import com.selmero.yuan.base.CommonAdapter;
import com.selmero.yuan.base.ViewHolder;
import com.selmero.yuan.commonutils.CommonUtils;
import com.selmero.yuan.commonutils.Utils;
import com.selmero.yuan.view.PullToRefreshStaggeredGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐关注用户页Actvity
 */
public class FirstRecommendActivity extends BaseActivity {

    /**
     * The adapter is built around this list, so it is cleared and refilled in place and never
     * replaced.
     */
    private List<RecommandFollowUsers> livesResultLives;

    private PullToRefreshStaggeredGridView mPullToRefreshStaggerdGridView;

    private StaggeredGridView gv;

    private CommonAdapter commonAdapter;

    /**
     * Mirrors whether every entry in livesResultLives is selected; the select-all click, item taps
     * and the initial load each reset it.
     */
    private boolean isSelectAll;

    /** Called when the activity is first created. */
    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_first_recommand);
        // Initialized here so Fresco is ready before the adapter binds any SimpleDraweeView.
        Fresco.initialize(this);
        // Created before initView because the adapter constructor receives this list.
        livesResultLives = new ArrayList<RecommandFollowUsers>();
        initView();
        getData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        ViewUtils.setTextView(findViewById(R.id.tv_title_mid), getString(R.string.youmay));
        ViewUtils.setTextView(findViewById(R.id.tv_title_right), getString(R.string.finish));
        ViewUtils.setViewState(findViewById(R.id.iv_title_left), View.GONE);
        ViewUtils.setClickListener(findViewById(R.id.tv_title_right), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: entries 5 and 9 selected build "5,9,", and the trailing comma is
                // removed to give "5,9".
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < livesResultLives.size(); i++) {
                    RecommandFollowUsers recommandFollowUsers = livesResultLives.get(i);
                    if (recommandFollowUsers.isSelected()) {
                        sb.append(recommandFollowUsers.getUserId()).append(",");
                    }
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                    String userIds = sb.toString();
                    attentionWith(userIds);
                } else {
                    // With nothing selected, no request is sent and the user goes directly to the
                    // home screen.
                    startActivity(new Intent(FirstRecommendActivity.this, HomeActivity.class));
                    FirstRecommendActivity.this.finish();
                }
            }
        });
        ViewUtils.setClickListener(findViewById(R.id.ll_select_all), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is set for the new state before the flag flips, and then every entry is
                // set to the flipped value. The analytics event fires only when turning selection
                // on.
                if (isSelectAll) {
                    ViewUtils.setImageResource((ImageView) findViewById(R.id.iv_select_all), R.drawable.mark_all);
                } else {
                    MobclickAgent.onEvent(FirstRecommendActivity.this, "recommend_focusall", "一键关注主播");
                    ViewUtils.setImageResource((ImageView) findViewById(R.id.iv_select_all), R.drawable.mark_all_p);
                }
                isSelectAll = !isSelectAll;
                for (int i = 0; i < livesResultLives.size(); i++) {
                    livesResultLives.get(i).setIsSelected(isSelectAll);
                }
                commonAdapter.notifyDataSetChanged();
            }
        });

        mPullToRefreshStaggerdGridView = (PullToRefreshStaggeredGridView) findViewById(R.id.HomePullToRefreshStaggerdGridView);
        // Pull-to-refresh is disabled, so the wrapper only hosts the staggered grid.
        mPullToRefreshStaggerdGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        gv = mPullToRefreshStaggerdGridView.getRefreshableView();
        // The adapter is built only once, around the shared list.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<RecommandFollowUsers>(FirstRecommendActivity.this,
                    R.layout.first_recommand_item, livesResultLives) {

                @Override
                public void init() {

                }

                @Override
                public void convert(ViewHolder viewHolder, RecommandFollowUsers t, int position) {
                    TextView tv_level= (TextView) viewHolder.getView(R.id.tv_level);
                    tv_level.setText(t.getExpLV());
                    // Artists and other users get different level backgrounds.
                    if(t.isArtist()){
                        tv_level.setBackgroundResource(R.drawable.level_rect);

                    }else {
                        tv_level.setBackgroundResource(R.drawable.level_rect_orange);

                    }
                    ((TextView) viewHolder.getView(R.id.tv_brief)).setText(t.getBrief());
                    ((TextView) viewHolder.getView(R.id.txt_creator_name)).setText(t.getNickname());
                    String path = t.getHeadImgUrl();
                    // When the URL is empty, setImageURI is not called for this row.
                    if (!TextUtils.isEmpty(path)) {
                        Uri uri = Uri.parse(path);
                        ((SimpleDraweeView) viewHolder.getView(R.id.sdv_user_icon)).setImageURI(uri);
                    }
                    // Selected rows show the filled background and white label and hide the add
                    // icon; unselected rows reverse all of these.
                    if (t.isSelected()) {
                        viewHolder.getView(R.id.ll_attention).setBackgroundResource(R.drawable.attention_bg_p);
                        ((TextView) viewHolder.getView(R.id.tv_attention_lable)).setTextColor(FirstRecommendActivity.this.getResources().getColor(R.color.white));
                        ((TextView) viewHolder.getView(R.id.tv_attention_lable)).setText("已关注");
                        viewHolder.getView(R.id.iv_attention_add).setVisibility(View.GONE);
                    } else {
                        viewHolder.getView(R.id.ll_attention).setBackgroundResource(R.drawable.attention_bg);
                        ((TextView) viewHolder.getView(R.id.tv_attention_lable)).setText("关注");
                        ((TextView) viewHolder.getView(R.id.tv_attention_lable)).setTextColor(FirstRecommendActivity.this.getResources().getColor(R.color.global_titlebar_background));
                        viewHolder.getView(R.id.iv_attention_add).setVisibility(View.VISIBLE);
                    }
                }
            };
        }
        gv.setAdapter(commonAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped entry, then rescans the list. For example, three entries with
                // one unselected make isSelectAll false and show the empty icon.
                livesResultLives.get(position).setIsSelected(!livesResultLives.get(position).isSelected());
                isSelectAll = true;
                for (int i = 0; i < livesResultLives.size(); i++) {
                    if (!livesResultLives.get(i).isSelected()) {
                        isSelectAll = false;
                        break;
                    }
                }
                ViewUtils.setImageResource((ImageView) findViewById(R.id.iv_select_all), isSelectAll ? R.drawable.mark_all_p : R.drawable.mark_all);
                commonAdapter.notifyDataSetChanged();
            }
        });
    }

    private void getData() {
        // Answered in processTaskFinish under request code 10.
        TaskHelper.getRecommandAttentionList(this, mListener, 10, 100, 0);//推荐用户
    }

    private void attentionWith(String userIds) {
        // The reply arrives in processTaskFinish as request 12.
        TaskHelper.reportAttentionAction(this, mListener, 12, userIds);
    }

    @Override
    protected void processTaskFinish(int result, int request, Object entity) {
        // A non-zero result skips the switch entirely and falls through to onRefreshComplete.
        if (result == 0) {
            switch (request) {
                case 10:
                    // Each early return in this case also skips the onRefreshComplete call at the
                    // end of the method.
                    if (entity == null) {
                        return;
                    }
                    RecommandFollowResult recommandFollowResult = (RecommandFollowResult) entity;
                    if (null == recommandFollowResult || recommandFollowResult.getCode() != 200) {
                        return;
                    }
                    RecommandFollowData resultData = recommandFollowResult.getData();
                    // A null or empty user list leaves the current list and grid unchanged.
                    if (null == resultData || null == resultData.getUsers() || resultData.getUsers().isEmpty()) {
                        return;
                    }
                    livesResultLives.clear();
                    livesResultLives.addAll(resultData.getUsers());
                    // All freshly loaded users start selected, so the select-all icon is set to
                    // its filled state.
                    isSelectAll = true;
                    if (livesResultLives.size() > 0) {
                        for (int i = 0; i < livesResultLives.size(); i++) {
                            livesResultLives.get(i).setIsSelected(isSelectAll);
                        }
                        isSelectAll = true;
                        ViewUtils.setImageResource((ImageView) findViewById(R.id.iv_select_all), R.drawable.mark_all_p);
                    }
                    commonAdapter.notifyDataSetChanged();
                    break;
                case 12:
                    if (entity == null) {
                        return;
                    }
                    // This reply is parsed from the entity's string form rather than cast like the
                    // request 10 reply.
                    String resultText = entity.toString();
                    if (TextUtils.isEmpty(resultText)) {
                        return;
                    }
                    Result result2 = Utils.parseCommonResult(resultText, Result.class);
                    if (result2 == null) {
                        return;
                    }
                    // A non-200 code shows the server's message, but navigation to the home screen
                    // still follows.
                    if (result2.getCode() != 200) {//code!=200就是出错
                        CommonUtils.showToast(this, result2.getDisplay());//后台会返回错误话语
                    }
                    startActivity(new Intent(this, HomeActivity.class));
                    finish();
                    break;
                default:
                    break;
            }
        }
        if (mPullToRefreshStaggerdGridView != null) {
            mPullToRefreshStaggerdGridView.onRefreshComplete();
        }
    }


    /**
     * 检查数据是否加载成功
     *
     * @return true: 加载成功 false:加载失败
     */
    private boolean checkResultEntity(Object entity) {

        // Returns true only for a non-null entity whose string form is non-empty.
        if (entity != null) {
            String resultText = entity.toString();
            if (!TextUtils.isEmpty(resultText)) {
                return true;
            }
        }

        return false;
    }
}
