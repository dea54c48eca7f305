package com.selmero.yuan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selmero.yuan.R;

import java.io.File;

/**
 * Changing the avatar. The popup offers the camera, which saves its picture to temp_icon.jpg on
 * external storage (request 1001), or the gallery (request 1002). The activity hands either
 * picture to startPhotoZoom, whose square crop comes back as a bitmap (request 1004) and is then
 * uploaded by the activity.
 */
public class ChangeHeadImg {

    /**
     * Shows the popup at the bottom of the window of anchor. popBg dims the screen while it is
     * open.
     */
    public static void ShowEditPopWindow(View anchor, final Context context, final View popBg) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_change_head, null);
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background lets a touch outside or Back close the popup.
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
                if (v.getId() == R.id.pop_head_btn_camera) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_icon.jpg")));
                    ((Activity) context).startActivityForResult(intent, 1001);
                } else if (v.getId() == R.id.pop_head_btn_gallery) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    ((Activity) context).startActivityForResult(intent, 1002);
                }
            }
        };
        view.findViewById(R.id.pop_head_btn_camera).setOnClickListener(listener);
        view.findViewById(R.id.pop_head_btn_gallery).setOnClickListener(listener);
        view.findViewById(R.id.pop_head_btn_cancel).setOnClickListener(listener);
        popBg.setVisibility(View.VISIBLE);
        pop.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Asks the system crop screen for a square crop of uri, returned as a 180x180 bitmap in the
     * "data" extra (request 1004).
     */
    public static void startPhotoZoom(Uri uri, Context context) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 180);
        intent.putExtra("outputY", 180);
        intent.putExtra("return-data", true);
        ((Activity) context).startActivityForResult(intent, 1004);
    }
}
