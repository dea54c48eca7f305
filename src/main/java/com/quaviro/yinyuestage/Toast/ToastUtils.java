/*
 * Shows a short toast with a custom layout. The message goes into the layout's text view, the
 * background is set on its container, and the toast is centred vertically on screen.
 */
package com.quaviro.yinyuestage.Toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviro.yinyuestage.R;

public class ToastUtils {

	public static void showToast(Context context, String message, boolean enable) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		// With a null parent, the root element's layout_ attributes in vw_toast are not applied,
		// because the Toast supplies its own window.
		View toastView = inflater.inflate(R.layout.vw_toast, null);
		TextView toastTView = (TextView) toastView.findViewById(R.id.toast_text);
		View toastBgView = toastView.findViewById(R.id.ll_toast_layout);

		if (enable) {
			toastBgView.setBackgroundResource(R.drawable.alerttipbackground);
		} else {
			toastBgView.setBackgroundResource(R.drawable.alerttipbackground);
		}
		toastTView.setText(message);

		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		// 使用setView()传入项目。
		toast.setView(toastView);
		// 显示自定义Toast
		toast.show();
	}
}
