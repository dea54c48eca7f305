/*
 * Drives a password-reset form built from a phone number, a new password and an SMS verification
 * code. Clicking the code button validates the phone and requests an SMS token (request 88). When
 * the token arrives, the activity signs the phone, token and two random strings, asks for the SMS
 * (request 71), and then starts a 60-second countdown that keeps the code button disabled. The
 * confirm button validates all three fields and submits them as request 8, and a 200 reply closes
 * the screen. All three replies arrive in processTaskFinish, while one shared text watcher
 * recomputes both buttons' enabled state on every edit.
 */
package com.selmero.yuan.activity;

import android.content.Context;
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
import com.quaviro.yinyuestage.entity.Result;
import com.quaviro.yinyuestage.entity.SmsTokenResult;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;

import java.util.ArrayList;

public class FindPassword extends BaseActivity {
    private EditText phoneEt;
    private EditText passwordEt;
    private EditText vercodeEt;
    private Context context;
    private VcodeCountDownTimer mCountDownTimer;
    private Button vercodeBtn;                // 获取验证码
    private Button okBtn;
    /**
     * False from a successful SMS send until the countdown finishes; the text watcher checks it so
     * that typing a valid phone cannot re-enable the code button mid-countdown.
     */
    private boolean isCanGetVcode;

    private InputMethodManager imm;
    private String token;
    /**
     * Captured when the code button is clicked, because the SMS request is only sent later from
     * the token reply, which has to sign and send for this same number.
     */
    private String phone;

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_fp);
        initUI();
    }

    private void initUI() {
        context = this;
        // Starts true so the first valid phone typed enables the code button.
        isCanGetVcode = true;
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ViewUtils.setTextView(findViewById(R.id.tv_title_mid), getString(R.string.revert_password));
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);

        phoneEt = (EditText) findViewById(R.id.fp_et_phone);
        passwordEt = (EditText) findViewById(R.id.fp_et_password);
        vercodeEt = (EditText) findViewById(R.id.fp_et_vercode);
        phoneEt.addTextChangedListener(new MyTextWatch());
        passwordEt.addTextChangedListener(new MyTextWatch());
        vercodeEt.addTextChangedListener(new MyTextWatch());

        vercodeBtn = (Button) findViewById(R.id.fp_btn_vercode);
        // The code button starts dimmed and disabled until the watcher sees a phone that passes
        // phoneCheck.
        vercodeBtn.setTextColor(getResources().getColor(R.color.white_40));
        vercodeBtn.setEnabled(false);
        okBtn = (Button) findViewById(R.id.fp_btn_ok);
        vercodeBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    @Override
    protected void processTaskFinish(int result, int request, Object entity) {
        // Dismissed before any branching, so the dialog closes on success, server error and task
        // failure alike.
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        // Zero means the task completed and entity holds a parsed reply; any other value sends
        // entity to the error toast.
        if (result == 0) {
            if (request == 8) {                                // 找回密码返回
                if (null != entity && entity instanceof Result) {
                    Result apiResult = (Result) entity;
                    if (apiResult.getCode() == 200) {          // 找回成功
                        hideSoftkey();
                        YuanApp.getMyApplication().showOkToast(getString(R.string.findpassword_ok));
                        finish();
                    } else {
                        YuanApp.getMyApplication().showWarnToast(apiResult.getDisplay());
                    }
                }
            } else if (request == 88) {            // 获取token返回
                if (null != entity && entity instanceof SmsTokenResult) {
                    SmsTokenResult smsTokenResult = (SmsTokenResult) entity;
                    if (smsTokenResult.getCode() == 200) {             // 获取到了token
                        // A 200 reply without data sends nothing and shows no toast; the loading
                        // dialog is already gone at this point.
                        if (smsTokenResult.getData() != null) {             // token不为空
                            token = smsTokenResult.getData().getToken();
                            // tx and ty are the string forms of two Math.random() values. The sign
                            // is computed over phone, token, tx and ty in that order, and getSms
                            // receives those same values alongside it.
                            String tx = Math.random() + "";
                            String ty = Math.random() + "";
                            ArrayList<String> aList = new ArrayList<String>();
                            aList.add(phone);
                            aList.add(token);
                            aList.add(tx);
                            aList.add(ty);
                            String sign = YuanSecret.getSign(aList);
                            TaskHelper.getSms(context, mListener, 71, phone, tx, ty, token, sign);// 获取验证码
                        }
                    } else {
                        YuanApp.getMyApplication().showWarnToast(smsTokenResult.getDisplay());
                    }
                }
            } else if (request == 71) {                  // 获取验证码返回
                if (null != entity && entity instanceof Result) {
                    Result mResult = (Result) entity;
                    if (mResult.getCode() == 200) {          // 发送成功
                        YuanApp.getMyApplication().showOkToast(getString(R.string.reg_sms_code_sended));
                        vercodeBtn.setTextColor(getResources().getColor(R.color.white_40));
                        vercodeBtn.setEnabled(false);
                        // Set before the timer starts so that edits made during the countdown
                        // leave the button disabled.
                        isCanGetVcode = false;
                        // A 60000 ms span ticking every 1000 ms yields about 60 onTick calls
                        // before onFinish.
                        mCountDownTimer = new VcodeCountDownTimer(60000L, 1000L);
                        mCountDownTimer.start();

                    } else {
                        YuanApp.getMyApplication().showWarnToast(mResult.getDisplay());
                    }
                }
            }
        } else {
            YuanApp.getMyApplication().showErrorToast(entity);
        }
        // Runs after handling for every request and result code.
        super.processTaskFinish(result, request, entity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fp_btn_vercode:
                // Unlike the confirm branch, this value is not trimmed before it is checked and
                // stored.
                phone = phoneEt.getEditableText().toString();
                if (!StringUtils.phoneCheck(phone)) {
                    YuanApp.getMyApplication().showWarnToast(getString(R.string.input_phone_error));
                    break;
                }
                if (mLoadingDialog != null) {
                    mLoadingDialog.showDialog();
                }
                TaskHelper.getSmsToken(context, mListener, 88);
                break;
            case R.id.iv_title_left:
                hideSoftkey();
                finish();
                break;
            case R.id.fp_btn_ok:
                // This local trimmed copy shadows the field; the confirm path does not update the
                // field.
                String phone = phoneEt.getEditableText().toString().trim();
                String password = passwordEt.getEditableText().toString().trim();
                String vercode = vercodeEt.getEditableText().toString().trim();
                if (!StringUtils.phoneCheck(phone)) {
                    YuanApp.getMyApplication().showWarnToast(getString(R.string.input_phone_error));
                    break;
                }
                // Accepts 6 to 16 characters inclusive: 5 is rejected and 16 passes. These are the
                // same bounds the watcher uses for okBtn.
                if (password.length() < 6 || password.length() > 16) {
                    YuanApp.getMyApplication().showWarnToast(getString(R.string.input_password_error));
                    break;
                }
                if (TextUtils.isEmpty(vercode)) {
                    YuanApp.getMyApplication().showWarnToast(getString(R.string.input_vercode_error));
                    break;
                }
                if (null != mLoadingDialog) {
                    mLoadingDialog.showDialog();
                }
                TaskHelper.findPsw(context, mListener, 8, phone, password, vercode);
                break;
            default:
                break;
        }

        // Reached for every click, including those where validation broke out of the switch early.
        super.onClick(v);
    }

    private void hideSoftkey() {
        // The keyboard is only hidden while the input method is active; the phone field's window
        // token identifies the window.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(phoneEt.getApplicationWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing to vercodeBtn after the activity is
        // destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    // 重新获取验证码倒计时
    class VcodeCountDownTimer extends CountDownTimer {
        public VcodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, e.g. 42300 ms left shows 42.
            String text = getString(R.string.reg_verify_code_again) + " " + millisUntilFinished / 1000;
            vercodeBtn.setText(text);
        }

        @Override
        public void onFinish() {
            // Re-enables the button without re-checking the phone and sets isCanGetVcode back to
            // true so the watcher regains control.
            vercodeBtn.setEnabled(true);
            vercodeBtn.setText(R.string.reg_verify_code_again);
            isCanGetVcode = true;
            vercodeBtn.setTextColor(getResources().getColor(R.color.white));
        }
    }

    class MyTextWatch implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            // Every field's watcher ignores its arguments and re-reads the fields, so a single
            // class serves all three EditTexts.
            String phoneString = phoneEt.getEditableText().toString();

            if (StringUtils.phoneCheck(phoneString)) {
                // A valid phone enables the button only outside a countdown, but an invalid phone
                // disables it even during one.
                if (isCanGetVcode) {
                    vercodeBtn.setTextColor(getResources().getColor(R.color.white));
                    vercodeBtn.setEnabled(true);
                }

            } else {
                vercodeBtn.setEnabled(false);
                vercodeBtn.setTextColor(getResources().getColor(R.color.white_40));
            }

            // Only a non-empty phone is required here; the full phone format is checked on click.
            // Length is measured untrimmed, so "  abcd  " (8 chars) enables okBtn, but the click
            // trims it to 4 and rejects it.
            if (!TextUtils.isEmpty(phoneEt.getEditableText().toString())
                    && passwordEt.getEditableText().length() >= 6
                    && passwordEt.getEditableText().length() <= 16
                    && !TextUtils.isEmpty(vercodeEt.getEditableText().toString())) {
                okBtn.setEnabled(true);
                okBtn.setTextColor(getResources().getColor(R.color.white));
            } else {
                okBtn.setEnabled(false);
                okBtn.setTextColor(getResources().getColor(R.color.white_40));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }
}
