/*
 * Screen that only shows the act_paylist layout, with no data loading or click handling.
 */
package com.selmero.yuan.activity;

import android.os.Bundle;

import com.quaviro.yinyuestage.Base.BaseActivity;
import com.selmero.yuan.R;

public class PayListActivity extends BaseActivity {

	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_paylist);
	}
}
