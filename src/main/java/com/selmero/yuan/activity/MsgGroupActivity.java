/*
 * Lists the user's message groups and opens MsgDetailActivity for the tapped one. initUI sets up
 * the list, its pull listener and the tap handler, registers ActivityExitReceiver, and requests
 * the groups under action id 89. processTaskFinish then handles the reply under that id. Only a
 * pull from the top sends a request; any other pull just ends the indicator. The receiver lets
 * MsgDetailActivity close this screen by broadcasting EXIT_MSG_GROUPACTIVITY_ACTION, and onDestroy
 * unregisters it.
 */
package com.selmero.yuan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quaviro.utils.ViewUtils;
import com.quaviro.yinyuestage.Base.BaseActivity;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.entity.MsgGroupEntity;
import com.quaviro.yinyuestage.entity.MsgGroupResult;
import com.quaviro.yinyuestage.pullview.PullToLoadBase;
import com.quaviro.yinyuestage.pullview.PullToLoadListView;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.adapter.MsgGroupAdapter;

/**
 * 消息组
 */
public class MsgGroupActivity extends BaseActivity {
	/**
	 * Broadcast action that MsgDetailActivity sends to close this screen; the filter in
	 * regActivityExitReceiver and the check in ActivityExitReceiver both match it.
	 */
	public static final String EXIT_MSG_GROUPACTIVITY_ACTION = "msg.group.exit";

	private PullToLoadListView plv;
	private ListView lv;
	private MsgGroupAdapter msgGroupAdapter;// 消息组


	/**
	 * Registered in initUI and unregistered in onDestroy; the null check there covers a screen
	 * destroyed before registration.
	 */
	private ActivityExitReceiver activityExitReceiver;// 接收退出消息组的广播

	private Context context;
	
	

	private void regActivityExitReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(EXIT_MSG_GROUPACTIVITY_ACTION);
		activityExitReceiver = new ActivityExitReceiver();
		// A receiver registered on an activity must be unregistered before the activity is
		// destroyed, or Android reports it as leaked; onDestroy does this.
		this.registerReceiver(activityExitReceiver, filter);
	}

	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_msg_group);
		initUI();
	}

	/**
	 * 变量生命及初始化
	 */
	private void initUI() {
		context = this;

		ViewUtils.setTextView(findViewById(R.id.tv_title_mid), getString(R.string.yuan_msg));

		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);

		plv = (PullToLoadListView) findViewById(R.id.msg_group_plv);
		lv = plv.getRefreshableView();
		msgGroupAdapter = new MsgGroupAdapter(context);
		lv.setAdapter(msgGroupAdapter);

		// 刷新
		plv.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = mConnectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					// A negative scroll offset is read as a pull down from the top and reloads
					// every group; this screen has no load-more request, so any other pull just
					// ends the indicator.
					if (plv.getScrollY() < 0) {
						getData();
					} else {
						plv.onRefreshComplete();
					}
				} else {
					plv.onRefreshComplete();
				}
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped group is marked read locally and the list is redrawn before its
				// details open, so its unread count clears without a new request.
				MsgGroupEntity info = msgGroupAdapter.getItem(position);
				if (info != null) {

					info.setUnread(0);

					msgGroupAdapter.notifyDataSetChanged();

					Intent intent = new Intent(MsgGroupActivity.this, MsgDetailActivity.class);
					intent.putExtra(MsgDetailActivity.GROUP_ID, info.getGroupId());
					intent.putExtra(MsgDetailActivity.GROUP_NAME, info.getTitle());
					// A group whose name equals artist, ignoring case, gets the flag that makes
					// taps in the detail screen close this screen.
					if (!TextUtils.isEmpty(info.getName()) && info.getName().equalsIgnoreCase("artist")) {
						intent.putExtra(MsgDetailActivity.IS_ARITST, true);
					}

					startActivity(intent);
				}

			}
		});

		regActivityExitReceiver();

		getData();
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		showNoDataView(false, R.drawable.no_data_icon, getString(R.string.yuan_no_net), null);
		TaskHelper.getMsgGroup(context, mListener, 89);
	}

	/**
	 * 请求回调
	 */
	@Override
	protected void processTaskFinish(int resultCode, int actionId, Object dataObj) {
		plv.onRefreshComplete();
		showNoDataView(false, R.drawable.no_data_icon, getString(R.string.yuan_no_net), null);
		if (resultCode == 0) {
			if (actionId == 89) {// 获取消息组(最新)
				if (dataObj != null && dataObj instanceof MsgGroupResult) {
					MsgGroupResult result = (MsgGroupResult) dataObj;
					if (result.getCode() == 200) {// 处理正常业务
						// An absent data block, a null group list and an empty group list all
						// count as no data and show the empty view.
						if (result.getData() != null && result.getData().getGroups() != null && !result.getData().getGroups().isEmpty()) {
							msgGroupAdapter.setList(result.getData().getGroups(), false);
						} else {// 分组无数据
							// 无数据
							showNoDataView(true, R.drawable.no_data_icon, getString(R.string.no_data), null);
						}
					} else {
						YuanApp.getMyApplication().showWarnToast(result.getDisplay());
					}
				}
			} else if (actionId == 90) {// 获取消息组(加载更多)
				// Replies under action 90 pass the groups to the adapter with true and, unlike 89,
				// never show the empty view.
				if (dataObj != null && dataObj instanceof MsgGroupResult) {
					MsgGroupResult result = (MsgGroupResult) dataObj;
					if (result.getCode() == 200) {// 处理正常业务
						if (result.getData() != null) {
							// 内容
							msgGroupAdapter.setList(result.getData().getGroups(), true);
						}
					} else {
						YuanApp.getMyApplication().showWarnToast(result.getDisplay());
					}
				}
			}
		} else {// 失败
			if (actionId == 89) {// 网络问题
				// Only the first-load action turns net_failed and net_none into the no-network
				// view; any other failure becomes an error toast.
				if (((String) dataObj).equalsIgnoreCase("net_failed") || ((String) dataObj).equalsIgnoreCase("net_none")) {
					showNoDataView(true, R.drawable.no_data_icon, getString(R.string.yuan_no_net), null);
				} else {
					YuanApp.getMyApplication().showErrorToast(dataObj);
				}
			} else {
				YuanApp.getMyApplication().showErrorToast(dataObj);
			}
		}

		super.processTaskFinish(resultCode, actionId, dataObj);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			this.finish();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	/**
	 * 接收退出消息组的广播，关闭该activity
	 */
	class ActivityExitReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter admits only this action, so the check here repeats it before finishing.
			if (intent.getAction().equals(EXIT_MSG_GROUPACTIVITY_ACTION)) {
				MsgGroupActivity.this.finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy releases the receiver while this activity is still
		// valid.
		if (activityExitReceiver != null) {
			MsgGroupActivity.this.unregisterReceiver(activityExitReceiver);
		}
		super.onDestroy();
	}
}
