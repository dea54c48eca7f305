package com.quaviro.yinyuestage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaviro.yinyuestage.R;

/**
 * A row of tabs over a pager with a bar under the current tab (layout view_scroll_indicator:
 * indicator_container holds the tabs, tab_indicator is the bar). Each addTab asks the listener
 * for the view of the next index; a tab click moves the bar there and tells OnTabClickListener;
 * onPageScrolled moves the bar with the pager.
 */
public class ScrollIndicator extends FrameLayout {

    public interface OnInitializeItemViewListener {
        View OnInitializeItemView(int index);
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    private final LinearLayout mContainer;
    private final View mIndicator;
    private OnTabClickListener mTabClickListener;
    private int mTabWidth;

    public ScrollIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_scroll_indicator, this, true);
        mContainer = (LinearLayout) findViewById(R.id.indicator_container);
        mIndicator = findViewById(R.id.tab_indicator);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        mTabClickListener = listener;
    }

    public void addTab(OnInitializeItemViewListener listener, int width) {
        final int index = mContainer.getChildCount();
        View tab = listener.OnInitializeItemView(index);
        if (tab instanceof TextView) {
            ((TextView) tab).setGravity(Gravity.CENTER);
        }
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveIndicator(index, 0);
                if (mTabClickListener != null) {
                    mTabClickListener.onTabClick(index);
                }
            }
        });
        mContainer.addView(tab, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        mTabWidth = width;
        mIndicator.getLayoutParams().width = width;
        mIndicator.requestLayout();
    }

    public void setDefaultTab(int index) {
        moveIndicator(index, 0);
    }

    public View getViewAt(int index) {
        return mContainer.getChildAt(index);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        moveIndicator(position, positionOffset);
    }

    private void moveIndicator(int position, float offset) {
        mIndicator.setTranslationX((position + offset) * mTabWidth);
    }
}
