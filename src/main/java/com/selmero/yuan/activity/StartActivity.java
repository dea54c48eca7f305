/*
 * Only inflates the start layout and has no logic or navigation of its own.
 */
package com.selmero.yuan.activity;

import android.os.Bundle;

import com.quaviro.yinyuestage.Base.BaseActivity;
import com.selmero.yuan.R;

/**
 * 启动页
 */
public class StartActivity extends BaseActivity{
    
    
    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_start);
    }

}
