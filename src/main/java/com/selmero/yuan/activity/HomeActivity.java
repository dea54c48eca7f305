package com.selmero.yuan.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quaviro.yinyuestage.Base.BaseFragmentActivity;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.entity.UserInfo;
import com.quaviro.yinyuestage.entity.UserInfoEntity;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.fragment.FindFragment;
import com.selmero.yuan.fragment.HomeFragment;
import com.selmero.yuan.fragment.PersonalFragment;
import com.selmero.yuan.live.activity.AvActivity;

/**
 * The home screen: the Home (HomeFragment), Discover (FindFragment) and Personal (PersonalFragment)
 * tabs over a bottom bar that the feeds hide while scrolling down, with a button that lets an
 * artist go live (AvActivity as host). "activity.go.att" turns to Home's follow page and
 * "ACTION_SWITCH_TAB_PERSONAL" to Personal. A tab is added the first time it is chosen and then
 * only hidden and shown.
 */
public class HomeActivity extends BaseFragmentActivity {
    public static final String ACTION_GO_ATT = "activity.go.att";
    public static final String ACTION_SWITCH_TAB_PERSONAL = "ACTION_SWITCH_TAB_PERSONAL";
    private static final int TAB_HOME = 0;
    private static final int TAB_FIND = 1;
    private static final int TAB_PERSONAL = 2;

    private TextView[] mTabs;
    private View mBottomBar;
    private View mLiveBtn;
    private boolean mUserMoved;

    private final BroadcastReceiver mTabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_GO_ATT.equals(intent.getAction())) {
                switchTab(TAB_HOME);
                ((HomeFragment) getFragmentManager().findFragmentByTag("tab" + TAB_HOME)).gotoAtt();
            } else {
                switchTab(TAB_PERSONAL);
            }
        }
    };

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_home);
        mBottomBar = findViewById(R.id.home_bottom_bar);
        mLiveBtn = findViewById(R.id.home_btn_live);
        mTabs = new TextView[]{(TextView) findViewById(R.id.home_tab_home),
                (TextView) findViewById(R.id.home_tab_find), (TextView) findViewById(R.id.home_tab_personal)};
        for (TextView tab : mTabs) {
            tab.setOnClickListener(this);
        }
        mLiveBtn.setOnClickListener(this);
        switchTab(TAB_HOME);

        IntentFilter filter = new IntentFilter(ACTION_GO_ATT);
        filter.addAction(ACTION_SWITCH_TAB_PERSONAL);
        registerReceiver(mTabReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfoEntity userInfo = UserDataController.getInstance().getUserInfo();
        boolean artist = UserDataController.getInstance().isLogin() && userInfo != null
                && userInfo.getUser() != null && userInfo.getUser().isArtist();
        mLiveBtn.setVisibility(artist ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mTabReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_tab_home:
                switchTab(TAB_HOME);
                break;
            case R.id.home_tab_find:
                switchTab(TAB_FIND);
                break;
            case R.id.home_tab_personal:
                switchTab(TAB_PERSONAL);
                break;
            case R.id.home_btn_live:
                if (isLogin()) {
                    // RoomContentFragment's host flow: the room is made from the release page
                    UserInfo user = UserDataController.getInstance().getUserInfo().getUser();
                    startActivity(new Intent(this, AvActivity.class).putExtra("isHost", true)
                            .putExtra("selfIdentifier", String.valueOf(user.getUserId()))
                            .putExtra("avater", user.getHeadImgUrl()));
                }
                break;
        }
    }

    private void switchTab(int index) {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < mTabs.length; i++) {
            Fragment tab = fm.findFragmentByTag("tab" + i);
            if (i == index) {
                if (tab == null) {
                    tab = i == TAB_HOME ? new HomeFragment() : i == TAB_FIND ? new FindFragment() : new PersonalFragment();
                    transaction.add(R.id.home_content, tab, "tab" + i);
                }
                transaction.show(tab);
            } else if (tab != null) {
                transaction.hide(tab);
            }
            mTabs[i].setTextColor(getResources().getColor(i == index ? R.color.home_tab_on : R.color.home_tab_off));
        }
        // a broadcast may come while another screen is in front, after the state is saved
        transaction.commitAllowingStateLoss();
        showOrHideBottomBar(true);
    }

    /**
     * True when a user is logged in; otherwise offers the login dialog and returns false.
     */
    public boolean isLogin() {
        boolean isLogin = UserDataController.getInstance().isLogin();
        if (!isLogin) {
            YuanApp.getMyApplication().goToLoginDiaLog(this);
        }
        return isLogin;
    }

    /**
     * The feeds' scroll listeners also run on the first layout passes of their lists, so the bar
     * follows them only once the user has moved a finger on the screen.
     */
    public void showOrHideBottomBar(boolean show) {
        if (show || mUserMoved) {
            mBottomBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mUserMoved = true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
