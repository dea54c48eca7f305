/*
 * A BaseDialog whose content view holds editable text; after the user edits it, getShareContent
 * reads the current text back.
 */
package com.quaviro.yinyuestage.dialog;

import android.content.Context;
import android.widget.TextView;

import com.quaviro.yinyuestage.R;

/**
 * Lets the user edit the share text before it goes out.
 */
public class ShareEditDialog extends BaseDialog {

    public ShareEditDialog(Context context, MyDialogListener listener, String title, String content) {
        super(context, listener, R.layout.share_edit_dialog);
        setText(R.id.share_dlg_title, title);
        setText(R.id.share_dlg_content, content);
    }

    public String getShareContent() {
        // Reads the view's live text, so it returns the user's edits. If the content given to the
        // constructor was null, the view was hidden and its empty text is returned.
        return ((TextView) findViewById(R.id.share_dlg_content)).getText().toString();
    }
}
