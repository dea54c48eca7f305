/*
 * Shows a screen that only inflates the act_af layout and adds no further behavior.
 */
package com.selmero.yuan.activity;

import android.os.Bundle;

import com.quaviro.yinyuestage.Base.BaseActivity;
import com.selmero.yuan.R;

public class AFActivity extends BaseActivity {
    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.act_af);
    }
}
