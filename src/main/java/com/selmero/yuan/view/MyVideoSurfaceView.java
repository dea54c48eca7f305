/*
 * A VideoSurfaceView that shrinks one measured side so the view matches the last width-to-height
 * ratio set. It leaves sizes within 1 percent of that ratio untouched.
 */
package com.selmero.yuan.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer.VideoSurfaceView;

public class MyVideoSurfaceView extends VideoSurfaceView {

    private static final float MAX_ASPECT_RATIO_DEFORMATION_PERCENT = 0.01F;

    private float videoAspectRatio;

    public MyVideoSurfaceView(Context context) {
        super(context);
    }

    public MyVideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVideoWidthHeightRatio(float widthHeightRatio) {
        // Requests a new layout only on a real change. A ratio of 0, the initial value, keeps the
        // size the parent measured.
        if (videoAspectRatio != widthHeightRatio) {
            videoAspectRatio = widthHeightRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (videoAspectRatio != 0) {
            float viewAspectRatio = (float) width / height;
            // Example: ratio 1.778 in a 1080 by 1080 view gives a deformation of 0.778, so height
            // becomes 607. Ratio 0.5625 gives -0.4375, so width becomes 607.
            float aspectDeformation = videoAspectRatio / viewAspectRatio - 1;
            if (aspectDeformation > MAX_ASPECT_RATIO_DEFORMATION_PERCENT) {
                height = (int) (width / videoAspectRatio);
            } else if (aspectDeformation < -MAX_ASPECT_RATIO_DEFORMATION_PERCENT) {
                width = (int) (height * videoAspectRatio);
            }
        }

        setMeasuredDimension(width, height);
    }

}
