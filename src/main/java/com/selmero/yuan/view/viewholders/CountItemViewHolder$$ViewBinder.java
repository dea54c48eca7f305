/*
 * Looks up the six item-row views by id and casts each to its field's type. The cover id lands in
 * a dynamic-height image view and the user icon id in a drawee view. A missing id fails with the
 * field name given as the description. Unbind nulls every field that bind set.
 */
package com.selmero.yuan.view.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.selmero.yuan.R;

public class CountItemViewHolder$$ViewBinder<T extends CountItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.txt_creator_name, "field 'textView'");
        target.textView = finder.castView(view, R.id.txt_creator_name, "field 'textView'");
        view = finder.findRequiredView(source, R.id.txt_type, "field 'textViewType'");
        target.textViewType = finder.castView(view, R.id.txt_type, "field 'textViewType'");
        view = finder.findRequiredView(source, R.id.txt_onlinenum, "field 'txt_onlinenum'");
        target.txt_onlinenum = finder.castView(view, R.id.txt_onlinenum, "field 'txt_onlinenum'");
        // The cast target comes from the field's declared type, so the img_cover layout view must
        // really be a DynamicHeightImageViewHD.
        view = finder.findRequiredView(source, R.id.img_cover, "field 'containerView'");
        target.containerView = finder.castView(view, R.id.img_cover, "field 'containerView'");
        view = finder.findRequiredView(source, R.id.img_location, "field 'img_location'");
        target.img_location = finder.castView(view, R.id.img_location, "field 'img_location'");
        // The view id (sdv_user_icon) and the field name (img_creator_icon) differ; the message
        // quotes the field name.
        view = finder.findRequiredView(source, R.id.sdv_user_icon, "field 'img_creator_icon'");
        target.img_creator_icon = finder.castView(view, R.id.sdv_user_icon, "field 'img_creator_icon'");
    }

    /**
     * Each of the six fields set in bind is cleared here, and in the same order.
     */
    @Override public void unbind(T target) {
        target.textView = null;
        target.textViewType = null;
        target.txt_onlinenum = null;
        target.containerView = null;
        target.img_location = null;
        target.img_creator_icon = null;
    }
}
