/*
 * Builds a new bottom popup from pop_change_sex on each call and shows the dimming view popBg
 * while it is open. The dismiss listener hides popBg again, so every way of closing restores the
 * screen: a button, a touch outside, or Back. The button listener first dismisses the popup, then
 * passes the localized label of the tapped gender to the listener set through
 * setOnSelectorListener.
 */
package com.selmero.yuan.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selmero.yuan.R;

/**
 * Gender picker popup. The listener receives the chosen label, R.string.sex_boy or
 * R.string.sex_girl; cancel selects nothing.
 */
public class ChangeSexPop {

    public interface OnSelectorListener {
        void selected(String str);
    }

    private OnSelectorListener onSelectorListener;

    public void setOnSelectorListener(OnSelectorListener onSelectorListener) {
        this.onSelectorListener = onSelectorListener;
    }

    /**
     * Shows the popup at the bottom of the window of anchor. popBg dims the screen while it is
     * open.
     */
    public void ShowEditPopWindow(View anchor, final Context context, final View popBg) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_change_sex, null);
        // The last argument makes the popup focusable so it receives Back. The transparent
        // background below lets a touch outside dismiss it too.
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popBg.setVisibility(View.GONE);
            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                // The listener is read at click time, so one set after the popup is shown still
                // hears the choice. With none set, a click only closes the popup.
                if (onSelectorListener == null) {
                    return;
                }
                // The cancel button matches neither id, so it closes the popup without calling the
                // listener.
                if (v.getId() == R.id.pop_sex_btn_boy) {
                    onSelectorListener.selected(context.getString(R.string.sex_boy));
                } else if (v.getId() == R.id.pop_sex_btn_girl) {
                    onSelectorListener.selected(context.getString(R.string.sex_girl));
                }
            }
        };
        view.findViewById(R.id.pop_sex_btn_boy).setOnClickListener(listener);
        view.findViewById(R.id.pop_sex_btn_girl).setOnClickListener(listener);
        view.findViewById(R.id.pop_sex_btn_cancel).setOnClickListener(listener);
        // popBg becomes visible before the popup appears; onDismiss hides it.
        popBg.setVisibility(View.VISIBLE);
        pop.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
