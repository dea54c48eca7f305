/*
 * Runs a registration screen built from phone, password and SMS-code fields, chaining server
 * requests through processTaskFinish by request id. Tapping the code button asks for an SMS token
 * (88); on success a signed getSms call follows (71), and on its success a 60-second countdown
 * keeps the button disabled. Tapping OK sends register (4); on success the first-login flag is
 * stored and user info is fetched (46), after which the screen opens the next activity and
 * finishes. The text watcher, the SMS result and the countdown share isCanGetVcode, so typing
 * cannot re-enable the code button while the countdown runs.
 */
package com.selmero.yuan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.quaviro.utils.StringUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.utils.YuanSecret;
import com.quaviro.yinyuestage.Base.BaseActivity;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.entity.LoginInfoResult;
import com.quaviro.yinyuestage.entity.Result;
import com.quaviro.yinyuestage.entity.SmsTokenResult;
import com.quaviro.yinyuestage.entity.UserInfoResult;
import com.quaviro.yinyuestage.utils.UtilsHelper;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;

import java.util.ArrayList;

public class RegisterActivity extends BaseActivity
{
	private EditText phoneEt;

	private EditText passwordEt;

	private EditText vercodeEt;

	private Button vercodeBtn;

	private Button okBtn;

	/**
	 * Created only after an SMS is reported sent, and cancelled in onDestroy.
	 */
	private VcodeCountDownTimer mCountDownTimer;// 验证码计时器

	private Context context;

	private InputMethodManager imm;

	/**
	 * Filled from the request-88 response and included in the signed getSms call.
	 */
	private String token;

	/**
	 * Read from the launching intent and defaults to false; it decides whether HomeActivity is
	 * opened and is passed on to FirstRecommendActivity.
	 */
	private boolean isStart;

	/**
	 * Set, untrimmed, when the code button is tapped and read back when the request-88 response
	 * arrives; the OK path uses its own trimmed local copy instead.
	 */
	private String phone;

	/**
	 * Set from the register response and read once user info (request 46) succeeds.
	 */
	private boolean isFirstLogin;

	/**
	 * False from a successful SMS send until the countdown finishes.
	 */
	private boolean isCanGetVcode;// 是否可以获取验证码

	@Override
	protected void initialize(Bundle savedInstanceState)
	{
		this.setContentView(R.layout.act_register);
		initUI();
	}

	/**
	 * 初始化界面
	 */
	private void initUI()
	{
		context = this;
		isStart = getIntent().getBooleanExtra("isStart", false);
		isCanGetVcode = true;
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		ViewUtils.setTextView(findViewById(R.id.tv_title_mid), getString(R.string.yuan_register));
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);

		phoneEt = (EditText) findViewById(R.id.register_et_phone);
		passwordEt = (EditText) findViewById(R.id.register_et_password);
		vercodeEt = (EditText) findViewById(R.id.register_et_vercode);

		phoneEt.addTextChangedListener(new MyTextWatch());
		passwordEt.addTextChangedListener(new MyTextWatch());
		vercodeEt.addTextChangedListener(new MyTextWatch());

		vercodeBtn = (Button) findViewById(R.id.register_btn_vercode);
		// Starts disabled and dimmed; MyTextWatch enables it once the phone field passes
		// phoneCheck.
		vercodeBtn.setEnabled(false);
		vercodeBtn.setTextColor(getResources().getColor(R.color.white_40));

		okBtn = (Button) findViewById(R.id.register_btn_ok);

		vercodeBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);

	}

	@Override
	protected void processTaskFinish(int i_taskId, int i_requestId, Object i_result)
	{
		// The loading dialog is dismissed for every result, failures included.
		if (mLoadingDialog != null && mLoadingDialog.isShowing())
		{
			mLoadingDialog.dismiss();
		}
		// Any task id other than 0 skips all request handling and shows i_result through the error
		// toast.
		if (i_taskId == 0)
		{
			if (i_requestId == 4)
			{
				if (i_result != null && i_result instanceof LoginInfoResult)
				{
					LoginInfoResult loginInfoResult = (LoginInfoResult) i_result;
					if (loginInfoResult.getCode() == 200)
					{
						if (loginInfoResult.getData() != null)
						{
							isFirstLogin = loginInfoResult.getData().isFirstLogin();
						}
						// Registration succeeded, so user info is fetched next; its result returns
						// here as request 46.
						TaskHelper.getUserInfo(RegisterActivity.this, mListener, 46, -1L);
					}
					else
					{
						if (!TextUtils.isEmpty(loginInfoResult.getDisplay()))
						{
							YuanApp.getMyApplication().showWarnToast(loginInfoResult.getDisplay());
						}
					}
				}
			}
			else if (i_requestId == 46)
			{
				if (i_result != null && i_result instanceof UserInfoResult)
				{
					UserInfoResult loginInfoResult = (UserInfoResult) i_result;
					if (loginInfoResult.getCode() == 200)
					{
						hideSoftkey();
						// The "activity.exit" broadcast is sent before the next screen starts.
						UtilsHelper.sendBroadCast(RegisterActivity.this, "activity.exit");
						if (isFirstLogin)
						{
							Intent intent = new Intent(RegisterActivity.this, FirstRecommendActivity.class);
							intent.putExtra("isStart", isStart);
							startActivity(intent);
						}
						else
						{
							// With neither first login nor isStart set, the screen only finishes
							// and returns to whatever lies beneath it.
							if (isStart)
							{
								Intent intent = new Intent(context, HomeActivity.class);
								startActivity(intent);
							}
						}

						finish();
					}
					else
					{
						if (!TextUtils.isEmpty(loginInfoResult.getDisplay()))
						{
							YuanApp.getMyApplication().showWarnToast(loginInfoResult.getDisplay());
						}
					}
				}
			}
			else if (i_requestId == 88)
			{
				if (i_result != null && i_result instanceof SmsTokenResult)
				{
					SmsTokenResult smsTokenResult = (SmsTokenResult) i_result;
					if (smsTokenResult.getCode() == 200)
					{
						if (smsTokenResult.getData() != null)
						{
							token = smsTokenResult.getData().getToken();
							// Two random numbers are turned into strings and added after phone and
							// token; the list in that order is signed, and the same tx, ty, token
							// and sign values go to getSms.
							String tx = Math.random() + "";
							String ty = Math.random() + "";
							ArrayList<String> aList = new ArrayList<String>();
							aList.add(phone);
							aList.add(token);
							aList.add(tx);
							aList.add(ty);
							String sign = YuanSecret.getSign(aList);
							TaskHelper.getSms(context, mListener, 71, phone, tx, ty, token, sign);
						}
					}
					else
					{
						YuanApp.getMyApplication().showWarnToast(smsTokenResult.getDisplay());
					}
				}
			}
			else if (i_requestId == 71)
			{
				if (i_result != null && i_result instanceof Result)
				{
					Result mResult = (Result) i_result;
					if (mResult.getCode() == 200)
					{
						YuanApp.getMyApplication().showOkToast(getString(R.string.reg_sms_code_sended));
						// A 60000 ms countdown ticking every 1000 ms; until onFinish,
						// isCanGetVcode stays false.
						vercodeBtn.setEnabled(false);
						vercodeBtn.setTextColor(getResources().getColor(R.color.white_40));
						isCanGetVcode = false;
						mCountDownTimer = new VcodeCountDownTimer(60 * 1000, 1000);
						mCountDownTimer.start();
					}
					else
					{
						if (!TextUtils.isEmpty(mResult.getDisplay()))
						{
							YuanApp.getMyApplication().showWarnToast(mResult.getDisplay());
						}
					}
				}
			}
		}
		else
		{
			YuanApp.getMyApplication().showErrorToast(i_result);
		}

		super.processTaskFinish(i_taskId, i_requestId, i_result);
	}

	/**
	 * Each field gets its own instance, and every change re-checks all three fields, so the
	 * buttons follow the current state of the whole form.
	 */
	class MyTextWatch implements TextWatcher
	{

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// A valid phone enables the code button only outside a countdown; an invalid phone
			// disables it regardless.
			if (StringUtils.phoneCheck(phoneEt.getEditableText().toString()))
			{
				if (isCanGetVcode)
				{
					vercodeBtn.setTextColor(getResources().getColor(R.color.white));
					vercodeBtn.setEnabled(true);
				}
			}
			else
			{
				vercodeBtn.setEnabled(false);
				vercodeBtn.setTextColor(getResources().getColor(R.color.white_40));
			}

			// Password length must fall between 6 and 16 inclusive, measured untrimmed here;
			// "abcde " (6 chars) enables OK, but onClick trims it to 5 and shows the password
			// warning.
			if ((StringUtils.phoneCheck(phoneEt.getEditableText().toString()))
					&& ((passwordEt.getEditableText().length() >= 6) && (passwordEt.getEditableText().length() <= 16))
					&& !TextUtils.isEmpty(vercodeEt.getEditableText().toString()))
			{
				okBtn.setEnabled(true);
				okBtn.setTextColor(getResources().getColor(R.color.white));
			}
			else
			{
				okBtn.setEnabled(false);
				okBtn.setTextColor(getResources().getColor(R.color.white_40));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{

		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.register_btn_vercode:
				// 获取验证码
				phone = phoneEt.getEditableText().toString();
				if (StringUtils.phoneCheck(phone))
				{
					if (mLoadingDialog != null)
					{
						mLoadingDialog.showDialog();
					}
					// The token response is handled under request id 88 in processTaskFinish.
					TaskHelper.getSmsToken(context, mListener, 88);
				}
				else
				{
					YuanApp.getMyApplication().showWarnToast(getString(R.string.input_phone_error));
				}
				break;
			case R.id.register_btn_ok:
				// The same checks as the watcher are repeated on trimmed values, and each failure
				// shows a warning and stops before any request.
				String phone = phoneEt.getEditableText().toString().trim();
				String password = passwordEt.getEditableText().toString().trim();
				String vercode = vercodeEt.getEditableText().toString().trim();

				if (!StringUtils.phoneCheck(phone))
				{
					YuanApp.getMyApplication().showWarnToast(getString(R.string.input_phone_error));
					break;
				}
				if ((password.length() < 6) || (password.length() > 16))
				{
					YuanApp.getMyApplication().showWarnToast(getString(R.string.input_password_error));
					break;
				}
				if (TextUtils.isEmpty(vercode))
				{
					YuanApp.getMyApplication().showWarnToast(getString(R.string.input_vercode_error));
					break;
				}

				if (mLoadingDialog != null)
				{
					mLoadingDialog.showDialog();
				}
				// The result arrives as request id 4.
				TaskHelper.register(context, mListener, 4, phone, password, vercode);
				break;
			case R.id.iv_title_left:
				hideSoftkey();
				RegisterActivity.this.finish();
				break;
		}

		// The base handler runs after every click, whichever id matched.
		super.onClick(v);
	}

	private void hideSoftkey()
	{
		// The keyboard is hidden only when the input method reports itself active.
		if (imm.isActive())
		{
			imm.hideSoftInputFromWindow(phoneEt.getApplicationWindowToken(), 0);
		}
	}

	@Override
	protected void onDestroy()
	{
		// Cancelling stops further onTick calls from updating the button after the screen is
		// destroyed.
		if (mCountDownTimer != null)
		{
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}
		if (imm.isActive())
		{
			imm.hideSoftInputFromWindow(phoneEt.getApplicationWindowToken(), 0);
		}
		super.onDestroy();
	}

	class VcodeCountDownTimer extends CountDownTimer
	{
		/**
		 * @param millisInFuture
		 *            The number of millis in the future from the call to
		 *            {@link #start()} until the countdown is done and
		 *            {@link #onFinish()} is called.
		 * @param countDownInterval
		 *            The interval along the way to receive
		 *            {@link #onTick(long)} callbacks.
		 */
		public VcodeCountDownTimer(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			// Integer division gives whole seconds, e.g. 59400 ms left shows 59.
			String str = getString(R.string.reg_verify_code_again) + " " + (millisUntilFinished / 1000);
			vercodeBtn.setText(str);
		}

		@Override
		public void onFinish()
		{
			// Restores the button and the flag, so the watcher may enable the button again on
			// later edits.
			vercodeBtn.setEnabled(true);
			vercodeBtn.setText(R.string.reg_verify_code_again);
			vercodeBtn.setTextColor(getResources().getColor(R.color.white));
			isCanGetVcode = true;
		}

	}

}
