/*
 * Shows the host's end-of-live summary: likes, viewers, income and live duration. initialize fills
 * these four views from intent extras so numbers appear at once, then sends the close-room report
 * with request code 32. When BaseActivity passes that reply to processTaskFinish, the parsed
 * totals overwrite the same four views. The return button and goPersonalCenter both finish the
 * activity; goPersonalCenter broadcasts a tab-switch action first.
 */
package com.selmero.yuan.live.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.utils.ViewUtils;
import com.quaviro.yinyuestage.Base.BaseActivity;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.selmero.yuan.R;
import com.selmero.yuan.commonutils.CommonUtils;
import com.selmero.yuan.commonutils.Utils;
import com.selmero.yuan.entity.CloseRoomData;
import com.selmero.yuan.entity.CloseRoomDataInfo;
import com.selmero.yuan.entity.CloseRoomResult;

public class GameOverHostActivity extends BaseActivity {

	public static String TAG="GameOverHostActivity";
	private TextView mPraiseCountTextView,mViewerCountTextView;
	private int praisecount=0;
	private int viewercount=0;
	private int mRoomId;
	private boolean hostleave = false;

	private Context ctx;
	
	public static final int ERROR_INTERNET = 0;
	public static final int SHOW_LIVE_INFO = 1;
	/**
	 * Only request code 32 is handled and resultCode is not consulted; each nested level of the
	 * parsed CloseRoomResult is null-checked, so an empty or unparseable reply leaves the
	 * extra-based values on screen.
	 */
	@Override
	protected void processTaskFinish(int resultCode, int requestCode, Object data) {
		switch(requestCode){
			// 关播信息
			case 32:{
				if (data != null) {
					String resultText = data.toString();
					if (!TextUtils.isEmpty(resultText)) {
						CloseRoomResult closeRoomResult = Utils.parseCommonResult(resultText, CloseRoomResult.class);
						if (closeRoomResult != null) {
							CloseRoomData closeRoomData = closeRoomResult.getData();
							if (closeRoomData != null) {
								CloseRoomDataInfo closeRoomDataInfo = closeRoomData.getInfo();
								if (closeRoomDataInfo != null) {
			        				ViewUtils.setTextView(findViewById(R.id.tv_like_count), String.valueOf(closeRoomDataInfo.getTotalLike()));
			        				ViewUtils.setTextView(findViewById(R.id.tv_viewer_count), String.valueOf(closeRoomDataInfo.getTotalView()));   
			        				ViewUtils.setTextView(findViewById(R.id.tv_income_count), String.valueOf(closeRoomDataInfo.getReceCredits()));    
			        				ViewUtils.setTextView(findViewById(R.id.tv_duration), CommonUtils.secToTime(closeRoomDataInfo.getLiveTime()));
								}
							}
						}
					}
				}
			}
			break;
		}
	}

	@Override
	protected void initialize(Bundle b) {
		setContentView(R.layout.act_host_game_over);
		ctx=this;
        SimpleDraweeView mSimpleDraweeView=(SimpleDraweeView)findViewById(R.id.iv_bg);
		// The cover comes from the "avater" extra; a missing or empty value falls back to the
		// bundled background drawable.
		String coverURL=this.getIntent().getStringExtra("avater");
		if(TextUtils.isEmpty(coverURL)){
			mSimpleDraweeView.setImageResource(R.drawable.third_login_bg);
		}else{
			Uri cover=Uri.parse(coverURL);
			mSimpleDraweeView.setImageURI(cover);
		}
		mViewerCountTextView=(TextView)findViewById(R.id.tv_viewer_count);
		mPraiseCountTextView=(TextView)findViewById(R.id.tv_like_count);
		TextView view = (TextView) findViewById(R.id.title);
		// roomId is read from the extras bundle and sent as text in the close report below.
		mRoomId= getIntent().getExtras().getInt("roomId");
		hostleave=getIntent().getExtras().getBoolean("leave_mode");
		if (hostleave) {
		}
		// Each total defaults to 0 when the caller omits it, so the screen shows zeros until the
		// reply arrives; liveTime is also sent in the close report.
		int mTotalLike = getIntent().getIntExtra("totalLike", 0);
		int mTotalView = getIntent().getIntExtra("totalView", 0);
		int mReceCredits = getIntent().getIntExtra("receCredits", 0);
		int mLiveTime = getIntent().getIntExtra("liveTime", 0);
		ViewUtils.setTextView(findViewById(R.id.tv_like_count), String.valueOf(mTotalLike));
		ViewUtils.setTextView(findViewById(R.id.tv_viewer_count), String.valueOf(mTotalView));   
		ViewUtils.setTextView(findViewById(R.id.tv_income_count), String.valueOf(mReceCredits));    
		ViewUtils.setTextView(findViewById(R.id.tv_duration), CommonUtils.secToTime(mLiveTime));   
		// the server ends the room and answers its totals (32)
		TaskHelper.reportCloseLiveRoom(this, mListener, 32, String.valueOf(mRoomId), String.valueOf(mLiveTime), getIntent().getStringExtra("fileName"));
		findViewById(R.id.return_main).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Broadcasts ACTION_SWITCH_TAB_PERSONAL before finishing, so a receiver registered for that
	 * action can react; the activity closes either way.
	 */
	public void goPersonalCenter(View view){
		Intent intent = new Intent();
		intent.setAction("ACTION_SWITCH_TAB_PERSONAL");
		sendBroadcast(intent);
		this.finish();
	}

	

}
