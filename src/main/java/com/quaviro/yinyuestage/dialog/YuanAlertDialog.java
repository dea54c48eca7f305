/*
 * Three constructors narrow to one, which picks the layout by type and fills the title, the
 * content and both button labels through BaseDialog.setText.
 */
package com.quaviro.yinyuestage.dialog;

import android.content.Context;

import com.quaviro.yinyuestage.R;

/**
 * Type 1: a question with two buttons (left cancels); type 2: a notice with a title and one
 * button, which answers onResult(false).
 */
public class YuanAlertDialog extends BaseDialog {

    public YuanAlertDialog(Context context, MyDialogListener listener, int type, String content) {
        // The labels default to the app's cancel and OK strings, in the left and right positions.
        this(context, listener, type, content, context.getString(R.string.dlg_cancel), context.getString(R.string.dlg_ok));
    }

    public YuanAlertDialog(Context context, MyDialogListener listener, int type, String content, String left, String right) {
        // With a null title, setText hides the title view.
        this(context, listener, type, null, content, left, right);
    }

    public YuanAlertDialog(Context context, MyDialogListener listener, int type, String title, String content, String left, String right) {
        // Any type other than 2, not only type 1, gets the normal two-button layout.
        super(context, listener, type == 2 ? R.layout.dlg_yuan_error : R.layout.dlg_yuan_normal);
        setText(R.id.share_dlg_title, title);
        setText(R.id.share_dlg_content, content);
        // The buttons go through setText as well, so a null label hides that button.
        setText(R.id.share_dlg_btn_left, left);
        setText(R.id.share_dlg_btn_right, right);
    }
}
