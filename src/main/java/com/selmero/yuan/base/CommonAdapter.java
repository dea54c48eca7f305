package com.selmero.yuan.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter over a list that the owner keeps and changes; every item uses one layout, filled by
 * convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    private final int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
        init();
    }

    /** Runs once, at the end of the constructor. */
    public abstract void init();

    public abstract void convert(ViewHolder holder, T item, int position);

    public void setSelectedPosition(int position) {
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
        convert(holder, getItem(position), position);
        return holder.getmConvertView();
    }
}
