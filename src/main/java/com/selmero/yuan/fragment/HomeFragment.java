/*
 * Builds the home screen: a four-page ViewPager of feed fragments under a ScrollIndicator tab
 * strip, plus a message button that opens the message screen or the login dialog. initialize
 * inflates the layout and wires the button, then initTabTextSize and initFrg create the pages, the
 * adapter, the four tab views and the page-change listener. While isPress is set, tab text size
 * and alpha follow the drag offset in onPageScrolled. Otherwise onPageSelected animates the change
 * over 500 ms. lastSelectIndex carries the previously selected tab between callbacks, and the
 * pager starts on page 1.
 */
package com.selmero.yuan.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Utils;
import com.quaviro.yinyuestage.Base.BaseFragment;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.entity.SpmBehaviorEntity;
import com.quaviro.yinyuestage.view.ScrollIndicator;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.activity.HomeActivity;
import com.selmero.yuan.activity.MsgGroupActivity;
import com.selmero.yuan.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    private ScrollIndicator mScrollIndicator;
    private ViewPager mViewPager;
    private View mMainView;
    private Context mContext;
    private List<Fragment> fragList;

    private FollowFragment mFollowFragment;
    private RecommendFragment mRecommendFragment;
    private RecordingFragment mRecordingFragment;
    private LastestFragment mLastestFragment;

    HomePagerAdapter homePagerAdapter;

    /**
     * Text sizes are passed straight to TextView.setTextSize(float), so they are read as sp; the
     * unselected and selected tabs differ by 3 units.
     */
    private final int TAB_TEXT_SIZE = 14;
    private final int TAB_SELECT_TEXT_SIZE = 17;
    /**
     * Tab width in dp, converted to pixels in initTabTextSize before being handed to addTab.
     */
    private final int TAB_TEXT_WIDTH = 63;
    private final int TAB_PADING = 25;
    private int tabTextPaddingTop;
    private int tabTextWidth;
    private float tabTextSize;
    private float tabSelectTextSize;
    /**
     * isArg1 marks that a drag began in the current scroll cycle and isArg2 that settling began;
     * onPageScrollStateChanged resets both when the pager goes idle.
     */
    private boolean isArg1;
    private boolean isArg2;
    // true while the pager is being dragged; tab styling then follows the scroll offset
    private boolean isPress;
    /**
     * Index of the tab currently styled as selected; onPageSelected shrinks this tab and then
     * replaces the index with the new page.
     */
    private int lastSelectIndex = 0;

    private RelativeLayout mMsgRl;

    private ImageView mMsgIv;

    @Override
    protected View initialize(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.frg_home, container, false);
        mContext = getActivity();


        TextView homeTv = (TextView) mMainView.findViewById(R.id.frg_home_tv);
        mScrollIndicator = (ScrollIndicator) mMainView.findViewById(R.id.frg_home_indicator);
        mViewPager = (ViewPager) mMainView.findViewById(R.id.frg_home_vp);
        // With four pages, a limit of 4 keeps every page alive, so switching tabs never recreates
        // a feed fragment.
        mViewPager.setOffscreenPageLimit(4);

        mContext = getActivity();

        mMsgRl = (RelativeLayout) mMainView.findViewById(R.id.frg_home_rl_msg);
        mMsgIv = (ImageView) mMainView.findViewById(R.id.frg_home_iv_msg);

        mMsgRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tracking calls run before the login check, so the click is counted whether
                // or not the user is logged in.
                MobclickAgent.onEvent(getActivity(), "message", "消息中心入口");
                ResourceUtils.SendSpm(getActivity(), new SpmBehaviorEntity("msg", "c", 1));
                if (UserDataController.getInstance().isLogin()) {
                    Intent intent = new Intent(getActivity(), MsgGroupActivity.class);
                    startActivity(intent);
                } else {
                    YuanApp.getMyApplication().goToLoginDiaLog(getActivity());
                }
            }
        });

        initTabTextSize();

        initFrg();

        return mMainView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // On restore, the page fragments are looked up by the same strings initFrg puts in each
        // page's "tag" argument; this runs before super.onCreate, and initFrg later assigns new
        // instances when the view is built.
        FragmentManager fManager = getFragmentManager();
        if (savedInstanceState != null) {
            mFollowFragment = (FollowFragment) fManager.findFragmentByTag("follow");
            mRecommendFragment = (RecommendFragment) fManager.findFragmentByTag("recommend");
            mRecordingFragment = (RecordingFragment) fManager.findFragmentByTag("record");
            mLastestFragment = (LastestFragment) fManager.findFragmentByTag("newest");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * Jumps to page 0, the follow page; mViewPager is only set once initialize has run.
     */
    public void gotoAtt() {
        mViewPager.setCurrentItem(0);
    }

    public void setmUnreadMsgTv(int num) {
        // Any positive count shows the unread icon; zero or a negative count shows the plain icon.
        if (num > 0) {
            mMsgIv.setBackgroundResource(R.drawable.home_unreadmsg_icon);
        } else {
            mMsgIv.setBackgroundResource(R.drawable.home_msg_icon);
        }
    }


    private void initTabTextSize() {
        // Mixes a pixel value with the selected size of 17: if dip2px returns 80 for 40 dp, this
        // gives 63.
        tabTextPaddingTop = Utils.dip2px(mContext, 40) - TAB_SELECT_TEXT_SIZE;
        tabTextSize = this.TAB_TEXT_SIZE;
        tabSelectTextSize = this.TAB_SELECT_TEXT_SIZE;
        tabTextWidth = Utils.dip2px(mContext, TAB_TEXT_WIDTH);
    }

    private void initFrg() {
        // List order fixes each page's index, and it must match the index switch in
        // OnInitializeItemView so tab labels line up with pages.
        fragList = new ArrayList<Fragment>();

        mFollowFragment = new FollowFragment();
        mRecommendFragment = new RecommendFragment();
        mRecordingFragment = new RecordingFragment();
        mLastestFragment = new LastestFragment();

        Bundle follow = new Bundle();
        follow.putString("tag", "follow");
        mFollowFragment.setArguments(follow);

        Bundle recommend = new Bundle();
        recommend.putString("tag", "recommend");
        mRecommendFragment.setArguments(recommend);

        Bundle record = new Bundle();
        record.putString("tag", "record");
        mRecordingFragment.setArguments(record);

        Bundle newest = new Bundle();
        newest.putString("tag", "newest");
        mLastestFragment.setArguments(newest);

        fragList.add(mFollowFragment);
        fragList.add(mRecommendFragment);
        fragList.add(mRecordingFragment);
        fragList.add(mLastestFragment);

        homePagerAdapter = new HomePagerAdapter(getFragmentManager(), getActivity(), fragList);
        mViewPager.setAdapter(homePagerAdapter);
        mScrollIndicator.setOnTabClickListener(new ScrollIndicator.OnTabClickListener() {
            @Override
            public void onTabClick(final int index) {
                // Clearing isPress makes onPageScrolled skip its restyling and lets onPageSelected
                // run the 500 ms animation for the tapped tab.
                isPress = false;
                mViewPager.setCurrentItem(index);
            }
        });
        ScrollIndicator.OnInitializeItemViewListener onInitializeItemViewListener = new ScrollIndicator.OnInitializeItemViewListener() {
            @Override
            public View OnInitializeItemView(int index) {
                TextView view = null;
                // Only indices 0 to 3 get a view; any other index returns null.
                switch (index) {
                    case 0:
                        view = setView(getString(R.string.follow));
                        break;
                    case 1:
                        view = setView(getString(R.string.recommend));
                        // Tab 1 is built white at the selected size because it is the default tab;
                        // the others keep setView's white_80 colour and base size.
                        view.setTextColor(getResources().getColor(R.color.white));
                        view.setTextSize(tabSelectTextSize);
                        break;
                    case 2:
                        view = setView(getString(R.string.recording));
                        break;
                    case 3:
                        view = setView(getString(R.string.newest));
                        break;
                }
                return view;
            }
        };

        mScrollIndicator.addTab(onInitializeItemViewListener, tabTextWidth);
        mScrollIndicator.addTab(onInitializeItemViewListener, tabTextWidth);
        mScrollIndicator.addTab(onInitializeItemViewListener, tabTextWidth);
        mScrollIndicator.addTab(onInitializeItemViewListener, tabTextWidth);
        mScrollIndicator.setDefaultTab(1);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(final int index) {
                ((HomeActivity) getActivity()).showOrHideBottomBar(true);
                TextView lastTv = (TextView) mScrollIndicator.getViewAt(lastSelectIndex);
                TextView currentTv = (TextView) mScrollIndicator.getViewAt(index);
                LogUtil.e("onPageSelected");
                // Not dragging: the new tab grows from 14 to 17 and its alpha goes from 128 to 255
                // while the old tab does the reverse. At cVal 0.5 the new tab is 15.5 with alpha
                // 191 and the old one 15.5 with alpha 192.
                if (!isPress) {
                    // TextView has no "tobig" or "tosmall" property, so the visible change comes
                    // only from the update listener reading the animated fraction.
                    ObjectAnimator scaleBigAnimation = ObjectAnimator.ofFloat(currentTv, "tobig", 0.0f, 1.0f).setDuration(500);
                    scaleBigAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float cVal = (Float) animation.getAnimatedValue();
                            currentTv.setTextSize(tabTextSize + (tabSelectTextSize - tabTextSize) * cVal);
                            int nowCurrentColor = (int) (127 * cVal) + 128;
                            currentTv.setTextColor(Color.argb(nowCurrentColor, 255, 255, 255));
                        }
                    });
                    scaleBigAnimation.start();
                    ObjectAnimator scaleSmallAnimation = ObjectAnimator.ofFloat(lastTv, "tosmall", 0.0f, 1.0f).setDuration(500);
                    scaleSmallAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float cVal = (Float) animation.getAnimatedValue();
                            lastTv.setTextSize(tabSelectTextSize - (tabSelectTextSize - tabTextSize) * cVal);
                            int nowCurrentColor = 255 - (int) (127 * cVal);
                            lastTv.setTextColor(Color.argb(nowCurrentColor, 255, 255, 255));
                        }
                    });
                    scaleSmallAnimation.start();
                }
                lastSelectIndex = index;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the left page and positionOffset the fraction toward position + 1.
                // At 0.25 the left tab becomes 16.25 with alpha 224 (255 - 31) and the right tab
                // 14.75 with alpha 159.
                if (isPress) {
                    TextView currentSelectedTabView = (TextView) mScrollIndicator.getViewAt(position);
                    int colorMax = 255;
                    int colorMin = 128;
                    int between = colorMax - colorMin;
                    currentSelectedTabView.setTextSize(tabSelectTextSize - (tabSelectTextSize - tabTextSize) * positionOffset);
                    int nowCurrentColor = colorMax - (int) (between * positionOffset);
                    currentSelectedTabView.setTextColor(Color.argb(nowCurrentColor, 255, 255, 255));
                    // 4 is the page count; the last page has no right-hand tab to enlarge.
                    if (position + 1 < 4) {
                        TextView lastSelectedTabView = (TextView) mScrollIndicator.getViewAt(position + 1);
                        lastSelectedTabView.setTextSize(tabTextSize + (tabSelectTextSize - tabTextSize) * positionOffset);
                        int lastSelectColor = colorMin + (int) (between * positionOffset);
                        lastSelectedTabView.setTextColor(Color.argb(lastSelectColor, 255, 255, 255));
                    }
                    // The indicator is moved only during a drag; tab clicks and programmatic
                    // switches leave it to the indicator's own handling.
                    mScrollIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // A drag sets isPress. At idle, isPress is cleared only when the cycle settled
                // without a drag, as after a smooth programmatic setCurrentItem. A cycle that
                // began with a drag leaves isPress true until a tab click or such a settle-only
                // cycle.
                if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
                    isArg1 = true;
                    isPress = true;
                } else if (arg0 == ViewPager.SCROLL_STATE_SETTLING) {
                    isArg2 = true;
                } else {
                    if (isArg2 && !isArg1) {
                        isPress = false;
                    }
                    isArg1 = false;
                    isArg2 = false;
                }
            }
        });
        // isPress is set before the initial switch so the switch to page 1 skips the animation,
        // since tab 1 is already built in selected style.
        isPress = true;
        mViewPager.setCurrentItem(1);
    }

    private TextView setView(String text) {
        // Each tab starts in unselected style: base size, white_80 colour, single line.
        TextView tabText = new TextView(getActivity());
        tabText.setTextSize(tabTextSize);
        tabText.setTextColor(getResources().getColor(R.color.white_80));
        tabText.setText(text);
        tabText.setSingleLine(true);
        return tabText;
    }
}
