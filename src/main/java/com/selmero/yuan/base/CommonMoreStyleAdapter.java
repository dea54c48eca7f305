package com.selmero.yuan.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter whose items use one of several layouts: getType gives the index of an item's layout.
 */
public abstract class CommonMoreStyleAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    private final int[] mLayoutIds;

    public CommonMoreStyleAdapter(Context context, int[] layoutIds, List<T> datas) {
        mContext = context;
        mLayoutIds = layoutIds;
        mDatas = datas;
        init();
    }

    /** Runs once, at the end of the constructor. */
    public abstract void init();

    /** Index into the layout ids for the item at position. */
    public abstract int getType(int position);

    public abstract void convert(ViewHolderForMoreStyle holder, T item, int position);

    @Override
    public int getViewTypeCount() {
        return mLayoutIds.length;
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
        ViewHolderForMoreStyle holder = ViewHolderForMoreStyle.get(mContext, convertView, parent, mLayoutIds[getType(position)]);
        convert(holder, getItem(position), position);
        return holder.getmConvertView();
    }
}
