/*
 * Shows a pull-to-refresh staggered grid of live and recorded broadcasts for the "name" intent
 * extra, with the "intro" extra as the title. initUI builds the views and an adapter around one
 * shared list, then getData requests the entries through TaskHelper with request code 45. The
 * reply arrives in processTaskFinish, which refills that same list in place and notifies the
 * adapter. A tap opens either a live room, after a login check, or a recorded-video screen,
 * depending on the entry's type. The list must exist before initView, and initView must run before
 * the first reply, because processTaskFinish uses the adapter without a null check.
 */
package com.selmero.yuan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.etsy.android.grid.StaggeredGridView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quaviro.utils.ViewUtils;
import com.quaviro.yinyuestage.Base.BaseActivity;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.dialog.LoadingDialog;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;
import com.selmero.yuan.base.CommonAdapter;
import com.selmero.yuan.base.ViewHolder;
import com.selmero.yuan.commonutils.CommonUtils;
import com.selmero.yuan.commonutils.Utils;
import com.selmero.yuan.entity.RecommandResult;
import com.selmero.yuan.entity.ResultDataRecommandEvent;
import com.selmero.yuan.entity.ResultRecommandData;
import com.selmero.yuan.live.activity.AvActivity;
import com.selmero.yuan.live.activity.RecordLivingActivity;
import com.selmero.yuan.utils.ResourceUtils;
import com.selmero.yuan.view.DynamicHeightImageViewHD;
import com.selmero.yuan.view.PullToRefreshStaggeredGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LastestActivity extends BaseActivity{

	/**
	 * The one list instance shared by the adapter, the item-click listener and processTaskFinish;
	 * it is refilled in place, never reassigned, so the adapter keeps pointing at the current
	 * data.
	 */
	private List<ResultDataRecommandEvent> livesResultLives;
	private StaggeredGridView gv;
    private PullToRefreshStaggeredGridView mPullToRefreshStaggerdGridView;
	private String mName;
	 private CommonAdapter commonAdapter;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_lastest);
		initUI();
	}

	public void initUI() {
        // Created before initView because the adapter built there captures this reference.
        livesResultLives = new ArrayList<>();
		initView();
		// Kept in a field because every pull-to-refresh reloads with the same name.
		mName = getIntent().getStringExtra("name");
		String intro = getIntent().getStringExtra("intro");
		ViewUtils.setTextView(findViewById(R.id.tv_title_mid),intro);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getData(mName);
	}

	private void initView() {
        mPullToRefreshStaggerdGridView = (PullToRefreshStaggeredGridView) findViewById(R.id.HomePullToRefreshStaggerdGridView);
        mPullToRefreshStaggerdGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {

            @Override
            public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                // With no network no task is started, so nothing would reach processTaskFinish to
                // stop the refresh indicator; it is stopped here instead.
                if (!CommonUtils.isNetWorkConnected(LastestActivity.this)) {
                    mPullToRefreshStaggerdGridView.onRefreshComplete();
                } else {
                    getData(mName);
                }
            }
        });
        // Pulling from either end fires the same listener, which reloads the whole list for mName;
        // there is no paging, so a pull-up returns the same full list.
        mPullToRefreshStaggerdGridView.setMode(PullToRefreshBase.Mode.BOTH);
        // Item clicks and the adapter go on the inner grid, not on the pull-to-refresh wrapper.
        gv = mPullToRefreshStaggerdGridView.getRefreshableView();
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 直播、录播
                if (livesResultLives.get(position) == null) {
                    return;
                }
                // position is used directly as an index into livesResultLives, so grid rows and
                // list entries match one to one.
                String type = livesResultLives.get(position).getType();
                if ("live".equals(type)) {
                    // isLogin opens the login dialog when no user is signed in; in that case
                    // nothing else happens here.
                    if (isLogin()) {
                        // Assigns the inherited mLoadingDialog field, so getData and
                        // processTaskFinish later show and dismiss this same instance.
                        mLoadingDialog = new LoadingDialog(LastestActivity.this);
                        mLoadingDialog.showDialog("正在进入直播间...");
                        ResultDataRecommandEvent resultDataRecommandEvent = livesResultLives.get(position);
                        int roomId = resultDataRecommandEvent.getRoomId();
                        long userId = resultDataRecommandEvent.getUserId();
                        String groupId = resultDataRecommandEvent.getImGroupId();
                        // userId travels as a String under "selfIdentifier", while roomId stays an
                        // int.
                        startActivity(new Intent(LastestActivity.this, AvActivity.class)
                                .putExtra("roomId", roomId).putExtra("selfIdentifier", String.valueOf(userId)).putExtra("groupid", groupId)
                                .putExtra("cover", livesResultLives.get(position).getCoverImgUrl()));
                        // The dialog is closed 1000 ms after AvActivity starts, through the
                        // inherited mHandler, so it covers the screen switch.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLoadingDialog.dismiss();
                            }
                        }, 1000);
                    }
                } else if ("vod".equals(type)) {
                    // Recorded entries open without a login check; any type other than "live" or
                    // "vod" does nothing on tap.
                    startActivity(new Intent(LastestActivity.this, RecordLivingActivity.class)
                            .putExtra("videoId", livesResultLives.get(position).getVideoId())
                            .putExtra("userId", livesResultLives.get(position).getUserId())
                            .putExtra("cover", livesResultLives.get(position).getCoverImgUrl()));
                }
            }
        });
		commonAdapter = new CommonAdapter<ResultDataRecommandEvent>(this, R.layout.recommand_item, livesResultLives) {

            // Caches the height ratio per adapter position, so a cell bound again for the same
            // position keeps its height while scrolling.
            private SparseArray<Double> sPositionHeightRatios = new SparseArray<>();

            @Override
            public void init() {
            }

            @Override
            public void convert(ViewHolder viewHolder, ResultDataRecommandEvent t, int position) {
                TextView creatorName = viewHolder.getView(R.id.txt_creator_name);
                creatorName.setText(t.getNickname());
                String type = t.getType();
                long totalView = t.getTotalView();

                TextView onlinenum = viewHolder.getView(R.id.txt_onlinenum);
                // The total view count is shown as a plain number, for example 1234 shows as
                // "1234".
                onlinenum.setText(String.valueOf(totalView));

                // An empty or unknown type leaves the label and the icon empty.
                String str = "";
                ((ImageView) viewHolder.getView(R.id.img_location)).setImageDrawable(null);
                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("live")) {
                        str = "直播中";
                        ImageView im = viewHolder.getView(R.id.img_location);
                        im.setImageResource(R.drawable.living_icon);
                    } else if (type.equals("vod")) {
                        ImageView im = viewHolder.getView(R.id.img_location);
                        im.setImageResource(R.drawable.vod_icon);
                        str = "录播";
                    }
                }

                TextView txt_type = viewHolder.getView(R.id.txt_type);
                txt_type.setText(str);

                String path = t.getHeadImgUrl();

                // Without a head image URL, the drawee is cleared and a placeholder background is
                // set, so a reused cell does not show the previous user's picture.
                if (!TextUtils.isEmpty(path)) {
                    Uri uri = Uri.parse(path);
                    SimpleDraweeView drawee = viewHolder.getView(R.id.sdv_user_icon);
                    drawee.setImageURI(uri);
                } else {
                    SimpleDraweeView drawee = viewHolder.getView(R.id.sdv_user_icon);
                    drawee.setImageURI(null);
                    SimpleDraweeView draweea = viewHolder.getView(R.id.sdv_user_icon);
                    draweea.setBackgroundResource(R.drawable.headbg_placeholder);
                }

                String cover = t.getCoverImgUrl();
                if (!TextUtils.isEmpty(cover)) {
                    DynamicHeightImageViewHD mSimpleDraweeView = viewHolder.getView(R.id.img_cover);
                    // The cover view's aspect ratio is set to 2.5 before the image request; the
                    // height ratio is then applied at the end of convert for every row.
                    mSimpleDraweeView.setAspectRatio(2.5f);
                    // Progressive rendering shows a coarse image while a progressive JPEG is still
                    // loading, and auto-play starts animated covers once they are loaded.
                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(cover))
                            .setProgressiveRenderingEnabled(true)
                            .build();
                    DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setAutoPlayAnimations(true)
                            .build();
                    mSimpleDraweeView.setController(draweeController);
                } else {
                    // Without a cover URL, no request is made and the view's hierarchy comes from
                    // ResourceUtils instead.
                    ResourceUtils.getRanddomColorHierarchyForCornersRadius(mContext, (SimpleDraweeView) viewHolder.getView(R.id.img_cover));
                }
                double positionHeight = getPositionRatio(position);
                DynamicHeightImageViewHD img = viewHolder.getView(R.id.img_cover);
                img.setHeightRatio(positionHeight);
            }

            private double getPositionRatio(final int position) {
                // A stored 0.0 is treated as "not cached yet". Because getRandomHeightRatio
                // returns 1, the first bind of a position, say 3, stores 1, and every later bind
                // of 3 reads that 1 back.
                double ratio = sPositionHeightRatios.get(position, 0.0);
                if (ratio == 0) {
                    ratio = getRandomHeightRatio();
                    // SparseArray.append works for keys in any order; it is only faster when
                    // positions arrive in increasing order.
                    sPositionHeightRatios.append(position, ratio);
                }
                return ratio;
            }

            private double getRandomHeightRatio() {
                return 1;
            }
        };
        gv.setAdapter(commonAdapter);

	}
	
	private void getData(String name) {
		// Null-checked because this class assigns the dialog only on a live-item click, so the
		// first load may run without one.
		if (mLoadingDialog != null) {
			mLoadingDialog.showDialog();
		}
		// Hides the no-network view before each request; it reappears only when the reply reports
		// a network failure.
		showNoDataView(false, R.drawable.no_data_icon, getString(R.string.yuan_no_net), null);
		// Request code 45; the reply comes back through mListener to processTaskFinish.
		TaskHelper.getLastestMoreList(this, mListener, 45,name);
	}
	
	@Override
	protected void processTaskFinish(int result, int request, Object entity) {
		// The dialog and the refresh indicator are closed before any early return below, so no
		// outcome leaves them showing.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}

        if (mPullToRefreshStaggerdGridView != null) {
            mPullToRefreshStaggerdGridView.onRefreshComplete();
        }

		if(result == 0) {
			if (entity == null) {
				return;
			}
			String resultText = entity.toString();
			RecommandResult recommandResult = (RecommandResult) Utils.parseCommonResult(resultText, RecommandResult.class);

			if (recommandResult == null) {
				return;
			}
			// Code 200 replaces the grid's contents; any other code shows the server's display
			// text and leaves the current entries as they are.
			if (recommandResult.getCode() == 200) {
				ResultRecommandData resultData = recommandResult.getData();
				if (resultData == null) {
					return;
				}
                ResultDataRecommandEvent[] livesResultLives = resultData.getEvents();
                if (livesResultLives == null) {
                    return;
                }
				// Arrays.asList only wraps the array; addAll below copies its entries into the
				// shared list. An empty events array empties the grid.
				List<ResultDataRecommandEvent> events = Arrays.asList(livesResultLives);
				if(events == null){
					return;
				}
				if(events.size()>=0)
				{
					// Clearing and refilling keeps the list identity that the adapter and click
					// listener hold.
					this.livesResultLives.clear();
					this.livesResultLives.addAll(events);
				}
                commonAdapter.notifyDataSetChanged();
			} else {
				YuanApp.getMyApplication().showWarnToast(recommandResult.getDisplay());
			}
		}else {
			if (entity != null) {
				// On failure the entity is read as a String; "net_failed" or "net_none", in any
				// letter case, shows the no-network view, and any other text goes to an error
				// toast.
				if (((String) entity).equalsIgnoreCase("net_failed")||((String) entity).equalsIgnoreCase("net_none")) {
					showNoDataView(true, R.drawable.no_data_icon, getString(R.string.yuan_no_net), null);
				}else{
					YuanApp.getMyApplication().showErrorToast(entity);
                }
            }
        }

        // The base class handles the result only after this screen has updated its views.
        super.processTaskFinish(result, request, entity);
    }

    /**
     * Returns the login state and, as a side effect, opens the login dialog when no user is signed
     * in.
     */
    public boolean isLogin() {
        boolean isLogin = UserDataController.getInstance().isLogin();
        if (!isLogin) {
            YuanApp.getMyApplication().goToLoginDiaLog(this);
        }
        return isLogin;

    }

    /**
     * Builds a two-button dialog from exit_dialog: the confirm button opens LoginActivity with
     * request code 1000, and both buttons dismiss the dialog.
     */
    private void noLoginAlertDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.exit_dialog);
        final TextView messageTextView = (TextView) dialog.findViewById(R.id.message);
        final Button exitOk = (Button) dialog.findViewById(R.id.btn_exit_ok);
        final Button exitCancel = (Button) dialog.findViewById(R.id.btn_exit_cancel);

        messageTextView.setText("您还没有登录呢，\n立即登录开启更多权限吧");
        exitOk.setText("去登陆");
        exitCancel.setText("关闭");
        exitOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(LastestActivity.this, LoginActivity.class), 1000);
                dialog.dismiss();
            }
        });

        exitCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
	
}
