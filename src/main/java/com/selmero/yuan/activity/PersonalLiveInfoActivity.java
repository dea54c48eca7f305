/*
 * Shows the monthly live statistics for the user in user_id and, when the logged-in user is an
 * artist, a list of replay events that can be hidden one at a time. getData resets the paging
 * cursor maxId, requests the event list with code 65 for artists, and requests the overview with
 * code 95 for any logged-in user. A pull while the list is not scrolled past its top asks for the
 * next page with code 67, starting from maxId. Hiding goes through the adapter's listener, which
 * queues the event and sends code 68. processTaskFinish routes every reply by its request code,
 * and the edit button switches the adapter's edit mode.
 */
package com.selmero.yuan.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaviro.utils.LogUtil;
import com.quaviro.utils.ViewUtils;
import com.quaviro.yinyuestage.Base.BaseActivity;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.entity.MonthEntity;
import com.quaviro.yinyuestage.entity.OverViewResult;
import com.quaviro.yinyuestage.entity.PersonalEvent;
import com.quaviro.yinyuestage.entity.PersonalEventResult;
import com.quaviro.yinyuestage.entity.Result;
import com.quaviro.yinyuestage.pullview.PullToLoadBase;
import com.quaviro.yinyuestage.pullview.PullToLoadListView;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.adapter.PersonalAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线详情页面
 */
public class PersonalLiveInfoActivity extends BaseActivity {

	public static final String USER_ID = "user_id";
	private long user_id;

	private TextView timeTv;
	private TextView dayTv;
	private TextView tangyuanTv;
	private PersonalAdapter personalAdapter;
	private ListView lv;
	private ImageView editBtn;

	//编辑状态 默认false
	private boolean isEdit;

	private PullToLoadListView pullToLoadListView;

	private Context context;

	/**
	 * Paging cursor. After each non-empty page it takes the getMaxId of the last event, so a page
	 * whose last event reports 120 makes the next load-more ask from 120; getData resets it to 0.
	 */
	private long maxId;

	/**
	 * Event whose hide reply is being handled; taken from the head of mPendingHideEvents when a
	 * code-68 reply arrives.
	 */
	private PersonalEvent mPersonalEvent;

	private final List<PersonalEvent> mPendingHideEvents = new ArrayList<PersonalEvent>();

	private String spmValue = "h";

	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_plive);
		initUI();
	}

	private void initUI() {
		context = this;

		user_id = getIntent().getLongExtra(USER_ID, -1);

		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		ViewUtils.setTextView(findViewById(R.id.tv_title_mid), getString(R.string.plive_title));
		timeTv = (TextView) findViewById(R.id.plive_tv_time);
		dayTv = (TextView) findViewById(R.id.plive_tv_day);
		tangyuanTv = (TextView) findViewById(R.id.plive_tv_money);
		editBtn = (ImageView) findViewById(R.id.plive_btn_edit);
		editBtn.setOnClickListener(this);
		pullToLoadListView = (PullToLoadListView) findViewById(R.id.plive_plv);

		lv = pullToLoadListView.getRefreshableView();
		personalAdapter = new PersonalAdapter(context, true, spmValue);
		personalAdapter.setUserId(user_id);
		//隐藏 录像
		personalAdapter.setHideRecordVideoListener(new PersonalAdapter.HideRecordVideoListener() {

			@Override
			public void hideRecordVideo(PersonalEvent personalEvent) {
				// The event is queued so the request-68 reply can remove that row; replies are
				// taken in the order of the hides.
				mPendingHideEvents.add(personalEvent);
				TaskHelper.hideUserEvents(context, mListener, 68, personalEvent.getEventId() + "");
			}
		});
		lv.setAdapter(personalAdapter);

		pullToLoadListView.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cwjManager.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					// Negative scroll means a pull down from the top, which reloads everything.
					// Otherwise the pull is treated as load-more, which only artists get, because
					// only they have an event list.
					if (pullToLoadListView.getScrollY() < 0) {
						getData();
					} else {
						if (UserDataController.getInstance().getUserInfo() != null && UserDataController.getInstance().getUserInfo().getUser() != null && UserDataController.getInstance().getUserInfo().getUser().isArtist()) {
							// Uses code 67 so that the reply is appended to the list rather than
							// replacing it.
							TaskHelper.getUserEventLook(context, mListener, 67, 0, maxId);
						} else {
							pullToLoadListView.onRefreshComplete();
						}
					}
				} else {
					pullToLoadListView.onRefreshComplete();
				}
			}
		});
		if (mLoadingDialog != null) {
			mLoadingDialog.showDialog();
		}
		getData();
	}

	private void getData() {
		LogUtil.e("getData");
		maxId = 0;
		// When nobody is logged in no reply will come, so the dialog and the refresh animation are
		// ended here.
		if (UserDataController.getInstance().isLogin()) {
			if (UserDataController.getInstance().getUserInfo() != null && UserDataController.getInstance().getUserInfo().getUser() != null && UserDataController.getInstance().getUserInfo().getUser().isArtist()) {
				TaskHelper.getUserEventLook(context, mListener, 65, 0, maxId);
			}
			// Sent for any logged-in user, artist or not; the three stat fields are filled only
			// from this reply.
			TaskHelper.getOverview(context, mListener, 95, user_id);
		} else {
			if (mLoadingDialog != null) {
				mLoadingDialog.dismiss();
			}
			pullToLoadListView.onRefreshComplete();
		}
	}

	private void initData(MonthEntity data) {
		if (data != null) {
			timeTv.setText(data.getLiveTime() + "");
			dayTv.setText(data.getLiveDay() + "");
			tangyuanTv.setText(data.getReceIncome() + "");

		}
	}

	@Override
	protected void processTaskFinish(int result, int request, Object entity) {
		// The queue entry is taken before the result is checked, so a failed hide still consumes
		// its entry and later replies stay paired with the right event.
		if (request == 68 && !mPendingHideEvents.isEmpty()) {
			mPersonalEvent = mPendingHideEvents.remove(0);
		}
		// getData can have two requests in flight, and the first reply to arrive dismisses the
		// dialog.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		pullToLoadListView.onRefreshComplete();
		if (result == 0) {
			if (request == 95) {
				if (entity != null && entity instanceof OverViewResult) {
					OverViewResult overViewResult = (OverViewResult) entity;
					if (overViewResult != null) {
						if (overViewResult.getCode() == 200) {
							if (overViewResult.getData() != null && overViewResult.getData().getMonth() != null) {
								initData(overViewResult.getData().getMonth());
							}
						} else {
							YuanApp.getMyApplication().showWarnToast(overViewResult.getDisplay());
						}
					}
				}
			} else if (request == 65) {
				if (entity != null && entity instanceof PersonalEventResult) {
					PersonalEventResult personalEventResult = (PersonalEventResult) entity;
					if (personalEventResult.getCode() == 200) {
						if (personalEventResult.getData() != null && personalEventResult.getData().getEvents() != null && !personalEventResult.getData().getEvents().isEmpty()) {
							List<PersonalEvent> list = personalEventResult.getData().getEvents();
							if (!list.isEmpty()) {
								// The cursor comes from the last event of the page so that the
								// next code-67 request continues after it.
								maxId = list.get(list.size() - 1).getMaxId();
								personalAdapter.setList(list, false);
							}
						} else {
							// An empty first page clears the rows left from an earlier load and
							// resets the adapter's size to 0.
							personalAdapter.getList().clear();
							personalAdapter.setSize(0);
							personalAdapter.notifyDataSetChanged();
						}
					} else {
						YuanApp.getMyApplication().showWarnToast(personalEventResult.getDisplay());
					}
				}
			} else if (request == 66) {
				if (entity != null && entity instanceof PersonalEventResult) {
					PersonalEventResult personalEventResult = (PersonalEventResult) entity;
					if (personalEventResult.getCode() == 200) {
						if (personalEventResult.getData() != null && personalEventResult.getData().getEvents() != null && !personalEventResult.getData().getEvents().isEmpty()) {
							List<PersonalEvent> list = personalEventResult.getData().getEvents();
							if (!list.isEmpty()) {
								maxId = list.get(list.size() - 1).getMaxId();
								personalAdapter.setList(list, false);
							}
						}
					} else {
						YuanApp.getMyApplication().showWarnToast(personalEventResult.getDisplay());
					}
				}
			} else if (request == 67) {// load more, appended to the list
				if (entity != null && entity instanceof PersonalEventResult) {
					PersonalEventResult personalEventResult = (PersonalEventResult) entity;
					if (personalEventResult.getCode() == 200) {
						if (personalEventResult.getData() != null && personalEventResult.getData().getEvents() != null && !personalEventResult.getData().getEvents().isEmpty()) {
							List<PersonalEvent> list = personalEventResult.getData().getEvents();
							if (!list.isEmpty()) {
								maxId = list.get(list.size() - 1).getMaxId();
								// true appends to the rows already shown, whereas the first-page
								// branches pass false.
								personalAdapter.setList(list, true);
							}
						} else {
							YuanApp.getMyApplication().showWarnToast(R.string.no_more);
						}
					} else {
						YuanApp.getMyApplication().showWarnToast(personalEventResult.getDisplay());
					}
				}
			} else if (request == 68) {// 删除回看实况
				if (entity != null && entity instanceof Result) {
					Result hideResult = (Result) entity;
					if (hideResult.getCode() == 200) {
						// Removes the row by the dequeued event object, then brings the adapter's
						// size and the view in line with the shorter list.
						personalAdapter.getList().remove(mPersonalEvent);
						personalAdapter.setSize(personalAdapter.getList().size());
						personalAdapter.notifyDataSetChanged();
					} else {
						YuanApp.getMyApplication().showWarnToast(hideResult.getDisplay());
					}
				}
			}
		}
		super.processTaskFinish(result, request, entity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_title_left:
				finish();
				break;
			case R.id.plive_btn_edit:
				// Edit mode cannot be entered on an empty list; pressing the button then leaves
				// isEdit unchanged.
				if (personalAdapter != null && !personalAdapter.getList().isEmpty()) {
					if (isEdit) {//编辑已经完成
						isEdit = false;
					} else {//开始编辑
						isEdit = true;
					}
					initEditBtn(isEdit);
					personalAdapter.setEditBtnStatus(isEdit);
				}
				break;
		}
		super.onClick(v);
	}

	private void initEditBtn(boolean isEdit) {
		// plive_edit_ok is shown during edit mode, and plive_btn_edit at all other times.
		if (isEdit) {//编辑模式
			editBtn.setBackgroundResource(R.drawable.plive_edit_ok);
		} else {
			editBtn.setBackgroundResource(R.drawable.plive_btn_edit);
		}
	}
}
