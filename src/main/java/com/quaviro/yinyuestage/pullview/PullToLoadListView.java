package com.quaviro.yinyuestage.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** PullToLoadBase over a ListView; the ListView takes the layout's list attributes. */
public class PullToLoadListView extends PullToLoadBase<ListView> {

    public PullToLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView lv = new ListView(context, attrs);
        // its own id, so it does not share the wrapper's id
        lv.setId(android.R.id.list);
        return lv;
    }
}
