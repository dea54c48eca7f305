/*
 * Screen for writing a short caption for a video. MyTextWatch passes each text change to
 * setRemainChar, which shows how many of the 30 allowed words are left and turns the count red
 * once it goes below zero. The two title buttons hide the soft keyboard before closing the screen.
 */
package com.selmero.yuan.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaviro.utils.Utils;
import com.quaviro.utils.ViewUtils;
import com.quaviro.yinyuestage.Base.BaseActivity;
import com.selmero.yuan.R;

/**
 * 发送视频
 */
public class SendVideoActivity extends BaseActivity{

	/**上下文*/
	private Context context;
	/**输入法管理*/
	private InputMethodManager imm;
	
	private ImageView videoImgIv;
	private EditText et;
	private Button sendBtn;
	
	/**限制文字数量*/
	private final int MAX_WORD_NUM = 30;
	/** 输入剩余字数 */
	private TextView inputTxtNum;
	
	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_sv);
		initUI();
	}
	
	/**初始化UI*/
	private void initUI() {
		context = this;
		// Kept so onClick can hide the soft keyboard before closing the screen.
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		videoImgIv = (ImageView) findViewById(R.id.sv_iv_img);
		et = (EditText) findViewById(R.id.sv_et);
		inputTxtNum = (TextView) findViewById(R.id.sv_et);
		sendBtn = (Button) findViewById(R.id.sv_btn_send);
		ViewUtils.setTextView(findViewById(R.id.tv_title_mid), getString(R.string.sendvideo_title_name));
		ViewUtils.setTextView(findViewById(R.id.tv_title_right), getString(R.string.sendvideo_close));
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		ViewUtils.setClickListener(findViewById(R.id.tv_title_right), this);
		sendBtn.setOnClickListener(this);
		videoImgIv.setOnClickListener(this);
	}
	
	class MyTextWatch implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Recounts the whole text on every change, so pasting or deleting a block updates the
			// count correctly.
			String str = s.toString();
			setRemainChar(str);
		}
	}
	
	private void setRemainChar(String text) {
		// The remaining count is 30 minus Utils.getWordCount. For example, a text counted as 12
		// words shows 18 in the normal colour, and one counted as 35 shows -5 in red.
		int count = MAX_WORD_NUM - Utils.getWordCount(text);
		ViewUtils.setViewState(inputTxtNum, 0);
		ViewUtils.setTextView(inputTxtNum, count + "");
		// Resets to the normal colour on every call, so the count leaves red again once the text
		// is back within the limit.
		inputTxtNum.setTextColor(getResources().getColor(
				R.color.feed_back_remain_color));

		if (count < 0) {
			inputTxtNum.setTextColor(getResources().getColor(R.color.red));
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
		case R.id.tv_title_right:
			// Hides the keyboard only while the input method is active, so the keyboard does not
			// stay on screen after finish.
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(et.getApplicationWindowToken(), 0);
			}
			finish();
			break;

		default:
			break;
		}
		super.onClick(v);
	}

}
