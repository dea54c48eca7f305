package com.selmero.yuan.commonutils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the soft keyboard of an activity: after each layout of the window it compares the
 * visible frame with the window height; a gap of more than a quarter of the window is the
 * keyboard. The listener hears each change of that height.
 */
public class SoftKeyboardUtil {

    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
    }

    public static void observeSoftKeyboard(Activity activity, final OnSoftKeyboardChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int previousHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int windowHeight = decorView.getRootView().getHeight();
                int height = windowHeight - rect.bottom;
                if (height != previousHeight) {
                    previousHeight = height;
                    listener.onSoftKeyBoardChange(height, height > windowHeight / 4);
                }
            }
        });
    }
}
