/*
 * Binds a phone number to the account in up to three network requests, with replies arriving in
 * processTaskFinish and dispatched by request code. The code button first fetches a security token
 * (request 88). The reply to that chains a signed SMS request (request 71), and a successful send
 * locks the button behind a 60-second countdown. The OK button validates phone, password and code
 * and sends the bind (request 80). A successful bind or the skip action ends in gotoNextActivity,
 * which opens HomeActivity when launched with isStart, or otherwise hands a result Intent back to
 * the caller.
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
import com.quaviro.yinyuestage.entity.Result;
import com.quaviro.yinyuestage.entity.SmsTokenResult;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;

import java.util.ArrayList;

/**
 * 绑定手机
 *
 */
public class BindPhoneActivity extends BaseActivity {
    private Context context;
    private Button okBtn;
    private Button vercodeBtn;
    private EditText phoneEt;
    private EditText passwordEt;
    private EditText vercodeEt;
    private VcodeCountDownTimer mCountDownTimer;// 60秒倒计时，
    private boolean isCanGetVcode;// 是否可以再次获取验证码
    private InputMethodManager imm;
    private boolean isStart;// 启动绑定手机
    private boolean isBindSuccess;
    /**
     * Extra key under which a caller outside the isStart flow receives true after a successful
     * bind; it is set only on the RESULT_OK Intent built in gotoNextActivity.
     */
    public static String BIND_RESULT = "bind_result";
    /**
     * token holds the latest SMS security token; phone is the untrimmed number captured when the
     * code button is pressed, and it is what the SMS request targets even if the field is edited
     * afterwards.
     */
    private String token, phone;


    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_bp);
        initUI();
    }

    private void initUI() {
        context = this;
        isCanGetVcode = true;
        // isStart selects the flow: when true the title bar offers a skip action, and finishing
        // leads to HomeActivity instead of returning a result.
        isStart = getIntent().getBooleanExtra("isStart", false);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ViewUtils.setTextView(findViewById(R.id.tv_title_mid), getString(R.string.bind_phone));
        if (isStart) {
            ViewUtils.setTextView(findViewById(R.id.tv_title_right), getString(R.string.yuan_esc));
            ViewUtils.setClickListener(findViewById(R.id.tv_title_right), this);
        }
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        vercodeBtn = (Button) findViewById(R.id.fp_btn_vercode);
        vercodeBtn.setEnabled(true);
        okBtn = (Button) findViewById(R.id.fp_btn_ok);
        vercodeBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        phoneEt = (EditText) findViewById(R.id.fp_et_phone);
        passwordEt = (EditText) findViewById(R.id.fp_et_password);
        vercodeEt = (EditText) findViewById(R.id.fp_et_vercode);
        // Each field gets its own watcher instance, but every instance checks all three fields, so
        // editing any one re-evaluates the OK button.
        phoneEt.addTextChangedListener(new MyTextWatch());
        passwordEt.addTextChangedListener(new MyTextWatch());
        vercodeEt.addTextChangedListener(new MyTextWatch());
    }

    @Override
    protected void processTaskFinish(int i, int requestCode, Object responseObj) {
        // Dismissed before dispatching any reply, since both button paths may have shown the
        // dialog.
        if(mLoadingDialog!=null&&mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
        }
        // Only replies with i equal to 0 are dispatched by request code; anything else goes
        // straight to the base class.
        if (i == 0) {
            if (requestCode == 80) {
                if (responseObj != null && responseObj instanceof Result) {
                    Result result = (Result) responseObj;
                    if (result.getCode() == 200) {
                        hideSoftkey();
                        gotoNextActivity();
                    }else {
                        YuanApp.getMyApplication().showWarnToast(result.getDisplay());
                    }
                }
            } else if (requestCode == 88) {
                // The token reply does not end the flow: on code 200 with data it immediately
                // chains the SMS request, and with null data nothing further happens.
                if (responseObj != null && responseObj instanceof SmsTokenResult) {
                    SmsTokenResult smsTokenResult = (SmsTokenResult) responseObj;
                    if (smsTokenResult.getCode() == 200) {
                        if (smsTokenResult.getData() != null) {
                            token = smsTokenResult.getData().getToken();
                            // Two random decimal strings travel with the request; the signed list
                            // holds phone, token, t and n in that order, and those same values
                            // plus the sign are passed to getSms.
                            String t = Math.random() + "";
                            String n = Math.random() + "";
                            ArrayList<String> aList = new ArrayList<String>();
                            aList.add(phone);
                            aList.add(token);
                            aList.add(t);
                            aList.add(n);
                            String sign = YuanSecret.getSign(aList);
                            TaskHelper.getSms(context, mListener, 71, phone, t, n, token, sign);
                        }
                    }else {
                        YuanApp.getMyApplication().showWarnToast(smsTokenResult.getDisplay());
                    }
                }
            } else if (requestCode == 71) {
                if (responseObj != null && responseObj instanceof Result) {
                    Result result = (Result) responseObj;
                    // Only a successful SMS send starts the countdown, so a failed send leaves the
                    // button usable for another try.
                    if (result.getCode() == 200) {
                        // 设置已发送验证码的状态
                        vercodeBtn.setEnabled(false);
                        isCanGetVcode = false;
                        // 开始计时
                        mCountDownTimer = new VcodeCountDownTimer(60 * 1000, 1000);
                        mCountDownTimer.start();
                    }else {
                        YuanApp.getMyApplication().showWarnToast(result.getDisplay());
                    }
                }
            }
        }
        super.processTaskFinish(i, requestCode, responseObj);
    }

    /**
     * Runs after either a successful bind or a skip: with isStart it starts HomeActivity,
     * otherwise it sets RESULT_OK with BIND_RESULT true; finish runs in both branches.
     */
    private void gotoNextActivity() {
        if(isStart){
            Intent next = new Intent(this, HomeActivity.class);
            startActivity(next);
        }else {
            Intent next = new Intent();
            next.putExtra(BIND_RESULT, true);
            setResult(RESULT_OK, next);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fp_btn_vercode:
                // Kept in the field rather than a local, because the SMS request sent later from
                // the token reply reads it.
                phone = phoneEt.getEditableText().toString();
                // An invalid number stops here with a warning, before any dialog or request.
                if (StringUtils.phoneCheck(phone)) {
                    if(mLoadingDialog!=null){
                        mLoadingDialog.showDialog();
                    }
                    // 获取安全token
                    TaskHelper.getSmsToken(context, mListener, 88);
                } else {
                    YuanApp.getMyApplication().showWarnToast(getString(R.string.input_phone_error));
                }
                break;
            case R.id.fp_btn_ok:
                // This local shadows the phone field and is trimmed, unlike the value used for the
                // SMS request.
                String phone = phoneEt.getEditableText().toString().trim();
                String password = passwordEt.getEditableText().toString().trim();
                String vercode = vercodeEt.getEditableText().toString().trim();
                if (!StringUtils.phoneCheck(phone)) {
                    YuanApp.getMyApplication().showWarnToast(getString(R.string.input_phone_error));
                } else if (password.length() < 6 || password.length() > 16) {
                    YuanApp.getMyApplication().showWarnToast(getString(R.string.input_password_error));
                } else if (TextUtils.isEmpty(vercode)) {
                    YuanApp.getMyApplication().showWarnToast(getString(R.string.input_vercode_error));
                } else {
                    if(mLoadingDialog!=null){
                        mLoadingDialog.showDialog();
                    }
                    TaskHelper.bindPhone(context, mListener, 80, phone, password, vercode);
                }
                break;
            case R.id.iv_title_left:
                hideSoftkey();
                finish();
                break;
            // Skip action, registered only in the isStart flow, so gotoNextActivity here opens
            // HomeActivity without binding.
            case R.id.tv_title_right:
                hideSoftkey();
                gotoNextActivity();
                break;

        }
        super.onClick(v);
    }

    /**
     * Hides the soft keyboard, when the input method is active, through phoneEt's window token.
     */
    private void hideSoftkey() {
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(phoneEt.getApplicationWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so its ticks no longer update vercodeBtn after the activity is
        // destroyed; the timer is null when no code was ever sent.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    class MyTextWatch implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Fields are checked untrimmed, so whitespace-only input enables OK; onClick then
            // re-checks the trimmed values.
            if (!TextUtils.isEmpty(phoneEt.getEditableText().toString())
                    && !TextUtils.isEmpty(passwordEt.getEditableText().toString())
                    && !TextUtils.isEmpty(vercodeEt.getEditableText().toString())) {
                okBtn.setEnabled(true);
                okBtn.setTextColor(getResources().getColor(R.color.white));
            } else {
                okBtn.setEnabled(false);
                okBtn.setTextColor(getResources().getColor(R.color.white_40));
            }

        }

    }

    /**
     * 倒数计时器
     */
    class VcodeCountDownTimer extends CountDownTimer {

        public VcodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Once the 60 seconds run out, the code button is re-enabled and relabelled for a
            // repeat request.
            vercodeBtn.setEnabled(true);
            vercodeBtn.setText(R.string.reg_verify_code_again);
            isCanGetVcode = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left by integer division, e.g. 42500 ms displays 42.
            String remain = (millisUntilFinished / 1000) + "";
            vercodeBtn.setText(remain);
        }
    }



}
