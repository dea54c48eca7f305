/*
 * Shows the messages of one group in a pull-to-load list. initUI reads the group id, name and
 * artist flag from the launching intent. If the id is negative it finishes at once; otherwise it
 * wires the list and calls getData for the first page. Both pull gestures and getData go through
 * TaskHelper.getMsgDetail with action id 91 (from the start, maxId reset to 0) or 92 (next page
 * after maxId), and processTaskFinish receives the reply under the same id. The shared maxId field
 * is the paging cursor: each non-empty page sets it from its last message, so a 92 request
 * continues from the last successful load.
 */
package com.selmero.yuan.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviro.utils.ViewUtils;
import com.quaviro.yinyuestage.Base.BaseActivity;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.entity.MsgDetailResult;
import com.quaviro.yinyuestage.pullview.PullToLoadBase;
import com.quaviro.yinyuestage.pullview.PullToLoadListView;
import com.quaviro.yinyuestage.utils.UtilsHelper;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.adapter.MsgDetailAdapter;

/**
 * 消息组成员明细(消息详情)
 */
public class MsgDetailActivity extends BaseActivity {
	/**
	 * Intent extra keys for launching this screen; MsgGroupActivity puts the group id and title
	 * here, and sets the flag only for groups named artist.
	 */
	public static final String GROUP_ID = "group_id";
	public static final String GROUP_NAME = "group_name";
	public static final String IS_ARITST = "is_artist";
	private PullToLoadListView plv;
	private ListView lv;
	private MsgDetailAdapter msgDetailAdapter;// 成员消息详情

	private Context context;
	private long group_id;
	private String group_name;
	private boolean is_artist;
	/**
	 * Paging cursor sent with each request: 0 for the newest page, otherwise the maxId of the last
	 * message shown, e.g. a page ending in maxId 37 makes the next 92 request send 37.
	 */
	private long maxId;
	private TextView titleTv;

	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_msg_detail);
		initUI();
	}

	/**
	 * 变量生命及初始化
	 */
	private void initUI() {
		context = this;

		// The default of -1 makes a missing id fail the check below, so the screen closes instead
		// of querying an invalid group.
		group_id = getIntent().getLongExtra(GROUP_ID, -1);
		group_name = getIntent().getStringExtra(GROUP_NAME);
		is_artist = getIntent().getBooleanExtra(IS_ARITST, false);

		if (group_id < 0) {
			Toast.makeText(this, getString(R.string.param_error), Toast.LENGTH_SHORT).show();
			// finish only schedules the close, so the else branch is what keeps the views,
			// listeners and request from being set up.
			this.finish();
		} else {

			titleTv = (TextView) findViewById(R.id.tv_title_mid);
			ViewUtils.setTextView(findViewById(R.id.tv_title_mid), group_name);
			ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);

			plv = (PullToLoadListView) findViewById(R.id.msg_group_plv);
			lv = plv.getRefreshableView();
			msgDetailAdapter = new MsgDetailAdapter(context);
			lv.setAdapter(msgDetailAdapter);

			// 刷新
			plv.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {
				@Override
				public void onRefresh() {
					ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo info = mConnectivity.getActiveNetworkInfo();
					if (info != null && info.isConnected()) {
						// A negative scroll offset is read as a pull down from the top, which
						// restarts from maxId 0 under action 91; any other pull asks for the page
						// after the current maxId under action 92.
						if (plv.getScrollY() < 0) {
							maxId = 0;
							TaskHelper.getMsgDetail(context, mListener, 91, maxId, group_id);
						} else {
							TaskHelper.getMsgDetail(context, mListener, 92, maxId, group_id);
						}
					} else {
						// No request is made without a connection, so processTaskFinish will not
						// run and the indicator has to be ended here.
						plv.onRefreshComplete();
					}
				}
			});

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Only artist groups react to a tap: they broadcast the action that closes
					// MsgGroupActivity, send a second broadcast, then close this screen as well.
					if (is_artist) {
						UtilsHelper.sendBroadCast(MsgDetailActivity.this, MsgGroupActivity.EXIT_MSG_GROUPACTIVITY_ACTION);
						// 跳转到"关注"tab
						UtilsHelper.sendBroadCast(MsgDetailActivity.this, "activity.go.att");
						MsgDetailActivity.this.finish();
					}
				}
			});

			getData();
		}
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// Hides any earlier empty-state view before the first-page request; processTaskFinish
		// shows it again when needed.
		showNoDataView(false, R.drawable.no_data_icon, getString(R.string.yuan_no_net), null);
		maxId = 0;
		TaskHelper.getMsgDetail(context, mListener, 91, maxId, group_id);
	}

	/**
	 * 请求回调
	 */
	@Override
	protected void processTaskFinish(int resultCode, int actionId, Object dataObj) {
		// Every reply first ends the pull indicator and hides the empty view, so each branch below
		// only shows what applies to it.
		plv.onRefreshComplete();
		showNoDataView(false, R.drawable.no_data_icon, getString(R.string.yuan_no_net), null);
		if (resultCode == 0) {
			if (actionId == 91) {// 获取消息详情(最新)
				if (dataObj != null && dataObj instanceof MsgDetailResult) {
					MsgDetailResult result = (MsgDetailResult) dataObj;
					if (result.getCode() == 200) {// 处理正常业务
						if (result.getData() != null) {
							// 内容
							if (result.getData().getMsgs() != null && !result.getData().getMsgs().isEmpty()) {
								// The flag is false here and true in the 92 branch; that flag is
								// the only difference between the two list updates.
								msgDetailAdapter.setList(result.getData().getMsgs(), false);
								// 获取maxid
								maxId = result.getData().getMsgs().get(result.getData().getMsgs().size() - 1).getMaxId();
							} else {// 无分组表示无数据
								// 无数据
								showNoDataView(true, R.drawable.no_data_icon, getString(R.string.no_data), null);
							}
						}
					} else {
						// A non-200 code only shows the server's display text, leaving the list
						// and maxId as they were.
						YuanApp.getMyApplication().showWarnToast(result.getDisplay());
					}
				}
			} else if (actionId == 92) {// 获取消息详情(加载更多)
				MsgDetailResult result = (MsgDetailResult) dataObj;
				if (result.getCode() == 200) {// 处理正常业务
					if (result.getData() != null) {
						// 内容
						if (result.getData().getMsgs() != null && !result.getData().getMsgs().isEmpty()) {
							// An empty load-more page keeps the list and maxId unchanged and only
							// warns that there is no more.
							msgDetailAdapter.setList(result.getData().getMsgs(), true);
							// 获取maxid
							maxId = result.getData().getMsgs().get(result.getData().getMsgs().size() - 1).getMaxId();
						} else {
							// 数据加载完成
							YuanApp.getMyApplication().showWarnToast(R.string.no_more);
						}
					}
				} else {
					YuanApp.getMyApplication().showWarnToast(result.getDisplay());
				}
			}
		} else {// 失败
			if (actionId == 91) {// 网络问题
				// Only for the first-page action do the texts net_failed and net_none become the
				// full-screen no-network view; other failure texts, and every load-more failure,
				// go to an error toast.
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
		// The base class still receives every click after the back icon has finished the screen.
		super.onClick(v);
	}
}
