/*
 * Lets a caller learn which adapter item is first on screen while the list scrolls. After each
 * scroll step it takes the view at child index 0 and compares it with the one last reported, which
 * is kept in a field. Only when they differ does it remember the new view and call the registered
 * listener with that view and its adapter position, so many scroll steps over the same first item
 * cause one call.
 */
package com.selmero.yuan.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/** A RecyclerView that reports, while it scrolls, when another item becomes the first shown. */
public class MyRecyclerView extends RecyclerView {

    public interface OnItemScrollChangeListener {
        void onChange(View view, int position);
    }

    private OnItemScrollChangeListener mItemScrollChangeListener;
    private View mCurrentView;

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemScrollChangeListener(OnItemScrollChangeListener listener) {
        mItemScrollChangeListener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        View first = getChildAt(0);
        // A null first child means the list shows no rows; it is skipped and the remembered view
        // stays as it was.
        if (first != null && first != mCurrentView) {
            mCurrentView = first;
            if (mItemScrollChangeListener != null) {
                mItemScrollChangeListener.onChange(first, getChildAdapterPosition(first));
            }
        }
    }
}
