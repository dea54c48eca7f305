/*
 * Binds a list of UserInfo to RecyclerView cards that show each user's avatar and nickname.
 * setmDatas swaps in a new list and redraws. onBindViewHolder sets the text, the image and a click
 * handler that records two analytics events, chosen by isPop, and opens ArtistHomeActivity for the
 * tapped user. The list is held by reference, so the adapter reads the caller's list.
 */
package com.selmero.yuan.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.quaviro.utils.LogUtil;
import com.quaviro.yinyuestage.entity.SpmBehaviorEntity;
import com.quaviro.yinyuestage.entity.UserInfo;
import com.selmero.yuan.R;
import com.selmero.yuan.activity.ArtistHomeActivity;
import com.selmero.yuan.utils.ResourceUtils;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    private List<UserInfo> mDatas;
    private LayoutInflater mInflater;
    private boolean isPop;

    private Context context;

    public GalleryAdapter(Context context, List<UserInfo> datats,boolean isPop) {
        this.context = context;
        // Fresco is initialized before any view is inflated, because a SimpleDraweeView needs the
        // image pipeline set up before it is created. onCreateViewHolder calls it again before
        // each inflate.
        Fresco.initialize(this.context);
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
        this.isPop = isPop;
    }

    public void setmDatas(List<UserInfo> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the adapter can exist before its data arrives.
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Fresco.initialize(this.context);
        // Inflating with the parent and attachToRoot false gives the card the RecyclerView's
        // layout params without adding it; the RecyclerView attaches it later.
        View mView = mInflater.inflate(R.layout.find_item,   viewGroup, false);

        ViewHolder mViewHolder = new ViewHolder(mView);
        mViewHolder.mImg = (SimpleDraweeView) mView
            .findViewById(R.id.find_item_sdv_adv);
        mViewHolder.mTxt = (TextView) mView.findViewById(R.id.find_item_tv_name);

        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // Any exception while binding is caught and logged, so a failing item leaves its card
        // partly bound instead of crashing the list.
        try {
            String txt = mDatas.get(i).getNickname();
            String url = mDatas.get(i).getHeadImgUrl();
            LogUtil.e("onBindViewHolder i= " + i +" txt= " +txt);
            
            // The name strip gets its bottom background only when there is an avatar URL; without
            // one it is transparent.
            if(TextUtils.isEmpty(url)){
                viewHolder.mTxt.setBackgroundResource(R.color.transparent);
            }else{
                viewHolder.mTxt.setBackgroundResource(R.drawable.find_item_bottom_bg);
            }
            
            if (!TextUtils.isEmpty(txt)) {
                viewHolder.mTxt.setText(txt);
            } else {
                viewHolder.mTxt.setText("");
            }
            
            // A null url is passed as a null Uri, so the old image is cleared and the click listener
            // is still attached.
            viewHolder.mImg.setImageURI(url != null ? Uri.parse(url) : null);
            ResourceUtils.getRanddomColorHierarchy(context, viewHolder.mImg);
            // The item is stored as the tag and read back on click, so the handler opens the user
            // bound to this card.
            viewHolder.mImg.setTag(mDatas.get(i));
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The statistics key ends with the bound position: with isPop true, position 3
                    // records "dis.rq3", otherwise "dis.ydl3". The analytics event name also
                    // follows isPop.
                    if(isPop){
                    //统计
                    ResourceUtils.SendSpm(context, new SpmBehaviorEntity("dis.rq" + i, "c", 1));
                    
                    //友盟
                    MobclickAgent.onEvent(context, "find_hostlist", "发现主播榜点击");
                    }else{
                    //统计
                    ResourceUtils.SendSpm(context, new SpmBehaviorEntity("dis.ydl" + i, "c", 1));
                    
                    //友盟
                    MobclickAgent.onEvent(context, "find_userlist", "发现用户榜点击");
                    }
                    UserInfo userInfo = (UserInfo) v.getTag();
                    // A missing tag only skips navigation; both events above have already been
                    // sent.
                    if(userInfo != null){
                        //跳转到个人主页
                        Intent intent = new Intent(context, ArtistHomeActivity.class);
                        intent.putExtra(ArtistHomeActivity.USER_ID, userInfo.getUserId());
                        intent.putExtra(ArtistHomeActivity.IS_ARTIST, userInfo.isArtist());
                        context.startActivity(intent);
                    }

                }
            });
        } catch (Exception e) {
            LogUtil.v(e.getMessage());
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mImg;
        TextView mTxt;
        public ViewHolder(View arg0) {
            super(arg0);
        }
    }

}
