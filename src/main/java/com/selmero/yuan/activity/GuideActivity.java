package com.selmero.yuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quaviro.yinyuestage.Base.BaseActivity;
import com.quaviro.yinyuestage.controller.FileController;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.selmero.yuan.R;

/**
 * The guide of the first start: once it is passed it is not shown again, and the start goes on
 * as SplashActivity would.
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_guide);
        findViewById(R.id.guide_btn_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guide_btn_start) {
            FileController.getInstance().setGuideNeedShow(false);
            Intent intent;
            if (UserDataController.getInstance().isLogin()) {
                intent = new Intent(this, HomeActivity.class);
            } else {
                intent = new Intent(this, ThirdLoginActivity.class);
                intent.putExtra("isStart", true);
            }
            startActivity(intent);
            finish();
        }
    }
}
