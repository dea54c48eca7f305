package com.quaviro.yinyuestage.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The project's pull view over a list or grid, built on the PullToRefresh library. Both ends can
 * be pulled and both call the one OnRefreshListener: a pull down from the top leaves the view
 * scrolled up (getScrollY() < 0) and means refresh, a pull up at the end (getScrollY() > 0)
 * means load more. onRefreshComplete() ends either.
 */
public abstract class PullToLoadBase<T extends AbsListView> extends PullToRefreshAdapterViewBase<T> {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public PullToLoadBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMode(Mode.BOTH);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<T>() {
            @Override
            public void onRefresh(PullToRefreshBase<T> refreshView) {
                listener.onRefresh();
            }
        });
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }
}
