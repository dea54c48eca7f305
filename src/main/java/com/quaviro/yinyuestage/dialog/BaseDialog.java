package com.quaviro.yinyuestage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quaviro.yinyuestage.R;

/**
 * A dialog built from a layout whose left button (share_dlg_btn_left) answers onResult(true),
 * "cancel", and whose right button (share_dlg_btn_right) answers onResult(false). The dialog
 * closes unless the listener returns false.
 */
public class BaseDialog extends Dialog implements View.OnClickListener {

    public interface MyDialogListener {
        boolean onResult(boolean cancel);
    }

    private MyDialogListener mListener;

    public BaseDialog(Context context, MyDialogListener listener, int layoutId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        mListener = listener;
        for (int id : new int[]{R.id.share_dlg_btn_left, R.id.share_dlg_btn_right}) {
            View button = findViewById(id);
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
    }

    /** Shows text in a view of the layout, or hides the view when there is none. */
    protected void setText(int id, String text) {
        TextView view = (TextView) findViewById(id);
        if (view != null) {
            if (text == null) {
                view.setVisibility(View.GONE);
            } else {
                view.setText(text);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mListener == null || mListener.onResult(v.getId() == R.id.share_dlg_btn_left)) {
            dismiss();
        }
    }
}
