package com.selmero.yuan.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the views of one item of a CommonMoreStyleAdapter; an item view is reused only for an
 * item of the same layout.
 */
public class ViewHolderForMoreStyle extends ViewHolder {

    private final int mLayoutId;

    private ViewHolderForMoreStyle(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
        mLayoutId = layoutId;
    }

    public static ViewHolderForMoreStyle get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView != null && ((ViewHolderForMoreStyle) convertView.getTag()).mLayoutId == layoutId) {
            return (ViewHolderForMoreStyle) convertView.getTag();
        }
        return new ViewHolderForMoreStyle(context, parent, layoutId);
    }
}
