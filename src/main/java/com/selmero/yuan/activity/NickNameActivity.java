/*
 * Lets the logged-in user edit their nickname and save it to the server. initUI fills the field
 * from the cached user info and attaches a watcher that undoes any edit that pushes the text past
 * MAX_TXT_NUM. The title-bar save button checks the length and the login state, then sends an
 * update with request code 47. processTaskFinish handles that reply: on code 200 it copies the
 * field's text into the cached user and closes the screen, and otherwise it shows the server's
 * message.
 */
package com.selmero.yuan.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quaviro.utils.LogUtil;
import com.quaviro.utils.Utils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.yinyuestage.Base.BaseActivity;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.entity.Result;
import com.quaviro.yinyuestage.entity.UpdateUserEntity;
import com.quaviro.yinyuestage.entity.UserInfoEntity;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;

public class NickNameActivity extends BaseActivity {
	/**
	 * Upper bound as measured by Utils.getWordCount, checked while typing and again on save; an
	 * empty or whitespace-only name is rejected only at save time.
	 */
	private final int MAX_TXT_NUM = 24;//最大文字个数

	private EditText et;
	private Context context;
	private InputMethodManager imm;

	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_nickname);
		initUI();
	}

	private void initUI() {
		context = this;
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		ViewUtils.setTextView(findViewById(R.id.tv_title_mid), getString(R.string.user_nickname));
		ViewUtils.setTextView(findViewById(R.id.tv_title_right), getString(R.string.edit_save));
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		ViewUtils.setClickListener(findViewById(R.id.tv_title_right), this);
		et = (EditText) findViewById(R.id.nickname_et);
		// The watcher is attached before the initial setText, so the prefilled cached nickname
		// also passes through the length check.
		et.addTextChangedListener(new MyTextWatch());
		UserInfoEntity userInfoEntity = UserDataController.getInstance().getUserInfo();
		if (userInfoEntity != null && userInfoEntity.getUser() != null) {
			et.setText(userInfoEntity.getUser().getNickname());

		}
	}

	@Override
	protected void processTaskFinish(int result, int request, Object entity) {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		if (result == 0) {
			// 47 is the code passed to TaskHelper.upDateUserInfo in onClick; replies with other
			// codes are skipped here but still reach the base class.
			if (request == 47 && entity != null && entity instanceof Result) {
				Result mResult = (Result) entity;
				if (mResult.getCode() == 200) {//成功
					UserInfoEntity userInfoEntity = UserDataController.getInstance().getUserInfo();
					if (userInfoEntity != null && userInfoEntity.getUser() != null) {
						// Reads the field again at reply time instead of reusing the string that
						// was sent, so edits made while the request was pending are what gets
						// cached.
						userInfoEntity.getUser().setNickname(et.getEditableText().toString().trim());

					}
					finish();
				} else {
					YuanApp.getMyApplication().showWarnToast(mResult.getDisplay());
				}
			}
		} else {
			YuanApp.getMyApplication().showErrorToast(entity);
		}
		super.processTaskFinish(result, request, entity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_title_left:
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(et.getApplicationWindowToken(), 0);
				}
				finish();
				break;
			case R.id.tv_title_right:
				String name = et.getEditableText().toString().trim();
				// Accepts counts from 1 to 24; a name of count 25, or one that is empty after
				// trimming, falls through to the warning toast.
				if (!(Utils.getWordCount(name) <= 0 || Utils.getWordCount(name) > MAX_TXT_NUM)) {//文字范围在这区间
					if (UserDataController.getInstance().isLogin()) {
						if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
							mLoadingDialog.showDialog();
						}
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(et.getApplicationWindowToken(), 0);
						}

						UpdateUserEntity updateUserEntity = new UpdateUserEntity();
						updateUserEntity.setNickname(name);
						TaskHelper.upDateUserInfo(context, mListener, 47, updateUserEntity);
					} else {
						YuanApp.getMyApplication().goToLogin(this);
					}
				} else {
					YuanApp.getMyApplication().showWarnToast(getString(R.string.input_nickname_limt));
				}
				break;
		}
		super.onClick(v);
	}

	/**
	 * Length guard: beforeTextChanged keeps the text before each edit in old, and onTextChanged
	 * puts it back when the new text exceeds MAX_TXT_NUM, so a paste that would reach 30 reverts
	 * to the previous text rather than being cut.
	 */
	class MyTextWatch implements TextWatcher {
		String old;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String str = s.toString();
			// setText fires this watcher again; that nested pass sees the restored, shorter text
			// and does not restore a second time.
			if (Utils.getWordCount(str) > MAX_TXT_NUM) {
				et.setText(old);
				YuanApp.getMyApplication().showWarnToast(R.string.max_input);
			}

			LogUtil.e("onTextChanged= " + s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			old = s.toString();
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}
}
