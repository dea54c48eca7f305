package com.selmero.yuan.activity;

import android.os.Bundle;

import com.quaviro.yinyuestage.Base.BaseFragmentActivity;
import com.quaviro.yinyuestage.controller.UserDataController;
import com.selmero.yuan.R;

/**
 * The home screen.
 */
public class HomeActivity extends BaseFragmentActivity {

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_home);
    }

    public boolean isLogin() {
        return UserDataController.getInstance().isLogin();
    }

    public void showOrHideBottomBar(boolean show) {
    }
}
