package com.selmero.yuan.giftanmi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selmero.yuan.R;

import java.util.Random;

/**
 * Floating hearts: addHeart(index) puts heart index (0..6, one colour each) at the bottom centre
 * and lets it rise to the top along a random Bezier curve (BezierEvaluator), fading out, after
 * which it is removed.
 */
public class PeriscopeLayout extends RelativeLayout {
    private static final int[] HEARTS = {R.drawable.heart1, R.drawable.heart2, R.drawable.heart3,
            R.drawable.heart4, R.drawable.heart5, R.drawable.heart6, R.drawable.heart7};
    private static final int DURATION = 3000;

    private final Random random = new Random();

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart(int index) {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(HEARTS[Math.abs(index) % HEARTS.length]);
        heart.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int w = getWidth(), h = getHeight();
        int hw = heart.getMeasuredWidth(), hh = heart.getMeasuredHeight();
        PointF start = new PointF((w - hw) / 2f, h - hh);
        // placed at the top left corner; the translation moves it along the curve
        heart.setTranslationX(start.x);
        heart.setTranslationY(start.y);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        PointF end = new PointF(random.nextInt(Math.max(1, w - hw)), 0);
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(randomPoint(w, h, 2), randomPoint(w, h, 1)), start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF p = (PointF) animation.getAnimatedValue();
                heart.setTranslationX(p.x);
                heart.setTranslationY(p.y);
                heart.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        animator.setDuration(DURATION);
        ObjectAnimator.ofFloat(heart, View.SCALE_X, 0.2f, 1f).setDuration(300).start();
        ObjectAnimator.ofFloat(heart, View.SCALE_Y, 0.2f, 1f).setDuration(300).start();
        animator.start();
    }

    /** A control point in the lower (part 2) or upper (part 1) half of the layout. */
    private PointF randomPoint(int w, int h, int part) {
        return new PointF(random.nextInt(Math.max(1, w)), random.nextInt(Math.max(1, h / 2)) + (part - 1) * h / 2f);
    }
}
