package com.quaviro.yinyuestage.dialog;

import android.content.Context;

import com.quaviro.yinyuestage.R;

/**
 * Asks whether to share: the share text is shown, not edited.
 */
public class ShareAlertDialog extends BaseDialog {

    public ShareAlertDialog(Context context, MyDialogListener listener, String title, String content) {
        super(context, listener, R.layout.share_alert_dialog);
        setText(R.id.share_dlg_title, title);
        setText(R.id.share_dlg_content, content);
    }
}
