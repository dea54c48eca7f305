/*
 * Binds the header holder's title and more views from the source by id, failing with the quoted
 * field name when a view is missing. It clears both references on unbind so the holder no longer
 * keeps those views.
 */
package com.selmero.yuan.view.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selmero.yuan.R;

public class CountHeaderViewHolder$$ViewBinder<T extends CountHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'textView'");
        target.textView = finder.castView(view, R.id.title, "field 'textView'");
        view = finder.findRequiredView(source, R.id.tv_more, "field 'textMore'");
        target.textMore = finder.castView(view, R.id.tv_more, "field 'textMore'");
    }

    @Override public void unbind(T target) {
        target.textView = null;
        target.textMore = null;
    }
}
