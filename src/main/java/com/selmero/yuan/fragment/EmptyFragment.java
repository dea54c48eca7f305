/*
 * Fragment that only inflates fragment_empty_page and has no data or behaviour of its own.
 */
package com.selmero.yuan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaviro.yinyuestage.Base.BaseFragment;
import com.selmero.yuan.R;

public class EmptyFragment extends BaseFragment {

    @Override
    protected View initialize(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot set to false, so the returned view is not yet added to
        // container.
        View view = inflater.inflate(R.layout.fragment_empty_page, container, false);
        return view;
    }
}
