/*
 * Shows a ranked list of a user's contributors, using a user id, an artist flag and an spm key
 * taken from the launching intent. initUI works out whether the viewed user is the logged-in one,
 * sends an spm event, builds a header row above the list and asks for data with code 62 through
 * getData. processTaskFinish fills the header from the contribution summary and hands the user
 * list to PayRankAdapter. For artists the header stays hidden, and a different title and spm
 * suffix are used. Pulling down reloads, while pulling up only reports that there is nothing more.
 */
package com.selmero.yuan.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviro.utils.ViewUtils;
import com.quaviro.yinyuestage.Base.BaseActivity;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.entity.ContriEntity;
import com.quaviro.yinyuestage.entity.ContriResult;
import com.quaviro.yinyuestage.entity.SpmBehaviorEntity;
import com.quaviro.yinyuestage.entity.UserInfo;
import com.quaviro.yinyuestage.entity.UserInfoEntity;
import com.quaviro.yinyuestage.pullview.PullToLoadBase;
import com.quaviro.yinyuestage.pullview.PullToLoadListView;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.adapter.PayRankAdapter;
import com.selmero.yuan.utils.ResourceUtils;

/**
 * 粉丝贡献榜
 * 
 *未登录也可以进页面
 */
public class PayRankActivity extends BaseActivity {

	/**
	 * Intent extra keys read in initUI: the user id is read as a long and both flags as booleans.
	 */
	public static final String USER_ID = "user_id";

	public static String IS_ARTIST = "is_artist";

	public static final String IS_SELF = "is_self";

	private PullToLoadListView plv;

	private ListView lv;

	private PayRankAdapter payRankAdapter;

	private View headerView;

	/**
	 * True only when logged in and the cached user id equals user_id; it picks the "您" or "Ta"
	 * prefix for the header labels.
	 */
	private boolean isSelf = false;

	private Context context;
	private TextView headerYuanDoutv;
	private TextView headerYuanDouNumTv;

	private TextView headerRankTv;
	private TextView headerRankNumTv;

	// user id
	private long user_id;

	//is artist
	private boolean isArtist = false;

	// spm
	private String spmValue;

	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_payrank);
		initUI();

	}

	private void initUI() {
		context = this;
		// Defaults to -1 when the extra is absent; getData then sends a null id instead of a
		// number.
		user_id = getIntent().getLongExtra(USER_ID, -1);

		isArtist = getIntent().getBooleanExtra(IS_ARTIST, false);
		// Concatenated into the spm strings below and passed on to the adapter and to every opened
		// profile.
		spmValue = getIntent().getStringExtra("spm_key");

		if (UserDataController.getInstance().isLogin()) {
			UserInfoEntity userInfoEntity = UserDataController.getInstance().getUserInfo();
			if (userInfoEntity != null && userInfoEntity.getUser() != null && userInfoEntity.getUser().getUserId() == user_id) {
				isSelf = true;

			}
		}

		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);

		if (isArtist) {
			ResourceUtils.SendSpm(context, new SpmBehaviorEntity(spmValue + ".tyl", "c", 1));
			ViewUtils.setTextView(findViewById(R.id.tv_title_mid), getString(R.string.payrank_tangyuan));
		} else {
			ResourceUtils.SendSpm(context, new SpmBehaviorEntity(spmValue + ".ydl", "c", 1));
			ViewUtils.setTextView(findViewById(R.id.tv_title_mid), getString(R.string.personal_rank_yuandou));
		}

		initHeaderView();
		plv = (PullToLoadListView) findViewById(R.id.payrank_plv);

		lv = plv.getRefreshableView();
		// The header takes list position 0, which is why the click handler subtracts one before
		// asking the adapter for a row.
		lv.addHeaderView(headerView);
		payRankAdapter = new PayRankAdapter(context, isArtist, spmValue);
		lv.setAdapter(payRankAdapter);

		plv.setOnRefreshListener(new PullToLoadBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cwjManager.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					// A negative scroll means the list was pulled down from the top, which
					// reloads. A pull from the bottom has no paging here, so the refresh just ends
					// with a no-more toast.
					if (plv.getScrollY() < 0) {
						getData();
					} else {
						plv.onRefreshComplete();
						Toast.makeText(context, getString(R.string.no_more), Toast.LENGTH_SHORT).show();
					}
				} else {
					// Offline: only the refresh animation is ended and no request is sent.
					plv.onRefreshComplete();
				}

			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position 0 is the header view
				if (position != 0) {
					UserInfo mUserInfo = payRankAdapter.getItem(position - 1);
					if (mUserInfo != null) {
						// Rows whose id is 0 or less open nothing.
						if (mUserInfo.getUserId() > 0) {
							Intent intent = new Intent(PayRankActivity.this, ArtistHomeActivity.class);
							intent.putExtra(ArtistHomeActivity.USER_ID, mUserInfo.getUserId());
							// if is artist
							intent.putExtra(ArtistHomeActivity.IS_ARTIST, mUserInfo.isArtist());

							//	spm
							intent.putExtra("spm_key", spmValue);

							startActivity(intent);
						}
					}
				}
			}
		});
		getData();
	}

	private void initHeaderView() {
		// Inflated without a parent; it is attached to the list only through addHeaderView.
		headerView = LayoutInflater.from(context).inflate(R.layout.payrank_header, null);
		headerYuanDoutv = (TextView) headerView.findViewById(R.id.payrank_header_tv_yuandou);
		headerYuanDouNumTv = (TextView) headerView.findViewById(R.id.payrank_header_tv_yuandou_num);
		headerRankTv = (TextView) headerView.findViewById(R.id.payrank_header_tv_rank);
		headerRankNumTv = (TextView) headerView.findViewById(R.id.payrank_header_tv_rank_num);
		if (isArtist) {
			headerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the labels according to the viewer's role, then the numbers. An order of 0 means
	 * unranked: order 0 shows payrank_norank, while order 5 shows "5".
	 */
	private void initHeaderData(ContriEntity contriEntity) {
		if (isArtist) {
			headerView.setVisibility(View.GONE);
		} else {
			headerView.setVisibility(View.VISIBLE);
			if (isSelf) {
				headerYuanDoutv.setText("您" + getText(R.string.payrank_yuandou));
				headerRankTv.setText("您" + getText(R.string.payrank_rank));
			} else {
				headerYuanDoutv.setText("Ta" + getText(R.string.payrank_yuandou));
				headerRankTv.setText("Ta" + getText(R.string.payrank_rank));
			}
		}

		// The numbers are written even while the header is hidden for artists.
		if (contriEntity != null) {
			headerYuanDouNumTv.setText(contriEntity.getCredits() + "");
			if (contriEntity.getOrder() == 0) {
				headerRankNumTv.setText(getString(R.string.payrank_norank));
			} else {
				headerRankNumTv.setText(contriEntity.getOrder() + "");
			}

		}
	}

	private void getData() {
		if (mLoadingDialog != null) {
			mLoadingDialog.showDialog();
		}
		String usedId = null;
		// Only positive ids are sent, so 0 or the -1 default leaves usedId null.
		if (user_id > 0) {
			usedId = user_id + "";
		}
		// Hides the no-network view before each request; it is shown again only when a failed
		// reply reports net_failed or net_none.
		showNoDataView(false, R.drawable.no_data_icon, getString(R.string.yuan_no_net), null);
		TaskHelper.getUserContriList(context, mListener, 62, usedId);
	}

	@Override
	protected void processTaskFinish(int result, int request, Object entity) {
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		// Ends the pull animation on every reply, whether it succeeded or failed.
		plv.onRefreshComplete();

		if (result == 0) {

			if (request == 62 && entity != null && entity instanceof ContriResult) {
				ContriResult contriResult = (ContriResult) entity;
				if (200 == contriResult.getCode()) {//拿到数据了
					if (contriResult.getData() != null && contriResult.getData().getContri() != null) {
						initHeaderData(contriResult.getData().getContri());
					}
					if (contriResult.getData() != null && contriResult.getData().getUsers() != null && !contriResult.getData().getUsers().isEmpty()) {
						// A missing or empty user list leaves the rows from an earlier load in
						// place.
						payRankAdapter.setList(contriResult.getData().getUsers(), false);
					}

				} else {
					YuanApp.getMyApplication().showWarnToast(contriResult.getDisplay());
				}
			}
		} else {
			if (request == 62) {
				// On failure the entity is read as a String that names the kind of error.
				if (((String) entity).equalsIgnoreCase("net_failed") || ((String) entity).equalsIgnoreCase("net_none")) {
					showNoDataView(true, R.drawable.no_data_icon, getString(R.string.yuan_no_net), null);
				} else {
					YuanApp.getMyApplication().showErrorToast(entity);
				}
			}
		}
		super.processTaskFinish(result, request, entity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_title_left://返回
				this.finish();
				break;
		}
		super.onClick(v);
	}

}
