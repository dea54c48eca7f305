/*
 * Each helper null-checks the view before acting, so callers can pass findViewById results without
 * checks of their own.
 */
package com.quaviro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View helpers that do nothing for a view the layout lacks (null).
 */
public class ViewUtils {

    public static void setViewState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setTextView(View view, String text) {
        // instanceof is false both for null and for a view that is not a TextView, so either case
        // is silently skipped.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public static void setImageResource(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public static void setClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static Bitmap getBitmapByResId(Context context, int resId) {
        // BitmapFactory returns null when the resource cannot be decoded, and callers receive that
        // null unchanged.
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
