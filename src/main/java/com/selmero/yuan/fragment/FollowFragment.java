package com.selmero.yuan.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaviro.yinyuestage.Base.BaseFragment;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.entity.AttentionSynamicResult;
import com.selmero.yuan.R;

/**
 * The follow page of HomeFragment: the rooms and shows of the users followed
 * (AttentionDynamicFragment), or, while that feed has nothing to show or nobody is logged in, users
 * to follow (RecommendAttentionFragment). It looks again at each onResume. Both stay added once
 * shown, and only the one in use is visible.
 */
public class FollowFragment extends BaseFragment {
    private static final String TAG_FEED = "feed";
    private static final String TAG_RECOMMEND = "recommend";

    @Override
    protected View initialize(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_follow, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (UserDataController.getInstance().isLogin()) {
            // the first page of the feed (request 6, maxId 0) tells whether it has anything
            TaskHelper.getAttentionDynamicList(getActivity(), mListener, 6, 0);
        } else {
            show(TAG_RECOMMEND);
        }
    }

    @Override
    protected void processTaskFinish(int result, int request, Object entity) {
        // a failed request or an error code goes to the feed, which shows it
        boolean empty = false;
        if (result == 0 && entity instanceof AttentionSynamicResult) {
            AttentionSynamicResult feed = (AttentionSynamicResult) entity;
            empty = feed.getCode() == 200 && (feed.getData() == null || feed.getData().getStatus() == null
                    || feed.getData().getStatus().isEmpty());
        }
        show(empty ? TAG_RECOMMEND : TAG_FEED);
    }

    private void show(String tag) {
        if (!isAdded()) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment shown = fm.findFragmentByTag(tag);
        if (shown == null) {
            shown = TAG_FEED.equals(tag) ? new AttentionDynamicFragment() : new RecommendAttentionFragment();
            transaction.add(R.id.frg_follow_content, shown, tag);
        }
        transaction.show(shown);
        Fragment other = fm.findFragmentByTag(TAG_FEED.equals(tag) ? TAG_RECOMMEND : TAG_FEED);
        if (other != null) {
            transaction.hide(other);
        }
        transaction.commitAllowingStateLoss();
    }
}
