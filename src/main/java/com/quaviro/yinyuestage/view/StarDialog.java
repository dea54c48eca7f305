/*
 * Shows one NumberPicker over a string array resource. When the right button is clicked, it
 * reports the displayed name at the wheel's current value.
 */
package com.quaviro.yinyuestage.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;

import com.quaviro.yinyuestage.R;

/**
 * Star sign picker (layout dlg_select_star): a wheel over the star_dlg array; the right button
 * hands the chosen name to StarChangedListener.onResult, the left one cancels.
 */
public class StarDialog extends Dialog implements View.OnClickListener {

    public interface StarChangedListener {
        void onResult(String star);
    }

    private final NumberPicker mWheel;
    private StarChangedListener mListener;

    public StarDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_select_star);
        String[] stars = context.getResources().getStringArray(R.array.star_dlg);
        mWheel = (NumberPicker) findViewById(R.id.wheel_star);
        mWheel.setDisplayedValues(stars);
        mWheel.setMinValue(0);
        // Values run from 0 to stars.length - 1, so each value indexes the array directly.
        mWheel.setMaxValue(stars.length - 1);
        // Keeps the picker's inner edit field from taking focus, so the wheel scrolls instead of
        // opening the keyboard.
        mWheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        findViewById(R.id.wheel_dlg_btn_left).setOnClickListener(this);
        findViewById(R.id.wheel_dlg_btn_right).setOnClickListener(this);
    }

    public void setListener(StarChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, the right button only dismisses the dialog, just like the left one.
        if (v.getId() == R.id.wheel_dlg_btn_right && mListener != null) {
            mListener.onResult(mWheel.getDisplayedValues()[mWheel.getValue()]);
        }
        dismiss();
    }
}
