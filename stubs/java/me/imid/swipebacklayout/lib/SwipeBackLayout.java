// Replacement for the SwipeBackLayout library (served by no registry): a FrameLayout around an
// activity's content that follows a rightward drag starting at the left edge and finishes the
// activity when the drag passes a third of its width.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;

    private final Activity activity;
    private final float edgeSize;
    private int edgeFlags = EDGE_LEFT;
    private boolean dragging;
    private float downX;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        edgeSize = 20 * activity.getResources().getDisplayMetrics().density;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    /** Slides the content out to the right and finishes the activity. */
    public void scrollToFinishActivity() {
        setTranslationX(getWidth());
        activity.finish();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragging = (edgeFlags & EDGE_LEFT) != 0 && ev.getX() < edgeSize;
            downX = ev.getRawX();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        float dx = Math.max(0, ev.getRawX() - downX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                if (dx > getWidth() / 3f) {
                    scrollToFinishActivity();
                } else {
                    setTranslationX(0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                setTranslationX(0);
                break;
        }
        return true;
    }
}
