/*
 * Plays a fixed remote video as soon as the screen opens, and offers a button that opens
 * SettingActivity. onPause pauses playback and sets isPause when the video was playing. onResume
 * reads that flag to choose between seeking and a plain restart.
 */
package com.selmero.yuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import com.quaviro.utils.LogUtil;
import com.quaviro.yinyuestage.Base.BaseActivity;
import com.selmero.yuan.R;

public class VideoTestActivity extends BaseActivity{
	
	public static final String AVATER = "avater";
	
	private static final String TAG = "AvActivity";
	
	public static final String USER_ID = "userId";
	
	public static final String VIDEO_ID = "videoId";
	
	private VideoView videoView;
	
	private Button btn;
	
	private boolean isPause;
	
	@Override
	protected void initialize(Bundle savedInstanceState) {
		
		setContentView(R.layout.act_videotest);
		videoView= (VideoView)findViewById(R.id.video1);
		
		btn = (Button)findViewById(R.id.btn);
		
		videoView.setVideoPath("http://media.example/uploads/videos/common/sample.flv?br=775&rd=Android");
		videoView.requestFocus();
		videoView.start();
	
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VideoTestActivity.this, SettingActivity.class);
				startActivity(intent);
			}
		});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Seeks only when the flag is set and the view also reports playing. seekTo takes
		// milliseconds, so 50*1000 jumps to the 50-second mark. Every other case just refocuses
		// and restarts playback.
		if(videoView.isPlaying() && isPause){
			LogUtil.e("onResume11");
			isPause = false;
			videoView.seekTo(50*1000);
			videoView.start();
		}else{
			
			videoView.requestFocus();
			videoView.start();
			
			LogUtil.e("onResume");
			
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		if(videoView.isPlaying()){
			LogUtil.e("onPause11");
			videoView.pause();
			// Set only when playback was actually running, so onResume can tell a pause made here
			// from a video that was already stopped.
			isPause = true;
		}else{
			LogUtil.e("onPause");
		}
	}

}
