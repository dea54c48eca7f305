/*
 * Computes points on a cubic Bézier curve for a property animation. The two control points are
 * fixed at construction, and the animator supplies the start and end points on each frame.
 */
package com.selmero.yuan.giftanmi;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {
    private PointF pointF1;
    private PointF pointF2;

    public BezierEvaluator(PointF pointF1,PointF pointF2) {
        this.pointF1 = pointF1;
        this.pointF2 = pointF2;
    }

    @Override
    public PointF evaluate(float time, PointF startValue,
                           PointF endValue) {
        float timeLeft = 1.0f - time;
        PointF point = new PointF();//结果
        // The weights (1-t)^3, 3(1-t)^2·t, 3(1-t)·t^2 and t^3 always sum to 1. At t = 0.5 they are
        // 0.125, 0.375, 0.375 and 0.125, so the midpoint is pulled toward the two control points.
        point.x = timeLeft * timeLeft * timeLeft * (startValue.x)
                + 3 * timeLeft * timeLeft * time * (pointF1.x)
                + 3 * timeLeft * time * time * (pointF2.x)
                + time * time * time * (endValue.x);
        point.y = timeLeft * timeLeft * timeLeft * (startValue.y)
                + 3 * timeLeft * timeLeft * time * (pointF1.y)
                + 3 * timeLeft * time * time * (pointF2.y)
                + time * time * time * (endValue.y);
        return point;
    }
}
