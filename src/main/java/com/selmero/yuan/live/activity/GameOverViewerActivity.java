/*
 * Shows a viewer's end-of-live screen with like and viewer totals and a follow toggle for the
 * artist. initialize sets the cover and requests the room's closing info (code 33); that reply
 * sets the totals, isAttentioned and the toggle's look. A tap on the toggle sends follow (12) or
 * unfollow (13) for the intent's user id, chosen by isAttentioned. A 200 reply flips the flag and
 * the button look; any other code shows the server's display text as a toast.
 */
package com.selmero.yuan.live.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.utils.ViewUtils;
import com.quaviro.yinyuestage.Base.BaseActivity;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.entity.Result;
import com.selmero.yuan.R;
import com.selmero.yuan.activity.ArtistHomeActivity;
import com.selmero.yuan.commonutils.CommonUtils;
import com.selmero.yuan.commonutils.Utils;
import com.selmero.yuan.entity.CloseRoomData;
import com.selmero.yuan.entity.CloseRoomDataInfo;
import com.selmero.yuan.entity.CloseRoomResult;

public class GameOverViewerActivity extends BaseActivity implements
		View.OnClickListener {

	public static String TAG = "GameOverHostActivity";

	private LinearLayout mAttentionButtonLayout;
	private ImageView iv_attention;
	private TextView tv_attention;
	/**
	 * Picks which request a tap sends; it starts false, so a tap before the close-info reply
	 * arrives sends a follow request.
	 */
	private boolean isAttentioned;

	@Override
	protected void processTaskFinish(int resultCode, int requestCode, Object data) {
		// Any reply with a non-zero resultCode is dropped and the views stay as they are.
		if (resultCode == 0) {
			switch (requestCode) {
				// 关注
				case 12: {
					if (data != null) {
						String resultText = data.toString();
						if (!TextUtils.isEmpty(resultText)) {
							Result result = Utils.parseCommonResult(resultText, Result.class);
							if (result != null) {
								// Only code 200 counts as success; otherwise the flag and button
								// stay unchanged. The unfollow case below follows the same rule.
								if (result.getCode() == 200) {
									iv_attention.setImageResource(R.drawable.attention_right_icon);
									mAttentionButtonLayout.setBackgroundResource(R.drawable.btn_bg_viewer);
									tv_attention.setText("已关注");
									isAttentioned = true;
								} else {
									CommonUtils.showToast(this, result.getDisplay());
								}
							}
						}
					}
				}
				break;
				// 取消关注
				case 13: {
					if (data != null) {
						String resultText = data.toString();
						if (!TextUtils.isEmpty(resultText)) {
							Result result = Utils.parseCommonResult(resultText, Result.class);
							if (result != null) {
								if (result.getCode() == 200) {
									iv_attention.setImageResource(R.drawable.attention_add_icon);
									mAttentionButtonLayout.setBackgroundResource(R.drawable.bg_btn_viewer_over_page);
									tv_attention.setText("关注");
									isAttentioned = false;
								} else {
									CommonUtils.showToast(this, result.getDisplay());
								}
							}
						}
					}
				}
				break;
				// 关播信息
				case 33: {
					if (data != null) {
						String resultText = data.toString();
						if (!TextUtils.isEmpty(resultText)) {
							CloseRoomResult closeRoomResult = Utils.parseCommonResult(resultText, CloseRoomResult.class);
							if (closeRoomResult != null) {
								CloseRoomData closeRoomData = closeRoomResult.getData();
								if (closeRoomData != null) {
									CloseRoomDataInfo closeRoomDataInfo = closeRoomData.getInfo();
									if (closeRoomDataInfo != null) {
										// The server's follow flag replaces the local one, so a
										// reply arriving after a tap overwrites the state that tap
										// set.
										isAttentioned = closeRoomDataInfo.getIsFollow();
										// These are the same icon, background and label pairs as
										// the follow and unfollow replies, so all three paths keep
										// the button in step with isAttentioned.
										if (isAttentioned) {
											iv_attention.setImageResource(R.drawable.attention_right_icon);
											mAttentionButtonLayout.setBackgroundResource(R.drawable.btn_bg_viewer);
											tv_attention.setText("已关注");
										} else {
											mAttentionButtonLayout.setBackgroundResource(R.drawable.bg_btn_viewer_over_page);
											iv_attention.setImageResource(R.drawable.attention_add_icon);
											tv_attention.setText("关注");
										}
										// Only likes and viewers are filled here; the host screen
										// also shows income and duration.
										ViewUtils.setTextView(findViewById(R.id.tv_like_count), String.valueOf(closeRoomDataInfo.getTotalLike()));
										ViewUtils.setTextView(findViewById(R.id.tv_viewer_count), String.valueOf(closeRoomDataInfo.getTotalView()));
									}
								}
							}
						}
					}
				}
				break;
			}
		}
	}


	@Override
	protected void initialize(Bundle b) {
		setContentView(R.layout.act_viewer_game_over);
		mAttentionButtonLayout = (LinearLayout) findViewById(R.id.ll_attention);
		mAttentionButtonLayout.setOnClickListener(this);
		iv_attention = (ImageView) findViewById(R.id.iv_attention);
		tv_attention = (TextView) findViewById(R.id.tv_attention);
		SimpleDraweeView mSimpleDraweeView = (SimpleDraweeView) findViewById(R.id.iv_bg);
		// The cover is read from the "cover" extra; the host screen reads "avater".
		String coverURL = this.getIntent().getStringExtra("cover");
		if (TextUtils.isEmpty(coverURL)) {
			mSimpleDraweeView.setImageResource(R.drawable.third_login_bg);
		} else {
			Uri cover = Uri.parse(coverURL);
			mSimpleDraweeView.setImageURI(cover);
		}
		// A missing roomId extra is sent as "-1".
		getLiveInfo(String.valueOf(getIntent().getIntExtra("roomId", -1)));
		findViewById(R.id.btn_return_mainpage).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Each helper only fixes the request code that processTaskFinish matches (33 close info, 12
	 * follow, 13 unfollow); replies come back through the inherited mListener.
	 */
	private void getLiveInfo(String roomId) {
		TaskHelper.getCloseRoomInfo(GameOverViewerActivity.this, mListener, 33, roomId);
	}

	private void attentionWith(String uid) {
		TaskHelper.reportAttentionAction(GameOverViewerActivity.this, mListener, 12, uid);
	}

	private void attentionCancleWith(String uid) {
		TaskHelper.reportAttentionCancleAction(GameOverViewerActivity.this, mListener, 13, uid);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_attention: {
				if (isAttentioned) {
					// USER_ID is read as a long defaulting to -1, so a missing extra sends "-1" as
					// the uid for either request.
					attentionCancleWith(String.valueOf(getIntent().getLongExtra(ArtistHomeActivity.USER_ID, -1)));
				} else {
					attentionWith(String.valueOf(getIntent().getLongExtra(ArtistHomeActivity.USER_ID, -1)));
				}
			}
			break;
		}
	}

}
