/*
 * Fills one grid cell of the count list from a recommended event entry. It sets the creator's
 * nickname, the cover image and the creator icon, then a view count and a live or recorded badge.
 * The constructor keeps the listener, context and root view before binding the fields. render must
 * run after construction because it uses the bound views. Every visual state is rewritten on each
 * call, because holders are reused across positions.
 */
package com.selmero.yuan.view.viewholders;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selmero.yuan.R;
import com.selmero.yuan.commonutils.CommonUtils;
import com.selmero.yuan.entity.LastestRecommandDataEventsList;
import com.selmero.yuan.utils.ResourceUtils;
import com.selmero.yuan.view.CountSectionAdapter;
import com.selmero.yuan.view.DynamicHeightImageViewHD;

public class CountItemViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.txt_creator_name)
    TextView textView;

    @Bind(R.id.txt_type)
    TextView textViewType;                      //直播或点播的标记

    @Bind(R.id.txt_onlinenum)
    TextView txt_onlinenum;                     //在线人数

    @Bind(R.id.img_cover)
    DynamicHeightImageViewHD containerView;

    @Bind(R.id.img_location)
    ImageView img_location;

    @Bind(R.id.sdv_user_icon)
    SimpleDraweeView img_creator_icon;

    CountSectionAdapter.MoreListener moreListener;

    /**
     * The context is needed only for the random colour fallback; mView is the root that receives
     * row clicks.
     */
    Context mContext;
    View mView;

    public CountItemViewHolder(View itemView, CountSectionAdapter.MoreListener moreListener,Context context) {
        super(itemView);
        this.moreListener = moreListener;
        mContext=context;
        mView=itemView;
        ButterKnife.bind(this, itemView);
    }

    public void render(LastestRecommandDataEventsList lastestRecommandDataEventsList, final int section, final int position) {
        textView.setText(lastestRecommandDataEventsList.getNickname());
        String coverImgURL = lastestRecommandDataEventsList.getCoverImgUrl();
        String headImgURL = lastestRecommandDataEventsList.getHeadImgUrl();
        // The ratio is set before any image loads, on every render, so each cell keeps the same
        // proportion whatever cover arrives.
        containerView.setHeightRatio(1.3);
        if (!TextUtils.isEmpty(coverImgURL)) {
            // The suffix check is case-sensitive. A URL ending in ".GIF" takes the plain
            // setImageURI path, without autoplay.
            if (coverImgURL.endsWith(".gif")) {
                // Progressive rendering plus auto-played animations in a Fresco controller let an
                // animated cover start moving once it loads.
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(coverImgURL))
                        .setProgressiveRenderingEnabled(true).build();
                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setAutoPlayAnimations(true)
                        .build();
                containerView.setController(draweeController);
            } else {
                Uri coverUri = Uri.parse(coverImgURL);
                containerView.setImageURI(coverUri);
            }
        } else {
            // With no cover URL, the cell gets a colour hierarchy from ResourceUtils in place of
            // an image.
            ResourceUtils.getRanddomColorHierarchyForCornersRadius(mContext, containerView);
        }
        if (!TextUtils.isEmpty(headImgURL)) {
            Uri headImgUri = Uri.parse(headImgURL);
            img_creator_icon.setImageURI(headImgUri);
        } else {
            // Clearing the URI first stops a recycled cell from keeping the previous creator's
            // icon behind the placeholder background.
            img_creator_icon.setImageURI(null);
            img_creator_icon.setBackgroundResource(R.drawable.headbg_placeholder);
        }
        // section and position are captured per render, so a click reports the cell's current
        // place, not the one it had when it was created.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreListener.onItemClick(section,position);
            }
        });
        String type=lastestRecommandDataEventsList.getType();
        long totalView=lastestRecommandDataEventsList.getTotalView();
        txt_onlinenum.setText(CommonUtils.scientificCount(totalView));
        // Both the label and the icon are reset first. Any type other than "live" or "vod", and an
        // empty type, leave a blank label and no icon.
        String showType = "";
        img_location.setImageDrawable(null);
        if(!TextUtils.isEmpty(type)){
            if(type.equals("live")){
                showType = "直播中";
                img_location.setImageResource(R.drawable.living_icon);
            }else if(type.equals("vod")){
                img_location.setImageResource(R.drawable.vod_icon);
                showType = "录播";
            }
        }
        textViewType.setText(showType);
    }
}
