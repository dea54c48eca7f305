/*
 * Collects free-text feedback and a contact entry and submits them as request 58, showing a
 * success toast or a failure toast depending on the reply. Content is capped at 100 words as
 * counted by Utils.getWordCount. The watcher reverts over-limit edits, puts the cursor back near
 * the edit and updates the remaining-count label, which starts at 100. Submission re-checks
 * emptiness and the limit before calling TaskHelper.addUserFeedBack, and the screen stays open
 * after either outcome.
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
import com.quaviro.yinyuestage.entity.Result;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;

public class FeedBackActivity extends BaseActivity {

    EditText contentEt;
    EditText phoneEt;
    TextView txtNumTv;  // 文本框可输入字数统计
    InputMethodManager imm;
    Context context;
    final int MAX_WORD_NUM = 100;// 最大字数限制
    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_feedback);
        initUI();
    }
    private void initUI() {
        context = this;
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ViewUtils.setTextView(findViewById(R.id.tv_title_mid), getString(R.string.feed_back));
        ViewUtils.setTextView(findViewById(R.id.tv_title_right), getString(R.string.commit_txt));
        ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
        ViewUtils.setClickListener(findViewById(R.id.tv_title_right), this);
        contentEt = (EditText)findViewById(R.id.feedback_et_content);
        phoneEt = (EditText)findViewById(R.id.feedback_et_phone);
        txtNumTv = (TextView)findViewById(R.id.feedback_tv_num);
        // 初始化显示字数
        txtNumTv.setText(MAX_WORD_NUM+"");
        // Only the content field is watched; the contact field has no length limit here.
        contentEt.addTextChangedListener(new MyTextWatch());
    }

    @Override
    protected void processTaskFinish(int i, int requestCode, Object responseObj) {
        // With i equal to 0, only a 200 code shows the success toast; no loading dialog is shown
        // or dismissed in this screen.
        if (i == 0) {
            if (requestCode == 58) {
                if (responseObj != null && responseObj instanceof Result) {
                    Result result = (Result) responseObj;
                    if (result.getCode() == 200) {
                        YuanApp.getMyApplication().showOkToast(R.string.feed_commit_ok);
                    }
                }
            }
        }else {
            // Any non-zero i for this request shows the generic failure toast.
            if (requestCode == 58)
            {
                YuanApp.getMyApplication().showWarnToast(R.string.commit_fail);
            }
        }
        super.processTaskFinish(i, requestCode, responseObj);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(
                            contentEt.getApplicationWindowToken(), 0);
                }
                finish();
                break;
            case R.id.tv_title_right:
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(
                            contentEt.getApplicationWindowToken(), 0);;
                }
                String content  = contentEt.getEditableText().toString();
                String phone = phoneEt.getEditableText().toString();
                // Checks run in order and stop at the first failure: empty content, over 100
                // words, then empty contact; lengths are untrimmed, so spaces alone count as
                // input.
                if (content.length()== 0) {
                    YuanApp.getMyApplication().showWarnToast(R.string.please_input_content);
                } else if (Utils.getWordCount(content) > MAX_WORD_NUM) {
                    YuanApp.getMyApplication().showWarnToast(R.string.txt_max);
                } else  if (phone.length() == 0) {
                    YuanApp.getMyApplication().showWarnToast(R.string.please_input_connect);
                }  else {
                    // The three trailing arguments are passed as null, so only content and contact
                    // are submitted.
                    TaskHelper.addUserFeedBack(context, mListener, 58,  content, phone, null, null, null);
                }
                break;
        }
        super.onClick(v);
    }
    /**
     * @ClassName: MyTextWatch
     * @Description: 监听文字变化， 不能超过100个字
     *
     */

    class MyTextWatch implements TextWatcher {
        String old;
        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Snapshot taken before each edit, so an over-limit change can be rolled back.
            old = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String str = s.toString();
            if (Utils.getWordCount(str) > MAX_WORD_NUM) {
                //输入超过最大长度时,取消改变，恢复成原来的值
                contentEt.setText(old);
                // Puts the cursor at the end of the replaced range, clamped to the restored text;
                // e.g. replacing 2 characters at start 5 gives 7, unless the restored text is
                // shorter.
                contentEt.setSelection(Math.min(start + before, contentEt.length()));
                // The label follows the restored text; the nested watcher call triggered by
                // setText has already computed the same value.
                setRemainChar(old);
            } else {
                setRemainChar(str);
            }

        }

    }

    /**
     * 显示剩余可输入字数
     */

    private void setRemainChar(String str) {
        // Remaining equals 100 minus the word count, e.g. 37 words leaves 63; above 100 the label
        // keeps its previous number.
        int num = MAX_WORD_NUM - Utils.getWordCount(str);
        ViewUtils.setViewState(txtNumTv, 0);
        if (num >= 0) {
            ViewUtils.setTextView(txtNumTv, num+"");
        }

        txtNumTv.setTextColor(getResources().getColor(R.color.feed_back_remain_color));
    }
}
