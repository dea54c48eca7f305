/*
 * Shows a full-screen splash for a fixed delay while fetching server configuration, then picks the
 * next screen. initialize requests configs with request code 31 and schedules switchNext after
 * SHOW_BG_TIME (2000 ms), whether or not the config reply has arrived. processTaskFinish stores
 * the returned config entries in the application and passes the "current_msec_timestamp" entry to
 * DeviceInfoUtils.setTime.
 */
package com.selmero.yuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.quaviro.yinyuestage.Base.BaseActivity;
import com.quaviro.yinyuestage.acthelper.TaskHelper;
import com.quaviro.yinyuestage.controller.FileController;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.quaviro.yinyuestage.entity.ConfigEntity;
import com.quaviro.yinyuestage.entity.ConfigsResult;
import com.quaviro.yinyuestage.httputils.DeviceInfoUtils;
import com.selmero.yuan.R;
import com.selmero.yuan.YuanApp;

/**
 * Splash界面
 */
public class SplashActivity extends BaseActivity{

    
    /**背景图显示时间*/
    private final int SHOW_BG_TIME = 2000;  
    
    @Override
    protected void initialize(Bundle savedInstanceState) {
        
        //set it to be full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.act_splash);
        //请求配置
        TaskHelper.getConfigs(this, mListener, 31);
        
        mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
								
				switchNext();
				
			}
		}, SHOW_BG_TIME);
    }
    
    private void switchNext() {
    	
    	Intent intent = null;
    	    	
    	// The checks run in order: guide, then login, then home. For example, a logged-in user who
    	// still needs the guide sees the guide, not home.
    	if(FileController.getInstance().guideNeedShow()){
    		intent = new Intent(SplashActivity.this, GuideActivity.class);
    	}else{
    		if(!UserDataController.getInstance().isLogin()){
    			intent = new Intent(SplashActivity.this, ThirdLoginActivity.class);
    			intent.putExtra("isStart", true);
    		}else{
    		    intent = new Intent(SplashActivity.this, HomeActivity.class);
    		}
    	}
    	
    	startActivity(intent);
    	// Finishing takes the splash off the back stack, so Back from the next screen does not
    	// return here.
    	finish();
	}
    
    @Override
    protected void processTaskFinish(int result, int requestCode, Object taskObj) {
    	
    	if(result == 0){
    		
    		switch (requestCode) {
			case 31:{
				if(taskObj != null && taskObj instanceof ConfigsResult){
	    			ConfigsResult  configsResult = (ConfigsResult) taskObj;
	    			// Configs are stored only when the reply code is 200 and the list is non-null
	    			// and non-empty; otherwise nothing is added.
	    			if(configsResult.getCode() == 200 && configsResult.getData() != null && configsResult.getData().getConfigs() != null && !configsResult.getData().getConfigs().isEmpty()){
	    				for(ConfigEntity entity : configsResult.getData().getConfigs()){
	    					YuanApp.getMyApplication().addConfig(entity.getUniqueKey(), entity);
	    				}
	    				
	    				
	    				//校正时间
					    ConfigEntity timeConfig = YuanApp.getMyApplication().getConfigs("current_msec_timestamp");
					    if(timeConfig != null){
					    	 try {
								// A value that does not parse as a long throws, and the catch
								// swallows it, so setTime is not called.
								Long timeVal = Long.parseLong(timeConfig.getUniqueVal());
					    		DeviceInfoUtils.setTime(timeVal);
							} catch (Exception e) {
							}
					    	
					    }
	    				
	    			}
	    		}
				break;
			}

			default:
				break;
			}
    		
    	}
    	
    	
    	// The base handler runs for every result, whether or not request 31 matched.
    	super.processTaskFinish(result, requestCode, taskObj);
    }
    
}
