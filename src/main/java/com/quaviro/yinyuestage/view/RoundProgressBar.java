/*
 * Draws one circle centred in the view, using a paint that the constructor configures once from
 * layout attributes.
 */
package com.quaviro.yinyuestage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quaviro.yinyuestage.R;

/**
 * A round progress view styled by the RoundProgressBar attributes: a ring of roundColor and
 * roundWidth, drawn as a stroke or filled (style STROKE / FILL).
 */
public class RoundProgressBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRoundWidth;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        mPaint.setColor(a.getColor(R.styleable.RoundProgressBar_roundColor, Color.RED));
        // Defaults to 5 when the attribute is absent; getDimension returns pixels.
        mRoundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        // Style value 1 selects fill; any other value, including the default 0, draws a stroke.
        boolean fill = a.getInt(R.styleable.RoundProgressBar_style, 0) == 1;
        a.recycle();
        mPaint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRoundWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getWidth() / 2f;
        // The radius is pulled in by half the stroke width so that the stroke, which is centred on
        // the circle's edge, stays inside the view. For example, width 100 and roundWidth 10 give
        // centre 50 and radius 45.
        canvas.drawCircle(center, getHeight() / 2f, center - mRoundWidth / 2, mPaint);
    }
}
