package com.selmero.yuan.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A SimpleDraweeView whose height follows its width: with a height ratio set, height = width *
 * ratio (cells of a staggered grid). Without one it measures as a SimpleDraweeView.
 */
public class DynamicHeightImageViewHD extends SimpleDraweeView {
    private double mHeightRatio;

    public DynamicHeightImageViewHD(Context context) {
        super(context);
    }

    public DynamicHeightImageViewHD(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeightRatio(double ratio) {
        if (ratio != mHeightRatio) {
            mHeightRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mHeightRatio > 0.0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, (int) (width * mHeightRatio));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
