/*
 * Shows the screen after a recorded video's replay ends, with the cover image, viewer count, a
 * follow toggle for the video's owner, five share buttons and a replay button. initialize reads
 * the intent extras to fill these views and wires every click to onClick. Follow and unfollow
 * clicks send requests through TaskHelper with action ids 12 and 13. The responses come back
 * through processTaskFinish, which updates the button and the isAttentioned flag on success. Share
 * clicks check that the target client is installed, then build a ShareEntity and hand it to
 * ShareHelper, which gets the share results through onActivityResult.
 */
package com.selmero.yuan.live.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.tools.openshare.ShareEntity;
import com.quaviro.utils.ViewUtils;
import com.quaviro.yinyuestage.Base.BaseActivity;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.entity.Result;
import com.quaviro.yinyuestage.entity.UserInfoEntity;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.commonutils.CommonUtils;
import com.selmero.yuan.commonutils.Utils;
import com.selmero.yuan.entity.CloseRoomData;
import com.selmero.yuan.entity.CloseRoomDataInfo;
import com.selmero.yuan.entity.CloseRoomResult;
import com.selmero.yuan.utils.ShareHelper;

public class GameOverVodActivity extends BaseActivity implements View.OnClickListener {

    public static String TAG = "GameOverHostActivity";

    private ImageView iv_attention;
    private TextView tv_attention;
    private LinearLayout mAttentionButtonLayout;
    /**
     * Mirrors the follow state shown on the button and decides whether a click sends a follow or
     * an unfollow request. It starts from the "attentioned" extra and changes only on a successful
     * server reply.
     */
    private boolean isAttentioned;

    private ShareHelper shareHelper;
    /**
     * Both ids default to -1 when the extra is absent, and that value then flows into the share
     * query string and the replay intent.
     */
    private long userId;
    private long videoId;
    private Button btn_qq_share;
    private Button btn_qq_space_share;

    private String userName;
    private Button btn_webo_space_share;
    private Button btn_wechat_space_share;
    private Button btn_friend_circle_space_share;

    /**
     * Channel code from 1 to 5 as listed in onClick; it stays 0 until an installed client is
     * chosen, and shareTo ignores 0.
     */
    private int mShareType;
    private Dialog dialog;


    @Override
    protected void processTaskFinish(int tag_id, int action_id, Object obj) {
        // Only responses tagged 0 are handled; any other tag is dropped without effect.
        if (tag_id != 0) {
            return;
        }
        // 12: follow, 13: unfollow, 33: room info
        if (action_id == 12) {
            if (obj == null) {
                return;
            }
            String resultString = obj.toString();
            if (!TextUtils.isEmpty(resultString)) {
                // A null parse result (unparsable body) returns silently, leaving the button
                // unchanged.
                Result result = (Result) Utils.parseCommonResult(resultString, Result.class);
                if (result == null) {
                    return;
                }
                // Only code 200 flips the button to "followed"; any other code shows the server's
                // display message and keeps the old state.
                if (result.getCode() == 200) {
                    iv_attention.setImageResource(R.drawable.attention_right_icon);
                    mAttentionButtonLayout.setBackgroundResource(R.drawable.btn_bg_viewer);
                    tv_attention.setText("已关注");
                    isAttentioned = true;
                } else {
                    CommonUtils.showToast(GameOverVodActivity.this, result.getDisplay());
                }
            }

        } else if (action_id == 13) {
            if (obj == null) {
                return;
            }
            String resultString = obj.toString();
            if (!TextUtils.isEmpty(resultString)) {
                Result result = (Result) Utils.parseCommonResult(resultString, Result.class);
                if (result == null) {
                    return;
                }
                // Success here resets the icon, background and label to the unfollowed look, so
                // the next click sends a follow request again.
                if (result.getCode() == 200) {
                    iv_attention.setImageResource(R.drawable.attention_add_icon);
                    mAttentionButtonLayout.setBackgroundResource(R.drawable.bg_btn_viewer_over_page);
                    tv_attention.setText("关注");
                    isAttentioned = false;
                } else {
                    CommonUtils.showToast(GameOverVodActivity.this, result.getDisplay());
                }
            }
        } else if (action_id == 33) {
            if (obj == null) {
                return;
            }
            String resultString = obj.toString();
            if (!TextUtils.isEmpty(resultString)) {
                CloseRoomResult closeRoomResult = (CloseRoomResult) Utils.parseCommonResult(resultString, CloseRoomResult.class);
                if (closeRoomResult != null) {
                    CloseRoomData closeRoomData = closeRoomResult.getData();
                    if (closeRoomData != null) {
                        CloseRoomDataInfo closeRoomDataInfo = closeRoomData.getInfo();
                        if (closeRoomDataInfo != null) {
                            // The server's follow flag overwrites whatever the "attentioned" extra
                            // set in initialize.
                            isAttentioned = closeRoomDataInfo.getIsFollow();
                            if (isAttentioned) {
                                iv_attention.setImageResource(R.drawable.attention_right_icon);
                                tv_attention.setText("已关注");
                            } else {
                                iv_attention.setImageResource(R.drawable.attention_add_icon);
                                tv_attention.setText("关注");
                            }
                            // Replaces the viewer count taken from the "viewerCount" extra with
                            // the server's total.
                            ViewUtils.setTextView(findViewById(R.id.tv_viewer_count), String.valueOf(closeRoomDataInfo.getTotalView()));
                        }
                    }
                }
            }

        }
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_vod_game_over);
        userId = getIntent().getLongExtra("userId", -1);
        videoId = getIntent().getLongExtra("videoId", -1);

        SimpleDraweeView mSimpleDraweeView = (SimpleDraweeView) findViewById(R.id.iv_bg);
        String coverURL = getIntent().getStringExtra("cover");
        // A missing or empty "cover" extra falls back to a local drawable instead of loading a
        // URI.
        if (TextUtils.isEmpty(coverURL)) {
            mSimpleDraweeView.setImageResource(R.drawable.third_login_bg);
        } else {
            Uri cover = Uri.parse(coverURL);
            mSimpleDraweeView.setImageURI(cover);
        }

        TextView tv_repeat = (TextView) findViewById(R.id.tv_repeat);
        tv_repeat.setOnClickListener(this);
        mAttentionButtonLayout = (LinearLayout) findViewById(R.id.ll_attention);
        mAttentionButtonLayout.setOnClickListener(this);

        UserDataController ctrl = UserDataController.getInstance();
        UserInfoEntity user = ctrl.getUserInfo();
        // When the logged-in user owns this video, the follow button and tips are hidden. If
        // nobody is logged in, user is null and both stay visible.
        if (user != null && user.getUser() != null) {
            long loginId = user.getUser().getUserId();
            if (this.userId == loginId) {
                mAttentionButtonLayout.setVisibility(View.GONE);
                findViewById(R.id.tv_tips).setVisibility(View.GONE);
            }
        }

        // These views must be assigned before the state block below and before any response
        // reaches processTaskFinish, which writes to them.
        iv_attention = (ImageView) findViewById(R.id.iv_attention);
        tv_attention = (TextView) findViewById(R.id.tv_attention);
        isAttentioned = getIntent().getBooleanExtra("attentioned", false);
        int viewerCount = getIntent().getIntExtra("viewerCount", 0);
        // With no "viewerCount" extra the count shows "0".
        ViewUtils.setTextView(findViewById(R.id.tv_viewer_count), String.valueOf(viewerCount));
        if (isAttentioned) {
            iv_attention.setImageResource(R.drawable.attention_right_icon);
            mAttentionButtonLayout.setBackgroundResource(R.drawable.btn_bg_viewer);
            tv_attention.setText("已关注");
        } else {
            mAttentionButtonLayout.setBackgroundResource(R.drawable.bg_btn_viewer_over_page);
            iv_attention.setImageResource(R.drawable.attention_add_icon);
            tv_attention.setText("关注");
        }

        findViewById(R.id.btn_return_mainpage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_webo_space_share = (Button) findViewById(R.id.btn_webo_space_share);
        btn_webo_space_share.setOnClickListener(this);
        btn_wechat_space_share = (Button) findViewById(R.id.btn_wechat_space_share);
        btn_wechat_space_share.setOnClickListener(this);
        btn_friend_circle_space_share = (Button) findViewById(R.id.btn_friend_circle_space_share);
        btn_friend_circle_space_share.setOnClickListener(this);
        btn_qq_share = (Button) findViewById(R.id.btn_qq_share);
        btn_qq_share.setOnClickListener(this);
        btn_qq_space_share = (Button) findViewById(R.id.btn_qq_space_share);
        btn_qq_space_share.setOnClickListener(this);
        // Must exist before any share click or activity result, since shareTo and onActivityResult
        // call it directly.
        shareHelper = new ShareHelper(this);
        userName = getIntent().getStringExtra("userName");

    }

    private void getLiveInfo(String roomId) {
        TaskHelper.getCloseRoomInfo(this, mListener, 33, roomId);
    }

    private void attentionWith(String userId) {
        // Action id 12 must match the follow branch in processTaskFinish, or the reply will not
        // update the button.
        TaskHelper.reportAttentionAction(this, mListener, 12, userId);
    }

    private void attentionCancleWith(String userId) {
        // Action id 13 routes the reply to the unfollow branch in processTaskFinish.
        TaskHelper.reportAttentionCancleAction(this, mListener, 13, userId);
    }

    private void clearSelect() {

    }

    @Override
    public void onClick(View v) {
        // share types: 1 Weibo, 2 QQ, 3 QQ zone, 4 WeChat friend, 5 WeChat moments
        switch (v.getId()) {
            case R.id.btn_webo_space_share:
                // Each share case sets mShareType only after the client check passes, so a missing
                // client shows a toast and keeps the previous channel.
                if (CommonUtils.isInstalled(this, "com.sina.weibo")) {
                    mShareType = 1;
                    clearSelect();
                    shareTo(mShareType);
                } else {
                    CommonUtils.showToast(this, "您没有安装新浪微博客户端，" + "请选择其他分享方式");
                }
                break;
            case R.id.btn_wechat_space_share:
                if (CommonUtils.isWeixinAvilible(this)) {
                    mShareType = 4;
                    clearSelect();
                    shareTo(mShareType);
                } else {
                    CommonUtils.showToast(this, "您没有安装微信客户端，" + "请选择其他分享方式");
                }
                break;
            case R.id.btn_friend_circle_space_share:
                if (CommonUtils.isWeixinAvilible(this)) {
                    mShareType = 5;
                    clearSelect();
                    shareTo(mShareType);
                } else {
                    CommonUtils.showToast(this, "您没有安装微信客户端，" + "请选择其他分享方式");
                }
                break;
            case R.id.btn_qq_share:
                if (CommonUtils.isQQClientAvailable(this)) {
                    mShareType = 2;
                    clearSelect();
                    shareTo(mShareType);
                } else {
                    CommonUtils.showToast(this, "您没有安装QQ客户端，" + "请选择其他分享方式");
                }
                break;
            case R.id.btn_qq_space_share:
                if (CommonUtils.isQQClientAvailable(this)) {
                    mShareType = 3;
                    clearSelect();
                    shareTo(mShareType);
                } else {
                    CommonUtils.showToast(this, "您没有安装QQ客户端，" + "请选择其他分享方式");
                }
                break;
            case R.id.ll_attention:
                // When not logged in, isLogin opens the login dialog and no request is sent.
                if (isLogin()) {
                    if (isAttentioned) {
                        // The target is the video's owner, read from the "userId" extra that
                        // RecordLivingActivity puts.
                        attentionCancleWith(String.valueOf(userId));
                    } else {
                        attentionWith(String.valueOf(userId));
                    }
                }
                break;
            case R.id.tv_repeat:
                // The avatar extra is passed on to the replay screen, and finish removes this
                // screen so Back does not return to it.
                String avater = getIntent().getStringExtra("avater");
                replay(userId, videoId, avater);
                finish();
                break;
        }
    }

    private void shareTo(int mShareType2) {
        // Guards the default channel value 0, for which nothing is shared.
        if (mShareType2 == 0) {
            return;
        }
        String shareUrlPrefix = YuanApp.getMyApplication().getConfigs("webview_h5_share_url")
                .getUniqueVal();
        // The query is appended only to a non-empty configured prefix. For example, prefix P with
        // userId 7 and videoId 42 becomes P?userId=7&videoId=42, while an empty prefix stays
        // empty.
        if (!TextUtils.isEmpty(shareUrlPrefix)) {
            shareUrlPrefix += "?userId=" + userId + "&videoId=" + videoId;
        }
        StringBuilder content = new StringBuilder();
        // A null userName drops the name, so the text begins directly with the fixed sentence.
        content.append((null != userName ? userName : "") + "的回放视频已经出炉啦，快来成为TA的第一个观众吧！");

        String title = (null != userName ? userName : "") + "录播回放中";
        ShareEntity entity = null;

        // The "avater" extra doubles as the share thumbnail, and it is null if the extra is
        // missing.
        String thumbUrl = getIntent().getStringExtra("avater");
        // WeChat moments uses the content as title as well
        if (5 == mShareType2) {
            entity = new ShareEntity(1009, content.toString(), content.toString(), shareUrlPrefix, thumbUrl, null, null, true, null);
        } else {
            entity = new ShareEntity(1009, title, content.toString(), shareUrlPrefix, thumbUrl, null, null, true, null);
        }

        // The same channel code picked in onClick selects the platform inside ShareHelper.
        shareHelper.doShare(mShareType2, entity);
    }

    private void replay(long userId, long videoId, String avater) {
        startActivity(new Intent(this, RecordLivingActivity.class)
                .putExtra("userId", userId).putExtra("videoId", videoId).putExtra("avater", avater));
    }

    /**
     * Besides returning the login state, this shows the login dialog as a side effect whenever the
     * user is logged out.
     */
    public boolean isLogin() {
        UserDataController dataController = UserDataController.getInstance();
        boolean isLogin = dataController.isLogin();
        if (!isLogin) {
            YuanApp.getMyApplication().goToLoginDiaLog(GameOverVodActivity.this);
        }
        return isLogin;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to ShareHelper first so the share clients' callbacks reach it before
        // the base class handles them.
        shareHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

}
