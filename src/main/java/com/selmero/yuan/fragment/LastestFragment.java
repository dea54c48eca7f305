/*
 * Shows sections of recommended live and recorded streams in a two-column pull-to-refresh grid.
 * getData starts request code 22, and processTaskFinish parses the reply into
 * lastestRecommandDataEvents, the same list the adapter reads. Taps open a live room, a recording
 * or a section's full list. A CountDownTimer refetches every 20 seconds while resumed. Scrolling
 * tells the host HomeActivity to hide or show its bottom bar.
 */
package com.selmero.yuan.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.utils.LogUtil;
import com.quaviro.yinyuestage.Base.BaseFragment;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.dialog.LoadingDialog;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.activity.HomeActivity;
import com.selmero.yuan.activity.LastestActivity;
import com.selmero.yuan.commonutils.CommonUtils;
import com.selmero.yuan.commonutils.TLog;
import com.selmero.yuan.commonutils.Utils;
import com.selmero.yuan.entity.LastestRecommandData;
import com.selmero.yuan.entity.LastestRecommandDataEvents;
import com.selmero.yuan.entity.LastestRecommandDataEventsList;
import com.selmero.yuan.entity.LastestRecommandResult;
import com.selmero.yuan.live.activity.AvActivity;
import com.selmero.yuan.live.activity.RecordLivingActivity;
import com.selmero.yuan.view.CountSectionAdapter;
import com.selmero.yuan.view.WanRecycleView;
import com.selmero.yuan.view.sectionedrecyclerview.SectionedSpanSizeLookup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LastestFragment extends BaseFragment{
	private WanRecycleView mainView;
	private CountSectionAdapter adapter;
	private TimerMesssageDownTimer timerCountDownTimer;
	CountSectionAdapter.MoreListener moreListener;
	private View noNetView;
	private View view = null;
	private Context context;
	public LoadingDialog mLoadingDialog;

	@Override
	protected View initialize(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached, so a recreated view reuses the first layout, and context is
		// captured only once.
		if(view==null){
			view = inflater.inflate(R.layout.fragment_lastest, container,false);
			context = getActivity();
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(getActivity());
		// The list must exist before initView, because the adapter is built around this instance
		// and later updates refill it in place.
		lastestRecommandDataEvents = new ArrayList<LastestRecommandDataEvents>();
		initView();
		getData();
		// Integer.MAX_VALUE ms is about 24.8 days, with a tick every 20000 ms (20 s). onResume
		// calls start again, which restarts the countdown, and onPause cancels it.
		timerCountDownTimer = new TimerMesssageDownTimer(Integer.MAX_VALUE,20000L);
		timerCountDownTimer.start();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		if(timerCountDownTimer != null){
			timerCountDownTimer.start();
		}
	}
	private void getData() {
		if (isAdded()) {
			// The same call with false is made again at the top of processTaskFinish for every
			// result.
			showNoDataView(view, false,
					R.drawable.no_data_icon,
					getString(R.string.yuan_no_net), null);
		}
		// Request code 22 is the code processTaskFinish checks when handling failures.
		TaskHelper.getLastestList(getActivity(), mListener, 22);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void onPause() {
		if(timerCountDownTimer != null){
			timerCountDownTimer.cancel();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timerCountDownTimer != null)
			timerCountDownTimer.cancel();
	}

	private void initView() {
		mainView = (WanRecycleView) view.findViewById(R.id.recycler);
		moreListener = new CountSectionAdapter.MoreListener() {
			@Override
			public void onItemClick(int section, int position) {
				if (!CommonUtils.isNetWorkConnected(getActivity())) {
					YuanApp.showToast(getString(R.string.notify_no_network), true);
				}else {
					if(lastestRecommandDataEvents!=null) {
						// section indexes the filtered list and position indexes that section's
						// array. For example, section 1 and position 0 give the first entry of the
						// second non-empty section.
						LastestRecommandDataEventsList lastestRecommandDataEventsList = lastestRecommandDataEvents.get(section).getList()[position];
						String entry_id = lastestRecommandDataEventsList.getType();
						// "live" entries open only when the host activity reports a logged-in
						// user. Otherwise it offers the login dialog.
						if (entry_id.equals("live")) {
							// The cast means this fragment must be hosted by HomeActivity.
							if(((HomeActivity)LastestFragment.this.getActivity()).isLogin()) {
								mLoadingDialog = new LoadingDialog(getActivity());
								mLoadingDialog.showDialog("正在进入直播间...");
								startActivity(new Intent(getActivity(), AvActivity.class)
										.putExtra("roomId", lastestRecommandDataEventsList.getRoomId())
										.putExtra("selfIdentifier", String.valueOf(lastestRecommandDataEventsList.getUserId()))
										.putExtra("groupid", lastestRecommandDataEventsList.getImGroupId())
										.putExtra("cover", lastestRecommandDataEventsList.getCoverImgUrl())
										.putExtra("avater", lastestRecommandDataEventsList.getHeadImgUrl())
								);
								// The loading dialog is dismissed 1000 ms after AvActivity is
								// launched. It is not tied to the room actually opening.
								mHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										mLoadingDialog.dismiss();
									}
								},1000l);
							}
						} else if (entry_id.equals("vod")) {
							startActivity(new Intent(getActivity(), RecordLivingActivity.class)
									.putExtra("videoId", lastestRecommandDataEventsList.getVideoId())
									.putExtra("userId", lastestRecommandDataEventsList.getUserId())
									.putExtra("avater", lastestRecommandDataEventsList.getHeadImgUrl())
									.putExtra("cover", lastestRecommandDataEventsList.getCoverImgUrl()));
						}
					}

				}
			}

			@Override
			public void onMoreItemClick(int position) {
				if (!CommonUtils.isNetWorkConnected(getActivity())) {
					YuanApp.showToast(getString(R.string.notify_no_network), true);
				}else{
					Intent intent = new Intent(getActivity(), LastestActivity.class);
					// Here position is a section index, so the "more" tap passes that section's
					// name and intro to LastestActivity.
					LastestRecommandDataEvents lastestRecommandDataEvent = lastestRecommandDataEvents.get(position);
					intent.putExtra("name",lastestRecommandDataEvent.getName());
					intent.putExtra("intro",lastestRecommandDataEvent.getIntro());
					startActivity(intent);
					MobclickAgent.onEvent(getActivity(), "new_entrance", "最新直播间入口");
				}
			}
		};
		adapter = new CountSectionAdapter(getActivity(),lastestRecommandDataEvents,moreListener);
		mainView.getRefreshableView().setAdapter(adapter);
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2);
		// The lookup is built from the adapter and this two-column manager. It sets how many
		// columns each item spans, for example a header against a grid cell.
		SectionedSpanSizeLookup lookup = new SectionedSpanSizeLookup(adapter, layoutManager);
		layoutManager.setSpanSizeLookup(lookup);
		mainView.getRefreshableView().setLayoutManager(layoutManager);
		mainView.setScrollingWhileRefreshingEnabled(true);
		// In Mode.BOTH, pull-down and pull-up both call getData, which reloads the whole list
		// rather than fetching another page.
		mainView.setMode(PullToRefreshBase.Mode.BOTH);
		mainView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				if (!CommonUtils.isNetWorkConnected(getActivity())) {
					YuanApp.getMyApplication().showWarnToast(R.string.yuan_no_net);
					// With no request made, the refresh indicator has to be stopped here, because
					// processTaskFinish will not run.
					mainView.onRefreshComplete();
				} else {
					ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
					if(activeNetwork!=null&&activeNetwork.isConnected()) {
						getData();
					}
				}
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				if (!CommonUtils.isNetWorkConnected(getActivity())) {
					YuanApp.getMyApplication().showWarnToast(R.string.yuan_no_net);
					mainView.onRefreshComplete();
				} else {
					ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
					if(activeNetwork!=null&&activeNetwork.isConnected()) {
						getData();
					}
				}
			}
		});
		RecyclerView recyclerView = mainView.getRefreshableView();
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			// The threshold starts at 0, so any nonzero dy counts as a scroll.
			private int mScrollThreshold;
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				boolean isSignificantDelta = Math.abs(dy) > mScrollThreshold;
				if (isSignificantDelta) {
					// A positive dy means the content moved up, which hides the bottom bar. A
					// negative dy shows it again.
					if (dy > 0) {
						onScrollUp();
					} else {
						onScrollDown();
					}
				}
			}
			public void setScrollThreshold(int scrollThreshold) {
				mScrollThreshold = scrollThreshold;
			}

			void onScrollUp() {
				((HomeActivity)getActivity()).showOrHideBottomBar(false);
				Log.i("--->", "->向上滑动");
			}
			void onScrollDown() {
				Log.i("--->", "->向下滑动");
				((HomeActivity)getActivity()).showOrHideBottomBar(true);

			}
		});
	}

	/**
	 * These are the sections the adapter displays. The list is cleared and refilled on each
	 * successful load rather than replaced.
	 */
	List<LastestRecommandDataEvents> lastestRecommandDataEvents;
	@Override
	protected void processTaskFinish(int result, int request, Object entity) {
		LogUtil.e("processTaskFinish");
		// The pull-to-refresh indicator is stopped before the result is examined, whatever that
		// result is.
		mainView.onRefreshComplete();
		if (isAdded()) {
			showNoDataView(view, false,
					R.drawable.no_data_icon,
					getString(R.string.yuan_no_net), null);
		}
		// A result of 0 is treated as success. Any other value goes to the error branch below.
		if (result == 0) {
			if (entity != null) {
				String resultText = entity.toString();
				TLog.analytics("getAlbums->" + resultText);
				LastestRecommandResult lastestRecommandResult = (LastestRecommandResult) Utils.parseCommonResult(resultText,LastestRecommandResult.class);
				if (lastestRecommandResult != null) {
					LastestRecommandData lastestResultData = lastestRecommandResult.getData();
					if (lastestResultData != null) {
						LastestRecommandDataEvents[] livesResultLives = lastestResultData.getEvents();
						if (livesResultLives != null) {
							List<LastestRecommandDataEvents> events = Arrays.asList(livesResultLives);
							if(events!=null){
								// Existing sections are dropped only once a non-null events array
								// has arrived. A reply without one leaves the current list on
								// screen.
								lastestRecommandDataEvents.clear();
								// only keep sections that have at least one entry
								for(int i=0;i<events.size();i++){
									LastestRecommandDataEventsList[] list = events.get(i).getList();
									if(list!=null && list.length>0){
										lastestRecommandDataEvents.add(events.get(i));
									}
								}
							}
							// The adapter reads this same list instance, so notifying it is enough
							// to redraw.
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		} else {
			// Only failures of request 22 get handling. Other request codes are ignored here.
			if (request == 22) {
				// "net_failed" and "net_none" are matched case-insensitively and show a tappable
				// placeholder. Any other failure entity goes to the error toast.
				if (entity instanceof String && (((String) entity).equalsIgnoreCase("net_failed") || ((String) entity).equalsIgnoreCase("net_none"))) {
					if (isAdded()) {
						noNetView = showNoDataView(view, true, R.drawable.no_data_icon, "网络君已失联，请点击刷新下看看吧", null);
						if (noNetView != null) {
							noNetView.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// Tapping the placeholder retries the same request.
									getData();
								}
							});
						}
					}
				} else {
					YuanApp.getMyApplication().showErrorToast(entity);
				}
			}
		}
	}
	/**
	 * The countdown is used only as a periodic tick. onFinish does nothing, so polling stops after
	 * the long countdown runs out.
	 */
	class TimerMesssageDownTimer extends CountDownTimer{
		public TimerMesssageDownTimer(long millisInFuture, long countDownInterval){
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {

		}
		@Override
		public void onTick(long millisUntilFinished) {
			// A tick fetches only if UserDataController reports a logged-in user and the active
			// network is connected. Otherwise it skips silently until the next tick.
			if(UserDataController.getInstance().isLogin()){
				ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
				if(activeNetwork!=null&&activeNetwork.isConnected()) {
					getData();
				}
			}

		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
