/*
 * Edits the user's signature, prefilled from the cached user info and limited to 30 words as
 * counted by Utils.getWordCount. A watcher reverts any edit that pushes the text over the limit
 * and keeps the remaining-count label in sync. Saving trims the text into brif and, for a
 * logged-in user, sends an update carrying only the brief as request 53. The reply handler then
 * writes brif into the cached user and closes the screen. A logged-out user is sent to login
 * instead.
 */
package com.selmero.yuan.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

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

/**
 * 用户签名编辑界面
 *
 */
public class EditSignActivity extends BaseActivity {
    private Context context;
    private EditText et;
    private TextView txtNum;// 文本框可输入字数统计
    private InputMethodManager imm;
    /**
     * The limit counts words through Utils.getWordCount, not characters, both in the watcher and
     * in the label.
     */
    private final int MAX_WORD_NUM = 30;;// 最大字数限制
    /**
     * Trimmed text captured at save time; the reply handler reads it, and it is always set before
     * request 53 is sent.
     */
    private String brif;
    private String oldTxt = "";


    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_editsign);
        context = this;
        et = (EditText) findViewById(R.id.editsign_et_content);
        txtNum = (TextView) findViewById(R.id.editsign_tv_num);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ViewUtils.setTextView(findViewById(R.id.tv_title_mid), getString(R.string.user_sign));
        ViewUtils.setTextView(findViewById(R.id.tv_title_right), getString(R.string.edit_save));
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.tv_title_right), this);
        et.addTextChangedListener(new MyTextWatch());
        UserInfoEntity mEntity = UserDataController.getInstance().getUserInfo();
        if (mEntity != null && mEntity.getUser() != null) {
            // setText fires the watcher, so the counter label starts from the existing signature's
            // word count.
            et.setText(mEntity.getUser().getBrief());
        }

    }

    @Override
    protected void processTaskFinish(int i, int requestCode, Object responseObj) {
        // Dismissed unconditionally for every reply, whatever the request code.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        if (i == 0) {
            if (requestCode == 53) {
                if (responseObj != null && responseObj instanceof Result) {
                    Result result = (Result) responseObj;
                    if (result.getCode() == 200) {
                        // 更新内存中的用户信息
                        UserInfoEntity mEntity = UserDataController.getInstance().getUserInfo();
                        if (mEntity != null && mEntity.getUser() != null) {
                            et.setText(mEntity.getUser().getBrief());
                            // Updates the cached user in memory, so later reads from
                            // UserDataController return the new brief without a refetch.
                            mEntity.getUser().setBrief(brif);
                        }
                        // 如果输出框为空更新成无
                        if (brif.isEmpty() && mEntity != null && mEntity.getUser() != null) {
                            mEntity.getUser().setBrief(getString(R.string.no_info));
                        }
                        finish();
                    } else {
                        YuanApp.getMyApplication().showWarnToast(result.getDisplay());
                    }
                }
            }
        } else {
            // A non-zero i shows an error toast built from the response object, for any request
            // code.
            YuanApp.getMyApplication().showErrorToast(responseObj);
        }
        super.processTaskFinish(i, requestCode, responseObj);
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
                brif = et.getEditableText().toString().trim();
                if (UserDataController.getInstance().isLogin()) {
                    if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
                        mLoadingDialog.showDialog();
                    }
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(et.getApplicationWindowToken(), 0);
                    }
                    // Only the brief is set on the update entity.
                    UpdateUserEntity mEntity = new UpdateUserEntity();
                    mEntity.setBrief(brif);
                    TaskHelper.upDateUserInfo(context, mListener, 53, mEntity);
                } else {
                    // Without a login nothing is sent, and the screen stays open underneath the
                    // login flow.
                    YuanApp.getMyApplication().goToLogin(this);
                }
                break;
        }
        super.onClick(v);
    }

    /**
     * 显示剩余可输入字数
     */

    private void setRemainChar(String str) {
        // Remaining equals 30 minus the word count, e.g. 12 words leaves 18; a negative result
        // leaves the label's previous number in place.
        int num = MAX_WORD_NUM - Utils.getWordCount(str);
        ViewUtils.setViewState(txtNum, 0);
        if (num >= 0) {
            ViewUtils.setTextView(txtNum, num + "");
        }
        txtNum.setTextColor(getResources().getColor(R.color.feed_back_remain_color));
    }

    /**
     * @ClassName: MyTextWatch
     * @Description: 监听文字变化， 不能超过30个字
     */

    class MyTextWatch implements TextWatcher {
        String old;

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Snapshot taken before each edit, so an edit that exceeds the limit can be undone.
            old = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String str = s.toString();
            // Reverting with setText re-enters this watcher with the old text, which updates the
            // label; the outer setRemainChar call then gets the over-limit text, computes a
            // negative number and leaves that label as it is.
            if (Utils.getWordCount(str) > MAX_WORD_NUM) {
                // 输入超过最大长度时,取消改变，恢复成原来的值
                et.setText(old);
            }
            setRemainChar(str);

        }

    }

}
