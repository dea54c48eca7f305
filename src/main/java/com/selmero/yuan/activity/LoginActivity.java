/*
 * Signs a user in with a phone number or user name and a password, then logs in to the live-video
 * IM service before leaving. onClick validates the input and sends TaskHelper.login with request
 * code 5. On success processTaskFinish asks for the user profile with code 46, and on that success
 * calls QavsdkControl.imLogin. Its success callback removes this screen's own exit receiver,
 * broadcasts "activity.exit" and runs a second imLogin through startContext, which chooses the
 * next screen and finishes. isFirstLogin from the code-5 reply and isStart from the launching
 * intent together decide that next screen.
 */
package com.selmero.yuan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quaviro.utils.StringUtils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.yinyuestage.Base.BaseActivity;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.entity.LoginInfoResult;
import com.quaviro.yinyuestage.entity.SpmBehaviorEntity;
import com.quaviro.yinyuestage.entity.UserInfoEntity;
import com.quaviro.yinyuestage.entity.UserInfoResult;
import com.quaviro.yinyuestage.utils.UtilsHelper;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.live.control.QavsdkControl;
import com.selmero.yuan.utils.ResourceUtils;

public class LoginActivity extends BaseActivity {

    /**
     * Used only by hideSoftkey.
     */
    private InputMethodManager imm;
    private EditText loginNameEt;
    private EditText loginPasswordEt;
    private Button loginBtn;
    private TextView forgetPasswordTv;
    /**
     * Read from the launching intent; it is passed on to FirstRecommendActivity and
     * RegisterActivity, and it decides whether HomeActivity opens after a returning user signs in.
     */
    private boolean isStart;
    /**
     * Non-null while registered. The IM success callback nulls it after unregistering, so
     * onDestroy does not unregister it a second time, which would throw an
     * IllegalArgumentException.
     */
    private ActivityExitReceiver activityExitReceiver;
    /**
     * Any "activity.exit" broadcast from other screens finishes this activity. It is unregistered
     * before this activity sends its own after the first successful IM login.
     */
    private void regActivityExitReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("activity.exit");
        activityExitReceiver = new ActivityExitReceiver();
        this.registerReceiver(activityExitReceiver, filter);
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_login);
        initUI();
    }

    private void initUI() {
        // Defaults to false when the extra is absent.
        isStart = getIntent().getBooleanExtra("isStart", false);
        regActivityExitReceiver();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ViewUtils.setTextView(findViewById(R.id.tv_title_mid), getString(R.string.yuan_login));
        ViewUtils.setTextView(findViewById(R.id.tv_title_right), getString(R.string.yuan_register));
        // The title buttons and the login controls all route to this activity's onClick.
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.tv_title_right), this);
        loginNameEt = (EditText) findViewById(R.id.login_et_name);
        loginPasswordEt = (EditText) findViewById(R.id.login_et_password);
        loginBtn = (Button) findViewById(R.id.login_btn_login);
        forgetPasswordTv = (TextView) findViewById(R.id.login_tv_forget_pass);
        loginBtn.setOnClickListener(this);
        forgetPasswordTv.setOnClickListener(this);
        loginNameEt.addTextChangedListener(new MyTextWatch());
        loginPasswordEt.addTextChangedListener(new MyTextWatch());
        // Starts disabled; MyTextWatch enables it once the name is non-empty and the password has
        // 6 to 16 characters.
        loginBtn.setEnabled(false);
    }

    /**
     * Set from the code-5 reply and read later inside the nested IM callbacks. It is changed only
     * when the reply carries data, so otherwise it keeps its earlier value, false at first.
     */
    private boolean isFirstLogin;
    @Override
    protected void processTaskFinish(int result, int request, Object entity) {
        // Dismissed for every reply, success or error, and for both request codes.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }

        if (result == 0) {
            // Request 5 is the credential check; code 200 chains directly into the profile
            // request, code 46, without finishing this screen yet.
            if (request == 5) {
                if (entity != null && entity instanceof LoginInfoResult) {
                    LoginInfoResult loginInfoResult = (LoginInfoResult) entity;
                    if (loginInfoResult.getCode() == 200) {
                        if (loginInfoResult.getData() != null) {
                            isFirstLogin = loginInfoResult.getData().isFirstLogin();
                        }
                        TaskHelper.getUserInfo(this, mListener, 46, -1L);
                    } else {
                        YuanApp.getMyApplication().showWarnToast(loginInfoResult.getDisplay());
                    }
                }
            } else if (request == 46) {
                if (entity != null && entity instanceof UserInfoResult) {
                    UserInfoResult loginInfoResult = ((UserInfoResult) entity);
                    if (loginInfoResult.getCode() == 200) {

                        // The IM controller is created lazily and stored on the application, so
                        // later screens reuse the same instance; startContext repeats this same
                        // lookup.
                        YuanApp mQavsdkApplication = (YuanApp) getApplication();
                        QavsdkControl mQavsdkControl = mQavsdkApplication.getQavsdkControl();
                        if (mQavsdkControl == null) {
                            mQavsdkControl = new QavsdkControl(mQavsdkApplication);
                            mQavsdkApplication.setQavsdkControl(mQavsdkControl);
                        }
                        // The user comes from UserDataController, not from the reply entity. If
                        // there is no user, no IM login starts and the screen stays open without a
                        // message.
                        UserInfoEntity loginInfoEntity = UserDataController.getInstance().getUserInfo();
                        if (loginInfoEntity != null && loginInfoEntity.getUser() != null) {
                            mQavsdkControl.imLogin(String.valueOf(loginInfoEntity.getUser().getUserId()), loginInfoEntity.getUser().getLiveSign(),
                                    new QavsdkControl.LoginStateCallback() {
                                        @Override
                                        public void onSuccess() {
                                            hideSoftkey();
                                            // Unregistering before the broadcast keeps this
                                            // screen's own receiver from finishing it before the
                                            // second IM step has chosen the next screen.
                                            if (activityExitReceiver != null) {
                                                unregisterReceiver(activityExitReceiver);
                                                activityExitReceiver = null;
                                            }
                                            UtilsHelper.sendBroadCast(LoginActivity.this, "activity.exit");
                                            // The second imLogin uses the same user id and sign;
                                            // only its success moves on to another screen.
                                            LoginActivity.this.startContext(new QavsdkControl.LoginStateCallback() {
                                                @Override
                                                public void onSuccess() {
                                                    // A first login opens FirstRecommendActivity; a
                                                    // returning user opens HomeActivity only when
                                                    // isStart is true. Otherwise the caller simply gets
                                                    // RESULT_OK, for example a screen that started this
                                                    // one with request code 1000.
                                                    if (isFirstLogin) {
                                                        Intent intent = new Intent(LoginActivity.this, FirstRecommendActivity.class);
                                                        intent.putExtra("isStart",isStart);
                                                        startActivity(intent);
                                                    } else {
                                                        if(isStart){
                                                            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                                                            startActivity(intent);
                                                        }
                                                    }
                                                    setResult(RESULT_OK);
                                                    LoginActivity.this.finish();
                                                }

                                                @Override
                                                public void onFailed() {
                                                    hideSoftkey();
                                                    YuanApp.showToast("登录失败，请重试", true);
                                                    // Both IM failure paths log the user out again, so a
                                                    // failed IM login does not leave the account half
                                                    // signed in, and the screen stays open for another
                                                    // try.
                                                    UserDataController.getInstance().logOut();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailed() {
                                            hideSoftkey();
                                            YuanApp.showToast("登录失败，请重试", true);
                                            UserDataController.getInstance().logOut();
                                        }
                                    });
                        }
                    } else {
                        YuanApp.getMyApplication().showWarnToast(loginInfoResult.getDisplay());
                    }
                }
            }

        } else {
            // A non-zero result for either request code shows the entity as an error toast.
            YuanApp.getMyApplication().showErrorToast(entity);
        }
        super.processTaskFinish(result, request, entity);
    }

    /**
     * Runs imLogin with the stored user's id and live sign. If there is no user, the callback is
     * never called and nothing moves on.
     */
    private void startContext(QavsdkControl.LoginStateCallback loginStateCallback) {
        YuanApp mQavsdkApplication = (YuanApp) getApplication();
        QavsdkControl mQavsdkControl = mQavsdkApplication.getQavsdkControl();
        if (mQavsdkControl == null) {
            mQavsdkControl = new QavsdkControl(mQavsdkApplication);
            mQavsdkApplication.setQavsdkControl(mQavsdkControl);
        }
        UserInfoEntity loginInfoEntity = UserDataController.getInstance().getUserInfo();
        if (loginInfoEntity != null && loginInfoEntity.getUser() != null) {
            mQavsdkControl.imLogin(String.valueOf(loginInfoEntity.getUser().getUserId()), loginInfoEntity.getUser().getLiveSign(), loginStateCallback);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn_login:
                hideSoftkey();
                // The name is trimmed but the password is not. The length bounds are inclusive, so
                // a 5-character password is rejected here and 16 characters are accepted.
                final String phoneNum = loginNameEt.getEditableText().toString().trim();
                String password = loginPasswordEt.getEditableText().toString();
                if (password.length() < 6 || password.length() > 16) {
                    YuanApp.getMyApplication().showWarnToast(getString(R.string.input_password_error));
                    break;
                }
                // A valid phone number is sent at once. Otherwise userNameCheck decides: 2 sends
                // the name as a user name, 1 shows the name error, and any other value shows the
                // phone error.
                if (StringUtils.phoneCheck(phoneNum)) {
                    if (mLoadingDialog != null) {
                        mLoadingDialog.showDialog();
                    }
                    // The password is read again from the field, giving the same untrimmed text
                    // that was length-checked above.
                    TaskHelper.login(this, mListener, 5,
                            phoneNum, loginPasswordEt.getEditableText().toString());
                } else {
                    if (StringUtils.userNameCheck(phoneNum) == 2) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.showDialog();
                        }
                        TaskHelper.login(this, mListener, 5,
                                phoneNum, loginPasswordEt.getEditableText().toString());
                    } else if (StringUtils.userNameCheck(phoneNum) == 1) {
                        YuanApp.getMyApplication().showWarnToast(R.string.login_input_name_error);
                    } else {
                        YuanApp.getMyApplication().showWarnToast(R.string.login_input_phone_error);
                    }
                }
                break;

            case R.id.login_tv_forget_pass:
                // Records a behaviour event before opening the password-recovery screen.
                ResourceUtils.SendSpm(this, new SpmBehaviorEntity("rspw","c",1));
                hideSoftkey();
                Intent intent = new Intent(this, FindPassword.class);
                startActivity(intent);
                break;
            case R.id.iv_title_left:
                hideSoftkey();
                finish();
                break;
            case R.id.tv_title_right:
                hideSoftkey();
                Intent intent00 = new Intent(this, RegisterActivity.class);
                intent00.putExtra("isStart",isStart);
                startActivity(intent00);
                break;

            default:
                break;
        }
        // The base class's onClick runs after the switch for every click, including the ones
        // handled above.
        super.onClick(v);
    }

    private void hideSoftkey() {
        // The name field's window token identifies the whole window, so this also closes a
        // keyboard opened from the password field.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(loginNameEt.getApplicationWindowToken(), 0);
        }
    }

    class MyTextWatch implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both fields are checked whichever one changed, since each has its own MyTextWatch.
            // For example, name "a" with password "12345" disables the button, and "123456"
            // enables it.
            if (!TextUtils.isEmpty(loginNameEt.getEditableText().toString())
                    && loginPasswordEt.getEditableText().length() >= 6
                    && loginPasswordEt.getEditableText().length() <= 16) {
                loginBtn.setEnabled(true);
                loginBtn.setTextColor(getResources().getColor(R.color.white));
            } else {
                loginBtn.setEnabled(false);
                loginBtn.setTextColor(getResources().getColor(R.color.white_40));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {


        }

    }

    @Override
    protected void onDestroy() {
        // Skipped when the IM success callback has already unregistered the receiver and cleared
        // the field.
        if (activityExitReceiver != null) {
            unregisterReceiver(activityExitReceiver);
        }
        super.onDestroy();
    }

    class ActivityExitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes this screen whenever another screen broadcasts the exit action.
            if (intent.getAction().equals("activity.exit")) {
                LoginActivity.this.finish();
            }

        }

    }

}
