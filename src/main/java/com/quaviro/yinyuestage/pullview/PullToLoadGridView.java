package com.quaviro.yinyuestage.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.quaviro.yinyuestage.R;

/** PullToLoadBase over a GridView; the GridView takes the layout's grid attributes (numColumns...). */
public class PullToLoadGridView extends PullToLoadBase<GridView> {

    public PullToLoadGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gv = new GridView(context, attrs);
        gv.setId(R.id.gridview);
        return gv;
    }
}
