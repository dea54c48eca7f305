/*
 * Shows three notification switches and keeps them in step with the server. initUI shows the third
 * switch's row only for a logged-in artist, attaches the listeners and calls getData, which loads
 * the settings under action id 54. processTaskFinish stores that reply in msgSetEntity and sets
 * the switches from it. Each switch change sends its own setting under action 55, 56 or 57, and
 * each reply either records the new value in msgSetEntity or flips the switch back. msgSetEntity
 * is the shared record of what the server last accepted, and the listeners compare against it.
 */
package com.selmero.yuan.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.quaviro.utils.ViewUtils;
import com.quaviro.yinyuestage.Base.BaseActivity;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.entity.MsgSetEntity;
import com.quaviro.yinyuestage.entity.MsgSetResult;
import com.quaviro.yinyuestage.entity.Result;
import com.quaviro.yinyuestage.entity.SpmBehaviorEntity;
import com.quaviro.yinyuestage.entity.UserInfoEntity;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.utils.ResourceUtils;

/**
 * 消息提醒
 * 
 */
public class MsgSetActivity extends BaseActivity {
	private Context context;

	/**
	 * tb1, tb2 and tb3 map to the followMe, followLive and offlineGift settings and to action ids
	 * 55, 56 and 57.
	 */
	private ToggleButton tb1, tb2, tb3;
	private RelativeLayout msgNoRl;

	// 服务返回值
	private MsgSetEntity msgSetEntity;
	
	/**
	 * Tracking prefix built once in initUI; each switch turned on sends it with its own suffix
	 * appended.
	 */
	private String spmValue;//用来收集spm数据

	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_msgset);
		initUI();
	}
	

	/**
	 * 变量声明及初始化
	 */
	private void initUI() {
		context = this;
		
		//获取sourceSpm,并拼装本页面spm
		spmValue = getIntent().getStringExtra("spm_key");
		// Concatenating onto a missing extra yields the text nullmsgp, so spmValue itself is never
		// null.
		spmValue += "msgp";

		ViewUtils.setTextView(findViewById(R.id.tv_title_mid), getString(R.string.msg_notice));
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);

		tb1 = (ToggleButton) findViewById(R.id.msg_tb_msg1);
		tb2 = (ToggleButton) findViewById(R.id.msg_tb_msg2);
		tb3 = (ToggleButton) findViewById(R.id.msg_tb_msg3);
		msgNoRl = (RelativeLayout) findViewById(R.id.msg_rl_msg3);
		// Hidden by default; the row is shown only when the user is logged in and the user record
		// says artist.
		msgNoRl.setVisibility(View.GONE);

		if (UserDataController.getInstance().isLogin()) {// 当前已登录
			UserInfoEntity userInfoEntity = UserDataController.getInstance().getUserInfo();
			if (userInfoEntity != null && userInfoEntity.getUser() != null) {
				if (userInfoEntity.getUser().isArtist()) {// 是否为艺人
					msgNoRl.setVisibility(View.VISIBLE);
				}
			}
		}

		//"关注我的人消息" 埋点
		tb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// A tracking event is sent only when switching on, e.g. spmValue plus mfo for this
				// switch; switching off sends none.
				if(isChecked){
					//"关注我的人"
					ResourceUtils.SendSpm(context, new SpmBehaviorEntity(spmValue + "mfo", "c", 1));
				}
				// No request is sent when the switch already matches the saved setting. This
				// stops the setChecked calls after loading from echoing each value back. Before
				// settings arrive, every change is sent.
				if (msgSetEntity != null) {
					if (msgSetEntity.isFollowMe() != isChecked) {
						// setUserNotice takes the three settings in the order followMe,
						// followLive, offlineGift; only the first is given here, as the text true
						// or false.
						TaskHelper.setUserNotice(context, mListener, 55, isChecked + "", null, null);
					}
				} else {
					TaskHelper.setUserNotice(context, mListener, 55, isChecked + "", null, null);
				}
			}
		});

		tb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					//"我关注的直播"
					ResourceUtils.SendSpm(context, new SpmBehaviorEntity(spmValue + "ml", "c", 1));
				}
				if (msgSetEntity != null) {
					if (msgSetEntity.isFollowLive() != isChecked) {
						// Same check as tb1, with the value in the second slot and action id 56.
						TaskHelper.setUserNotice(context, mListener, 56, null, isChecked + "", null);
					}
				} else {
					TaskHelper.setUserNotice(context, mListener, 56, null, isChecked + "", null);
				}
			}
		});

		// 艺人
		tb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					//"当面送我的礼物"
					ResourceUtils.SendSpm(context, new SpmBehaviorEntity(spmValue + "mg", "c", 1));
				}
				if (msgSetEntity != null) {
					if (msgSetEntity.isOfflineGift() != isChecked) {
						// Same check again, with the value in the third slot and action id 57.
						TaskHelper.setUserNotice(context, mListener, 57, null, null, isChecked + "");
					}
				} else {
					TaskHelper.setUserNotice(context, mListener, 57, null, null, isChecked + "");
				}
			}
		});

		// 获取数据
		getData();
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// The dialog is dismissed at the top of processTaskFinish for every reply, including the
		// replies to setting changes.
		if (mLoadingDialog != null) {
			mLoadingDialog.showDialog();
		}
		// 获取
		TaskHelper.getUserNoticeSet(context, mListener, 54);
	}

	@Override
	protected void processTaskFinish(int resultCode, int actionId, Object dataObj) {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		if (resultCode == 0) {
			if (actionId == 54) {// 获取提醒设置
				if (dataObj != null && dataObj instanceof MsgSetResult) {
					MsgSetResult result = (MsgSetResult) dataObj;
					// A missing data block is handled like a failed code and only warns;
					// msgSetEntity stays null, so every later switch change is sent.
					if (result.getCode() == 200 && result.getData() != null) {// 处理正常业务
						// 内容
						msgSetEntity = result.getData();

						// msgSetEntity is assigned before these calls so that the listeners they
						// trigger compare against the loaded values.
						tb1.setChecked(msgSetEntity.isFollowMe());// 关注
						tb2.setChecked(msgSetEntity.isFollowLive());// 直播
						tb3.setChecked(msgSetEntity.isOfflineGift());// 礼物
					} else {
						YuanApp.getMyApplication().showWarnToast(result.getDisplay());
					}
				}
			} else if (actionId == 55) {// 设置粉丝提醒
				if (dataObj != null && dataObj instanceof Result) {
					Result result = (Result) dataObj;
					if (result.getCode() == 200) {// 处理正常业务
						if (msgSetEntity != null) {
							// The accepted value is read back from the switch, so msgSetEntity
							// matches what the user now sees.
							msgSetEntity.setFollowMe(tb1.isChecked());
						}
						
					} else {
						// On rejection the switch is flipped back. That fires its listener again,
						// and no request follows when it returns to the saved value.
						if (tb1.isChecked()) {// 当前是开
							tb1.setChecked(false);
						} else {// 当前是关
							tb1.setChecked(true);
						}
						YuanApp.getMyApplication().showWarnToast(result.getDisplay());
					}
				}
			} else if (actionId == 56) {// 设置直播提醒
				if (dataObj != null && dataObj instanceof Result) {
					Result result = (Result) dataObj;
					if (result.getCode() == 200) {// 处理正常业务
						if (msgSetEntity != null) {
							// Keeps the stored live setting equal to the switch after the server
							// accepts it.
							msgSetEntity.setFollowLive(tb2.isChecked());
						}

					} else {
						if (tb2.isChecked()) {// 当前是开
							tb2.setChecked(false);
						} else {// 当前是关
							tb2.setChecked(true);
						}
						YuanApp.getMyApplication().showWarnToast(result.getDisplay());
					}
				}
			} else if (actionId == 57) {// 设置当面送礼物提醒
				if (dataObj != null && dataObj instanceof Result) {
					Result result = (Result) dataObj;
					if (result.getCode() == 200) {// 处理正常业务
						if (msgSetEntity != null) {
							// Keeps the stored gift setting equal to the switch after the server
							// accepts it.
							msgSetEntity.setOfflineGift(tb3.isChecked());
						}

					} else {
						if (tb3.isChecked()) {// 当前是开
							tb3.setChecked(false);
						} else {// 当前是关
							tb3.setChecked(true);
						}
						YuanApp.getMyApplication().showWarnToast(result.getDisplay());
					}
				}
			}
		} else {
			// A failed request of any action only shows an error toast; a failed setting change
			// leaves its switch in the new position and msgSetEntity unchanged.
			YuanApp.getMyApplication().showErrorToast(dataObj);
		}
		super.processTaskFinish(resultCode, actionId, dataObj);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			finish();
			break;
		default:
			break;
		}
		// The base class still receives every click, after the back icon has finished the screen.
		super.onClick(v);
	}
}
