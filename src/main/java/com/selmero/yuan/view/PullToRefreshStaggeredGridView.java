package com.selmero.yuan.view;

import android.content.Context;
import android.util.AttributeSet;

import com.etsy.android.grid.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.selmero.yuan.R;

/**
 * Pull-to-refresh around the etsy StaggeredGridView; the grid takes the layout's attributes
 * (column_count...). The mode, listener and onRefreshComplete are the library's.
 */
public class PullToRefreshStaggeredGridView extends PullToRefreshAdapterViewBase<StaggeredGridView> {

    public PullToRefreshStaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected StaggeredGridView createRefreshableView(Context context, AttributeSet attrs) {
        StaggeredGridView gv = new StaggeredGridView(context, attrs);
        gv.setId(R.id.gridview);
        return gv;
    }
}
