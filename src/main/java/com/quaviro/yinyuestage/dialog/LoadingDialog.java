/*
 * A title-less dialog whose layout is built in code: a progress spinner followed by a message
 * view. showDialog sets the message and shows the dialog only if it is not already shown, and the
 * listener overload adapts a one-method callback to cancellation.
 */
package com.quaviro.yinyuestage.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaviro.yinyuestage.R;

/**
 * A spinner with an optional message, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

    public interface DialogListener {
        void setOnCancel();
    }

    private TextView mMessage;

    public LoadingDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // The background drawable must exist in the app's resources, because the layout has no XML
        // of its own.
        layout.setBackgroundResource(R.drawable.yuan_loading);
        layout.addView(new ProgressBar(activity));
        mMessage = new TextView(activity);
        layout.addView(mMessage);
        setContentView(layout);
    }

    public void showDialog() {
        // The default message is the app's "waiting" string resource.
        showDialog(getContext().getString(R.string.waiting));
    }

    public void showDialog(String message) {
        mMessage.setText(message);
        // Repeated calls while the dialog is open only replace the text.
        if (!isShowing()) {
            show();
        }
    }

    public void setOnCancelListener(final DialogListener listener) {
        // This fires only on cancellation, such as the back key or cancel(), and not on a plain
        // dismiss().
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.setOnCancel();
            }
        });
    }
}
