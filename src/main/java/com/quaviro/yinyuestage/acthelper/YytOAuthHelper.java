/*
 * Restores a saved login: checkLogin reads the stored token through FileController and, when one
 * exists, hands it to UserDataController. checkLogin ignores the boolean that checkToken returns.
 */
package com.quaviro.yinyuestage.acthelper;

import android.content.Context;

import com.quaviro.yinyuestage.controller.FileController;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.entity.YytAuthInfo;
import com.quaviro.yinyuestage.task.ITaskListener;

public class YytOAuthHelper implements ITaskListener {
	private Context mContext;

	public YytOAuthHelper(Context context) {
		mContext = context;
	}

	public void checkLogin() {
		checkToken();
	}

	private boolean checkToken() {
		boolean result = false;
		YytAuthInfo info = FileController.getInstance().readYytToken();
		if (info != null) {
			result = true;
			UserDataController.getInstance().setYytToken(info);
			if (UserDataController.getInstance().isLogin()) {
				long yytUid = UserDataController.getInstance().getYytToken().yytUid;
			}
		}
		return result;
	}

	@Override
	public void onTaskFinish(int taskId, int requestId, Object values) {
	}
}
