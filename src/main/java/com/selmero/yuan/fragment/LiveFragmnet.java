/*
 * Inflates the frg_home layout and sets its frg_home_tv text view to the fixed text "second". No
 * data, listeners or state beyond the stored root view.
 */
package com.selmero.yuan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaviro.yinyuestage.Base.BaseFragment;
import com.selmero.yuan.R;

public class LiveFragmnet extends BaseFragment {

	private View mMainView;

	@Override
	protected View initialize(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.frg_home, container, false);
		((TextView)mMainView.findViewById(R.id.frg_home_tv)).setText("second");
		return mMainView;
	}
}
