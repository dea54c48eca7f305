package com.selmero.yuan.view.sectionedrecyclerview;

import android.support.v7.widget.GridLayoutManager;

import com.selmero.yuan.view.CountSectionAdapter;

/** Section headers of a CountSectionAdapter take a whole row of the grid, entries one cell. */
public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final CountSectionAdapter mAdapter;
    private final GridLayoutManager mLayoutManager;

    public SectionedSpanSizeLookup(CountSectionAdapter adapter, GridLayoutManager layoutManager) {
        mAdapter = adapter;
        mLayoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        return mAdapter.isHeader(position) ? mLayoutManager.getSpanCount() : 1;
    }
}
