/*
 * Shows a ranking of users in two row layouts: a podium layout for the first three positions and a
 * plain numbered row for the rest. The ranking is kept in a map from zero-based rank to user,
 * prefilled with ten placeholder entries, so setList only overwrites ranks and the row count never
 * drops below ten. getItemViewType splits rows by position, and getView inflates or recycles the
 * matching layout with its holder as the view tag. It then binds avatar, name, gender, wealth
 * level and credits, and isArtist picks the currency icon every row shows.
 */
package com.selmero.yuan.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.yinyuestage.entity.UserInfo;
import com.selmero.yuan.R;

import java.util.HashMap;
import java.util.List;

public class PayRankAdapter extends BaseAdapter {

    /**
     * Type 0 is the podium layout used for positions 0 to 2; type 1 is the plain row used for
     * every later position.
     */
    private final int VIEW_TYPE1 = 0;

    private final int VIEW_TYPE2 = 1;

    private Context context;
    /**
     * 榜单用户
     */
    private HashMap<Integer,UserInfo>  userInfoHashMap;

    /**
     * Chooses the currency icon for both row types: payrank_tangyuan when true, payrank_yuandou
     * when false.
     */
    private boolean isArtist ;

    private String spmValue;

    /**
     * Prefills ranks 0 to 9 with placeholder users built from a fixed name and 0, so the list
     * shows ten rows even before any data arrives. Real entries later overwrite these keys.
     */
    public PayRankAdapter(Context context, boolean isArtist,String spmValue){
        this.context = context;
        this.isArtist = isArtist;
        this.spmValue = spmValue;
        userInfoHashMap = new HashMap<>();
        for(int i=0;i<10;i++){
            userInfoHashMap.put(i,new UserInfo("虚位以待",0));
        }
    }

    /**
     * Whether ismore is true or false, item i overwrites rank key i, and keys past the list's size
     * keep whatever they held. Example: a three-item list after construction fills ranks 0 to 2
     * and leaves 3 to 9 as placeholders, so there are still ten rows; twelve items would add keys
     * 10 and 11 and make getCount 12. A null list changes nothing but still notifies.
     */
    public void setList(List<UserInfo> list,boolean ismore){
        if(ismore){
            if(list!=null){
                for(int i=0;i<list.size();i++){
                    userInfoHashMap.put(i,list.get(i));
                }
            }
        }else{
            if(list!=null){
                for(int i=0;i<list.size();i++){
                    userInfoHashMap.put(i,list.get(i));
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position){
        int type=VIEW_TYPE1;
        if(position<=2){
            type=VIEW_TYPE1;
        }else{
            type=VIEW_TYPE2;
        }
        return type;
    }

    @Override
    public int getViewTypeCount(){
        return 2;
    }

    @Override
    public int getCount(){
        // Counts map keys, which number at least ten after the constructor because setList only
        // adds or overwrites keys.
        return userInfoHashMap!=null?userInfoHashMap.size():0;
    }

    @Override
    public UserInfo getItem(int position){
        // Looks the position up as a map key. Keys run contiguously from 0, so any position below
        // getCount finds a key.
        return !userInfoHashMap.isEmpty()?userInfoHashMap.get(position):null;
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position,View convertView,ViewGroup parent){
        // The type decides both which layout is inflated and which holder class is stored in, or
        // read from, the view tag.
        int type = getItemViewType(position);
        if(type == VIEW_TYPE1){
            ViewType1Holder holder;
            if(null == convertView){
                holder = new ViewType1Holder();
                convertView = LayoutInflater.from(context).inflate(R.layout.payrankitem1,null);
                holder.payrankitem1_rl_main = (RelativeLayout) convertView.findViewById(R.id.payrankitem1_rl_main);
                holder.payrankitem1_iv_rank = (ImageView) convertView.findViewById(R.id.payrankitem1_iv_rank);
                holder.payrankitem1_iv_head = (ImageView) convertView.findViewById(R.id.payrankitem1_iv_head);
                holder.payrankitem1_sdv_img = (SimpleDraweeView) convertView.findViewById(R.id.payrankitem1_sdv_img);
                holder.payrankitem1_iv_bottom = (ImageView) convertView.findViewById(R.id.payrankitem1_iv_bottom);
                holder.payrankitem1_tv_name = (TextView) convertView.findViewById(R.id.payrankitem1_tv_name);
                holder.payranktem1_iv_sex = (ImageView) convertView.findViewById(R.id.payranktem1_iv_sex);
                holder.payrankitem1_tv_level = (TextView) convertView.findViewById(R.id.payrankitem1_tv_level);
                holder.payrankitem1_tv_tangyuan = (TextView) convertView.findViewById(R.id.payrankitem1_tv_tangyuan);
                holder.payrankitem1_iv_tangyuan = (ImageView) convertView.findViewById(R.id.payrankitem1_iv_tangyuan);
                holder.payrankitem1_ll_tangyuan = (LinearLayout) convertView.findViewById(R.id.payrankitem1_ll_tangyuan);
                convertView.setTag(holder);
            }else{
                holder = (ViewType1Holder) convertView.getTag();
            }
            if(isArtist){
                holder.payrankitem1_iv_tangyuan.setBackgroundResource(R.drawable.payrank_tangyuan);
            }else{
                holder.payrankitem1_iv_tangyuan.setBackgroundResource(R.drawable.payrank_yuandou);
            }
            // Each podium position gets its own background, rank badge and base image. Only first
            // place shows the head decoration; the other two use INVISIBLE so the layout keeps its
            // space.
            if(position==0){
                holder.payrankitem1_rl_main.setBackgroundResource(R.drawable.payrank_nobg1);
                holder.payrankitem1_iv_rank.setBackgroundResource(R.drawable.payrank_no1);
                holder.payrankitem1_iv_head.setVisibility(View.VISIBLE);
                holder.payrankitem1_iv_bottom.setBackgroundResource(R.drawable.payrank_top1);
            }else if( 1 == position ){
                holder.payrankitem1_rl_main.setBackgroundResource(R.drawable.payrank_nobg2);
                holder.payrankitem1_iv_rank.setBackgroundResource(R.drawable.payrank_no2);
                holder.payrankitem1_iv_head.setVisibility(View.INVISIBLE);
                holder.payrankitem1_iv_bottom.setBackgroundResource(R.drawable.payrank_top2);
            }else if( 2 == position ){
                holder.payrankitem1_rl_main.setBackgroundResource(R.drawable.payrank_nobg3);
                holder.payrankitem1_iv_rank.setBackgroundResource(R.drawable.payrank_no3);
                holder.payrankitem1_iv_head.setVisibility(View.INVISIBLE);
                holder.payrankitem1_iv_bottom.setBackgroundResource(R.drawable.payrank_top3);
            }
            UserInfo userInfo = getItem(position);
            if(userInfo!=null){
                // Only rows whose user id is above 0 show the credits block; otherwise it is made
                // INVISIBLE and keeps its space.
                if(userInfo.getUserId()>0){
                    holder.payrankitem1_ll_tangyuan.setVisibility(View.VISIBLE);
                }else{
                    holder.payrankitem1_ll_tangyuan.setVisibility(View.INVISIBLE);
                }
                if(!TextUtils.isEmpty(userInfo.getHeadImgUrl())){
                    holder.payrankitem1_sdv_img.setImageURI(Uri.parse(userInfo.getHeadImgUrl()));
                }else{
                    holder.payrankitem1_sdv_img.setImageURI((Uri) null);
                }
                // The name is written only when it is non-empty, so an empty nickname leaves the
                // view's current text in place.
                if(!TextUtils.isEmpty(userInfo.getNickname())){
                    holder.payrankitem1_tv_name.setText(userInfo.getNickname());
                }
                // The gender icon appears only for ids above 0. Its image comes from a
                // case-insensitive match: male, female, or a neutral icon for anything else,
                // including null or empty.
                if(userInfo.getUserId()<=0){
                    holder.payranktem1_iv_sex.setVisibility(View.GONE);
                }else{
                    holder.payranktem1_iv_sex.setVisibility(View.VISIBLE);
                }
                if(!TextUtils.isEmpty(userInfo.getGender())&&userInfo.getGender().equalsIgnoreCase("male")){
                    holder.payranktem1_iv_sex.setBackgroundResource(R.drawable.personal_boy);
                }else{
                    if(!TextUtils.isEmpty(userInfo.getGender())&&userInfo.getGender().equalsIgnoreCase("female")){
                        holder.payranktem1_iv_sex.setBackgroundResource(R.drawable.personal_girl);
                    }else{
                        holder.payranktem1_iv_sex.setBackgroundResource(R.drawable.personal_none);
                    }
                }
                // The wealth-level badge is shown with the level text when one is present, and
                // removed from the layout with GONE when it is empty.
                if(!TextUtils.isEmpty(userInfo.getWealthLV())){
                    holder.payrankitem1_tv_level.setBackgroundResource(R.drawable.weath_lv);
                    holder.payrankitem1_tv_level.setVisibility(View.VISIBLE);
                    holder.payrankitem1_tv_level.setText(userInfo.getWealthLV());
                }else{
                    holder.payrankitem1_tv_level.setVisibility(View.GONE);
                }
                // Concatenation turns the credits value into a String, so setText never receives a
                // bare number, which for an int would be read as a resource id.
                holder.payrankitem1_tv_tangyuan.setText(""+userInfo.getCredits());
            }
        }else{
            ViewType2Holder holder;
            if(null == convertView){
                holder = new ViewType2Holder();
                convertView = LayoutInflater.from(context).inflate(R.layout.payrankitem2,null);
                holder.payrankitem2_rl_main = (RelativeLayout) convertView.findViewById(R.id.payrankitem2_rl_main);
                holder.payrankitem2_iv_top_line = (ImageView) convertView.findViewById(R.id.payrankitem2_iv_top_line);
                holder.payrankitem2_tv_rank = (TextView) convertView.findViewById(R.id.payrankitem2_tv_rank);
                holder.payrankitem2_sdv_img = (SimpleDraweeView) convertView.findViewById(R.id.payrankitem2_sdv_img);
                holder.payrankitem2_tv_name = (TextView) convertView.findViewById(R.id.payrankitem2_tv_name);
                holder.payranktem2_iv_sex = (ImageView) convertView.findViewById(R.id.payranktem2_iv_sex);
                holder.payrankitem2_tv_level = (TextView) convertView.findViewById(R.id.payrankitem2_tv_level);
                holder.payrankitem2_tv_tangyuan = (TextView) convertView.findViewById(R.id.payrankitem2_tv_tangyuan);
                holder.payrankitem2_iv_tangyuan = (ImageView) convertView.findViewById(R.id.payrankitem2_iv_tangyuan);
                holder.payrankitem2_ll_tangyuan = (LinearLayout) convertView.findViewById(R.id.payrankitem2_ll_tangyuan);
                convertView.setTag(holder);
            }else{
                holder = (ViewType2Holder) convertView.getTag();
            }
            // Reset to GONE first because the row may be recycled from position 3. Only position
            // 3, the first row below the podium, shows the top line.
            holder.payrankitem2_iv_top_line.setVisibility(View.GONE);
            if(3 == position){
                holder.payrankitem2_iv_top_line.setVisibility(View.VISIBLE);
            }
            if(isArtist){
                holder.payrankitem2_iv_tangyuan.setBackgroundResource(R.drawable.payrank_tangyuan);
            }else{
                holder.payrankitem2_iv_tangyuan.setBackgroundResource(R.drawable.payrank_yuandou);
            }
            UserInfo userInfo = getItem(position);
            if(userInfo!=null){
                // Ranks are one-based on screen: position 3 gives index 4 and the label NO4.
                int index = position+1;
                // Unlike the podium rows, these rows hide the credits block with GONE when the id
                // is not above 0, which removes its space.
                if(userInfo.getUserId()>0){
                    holder.payrankitem2_ll_tangyuan.setVisibility(View.VISIBLE);
                }else{
                    holder.payrankitem2_ll_tangyuan.setVisibility(View.GONE);
                }
                if(userInfo.getUserId()<=0){
                    holder.payranktem2_iv_sex.setVisibility(View.GONE);
                }else{
                    holder.payranktem2_iv_sex.setVisibility(View.VISIBLE);
                }
                holder.payrankitem2_tv_rank.setText("NO"+index);
                if(!TextUtils.isEmpty(userInfo.getHeadImgUrl())){
                    holder.payrankitem2_sdv_img.setImageURI(Uri.parse(userInfo.getHeadImgUrl()));
                }else{
                    holder.payrankitem2_sdv_img.setImageURI((Uri) null);
                }
                if(!TextUtils.isEmpty(userInfo.getNickname())){
                    holder.payrankitem2_tv_name.setText(userInfo.getNickname());
                }
                if(!TextUtils.isEmpty(userInfo.getGender())&&userInfo.getGender().equalsIgnoreCase("male")){
                    holder.payranktem2_iv_sex.setBackgroundResource(R.drawable.personal_boy);
                }else{
                    if(!TextUtils.isEmpty(userInfo.getGender())&&userInfo.getGender().equalsIgnoreCase("female")){
                        holder.payranktem2_iv_sex.setBackgroundResource(R.drawable.personal_girl);
                    }else{
                        holder.payranktem2_iv_sex.setBackgroundResource(R.drawable.personal_none);
                    }
                }
                if(!TextUtils.isEmpty(userInfo.getWealthLV())){
                    holder.payrankitem2_tv_level.setBackgroundResource(R.drawable.weath_lv);
                    holder.payrankitem2_tv_level.setVisibility(View.VISIBLE);
                    holder.payrankitem2_tv_level.setText(userInfo.getWealthLV());
                }else{
                    holder.payrankitem2_tv_level.setVisibility(View.GONE);
                }
                holder.payrankitem2_tv_tangyuan.setText(""+userInfo.getCredits());
            }
        }
        return convertView;
    }

    /**
     * Child views of the payrankitem1 layout, looked up once when a podium row is inflated and
     * reused on every later bind.
     */
    static class ViewType1Holder{
        RelativeLayout payrankitem1_rl_main;
        ImageView payrankitem1_iv_rank;
        ImageView payrankitem1_iv_head;
        SimpleDraweeView payrankitem1_sdv_img;
        ImageView payrankitem1_iv_bottom;
        TextView payrankitem1_tv_name;
        ImageView payranktem1_iv_sex;
        TextView payrankitem1_tv_level;
        TextView payrankitem1_tv_tangyuan;
        ImageView payrankitem1_iv_tangyuan;
        LinearLayout payrankitem1_ll_tangyuan;
    }

    /**
     * Child views of the payrankitem2 layout, looked up once when a plain row is inflated and
     * reused on every later bind.
     */
    static class ViewType2Holder{
        RelativeLayout payrankitem2_rl_main;
        ImageView payrankitem2_iv_top_line;
        TextView payrankitem2_tv_rank;
        SimpleDraweeView payrankitem2_sdv_img;
        TextView payrankitem2_tv_name;
        ImageView payranktem2_iv_sex;
        TextView payrankitem2_tv_level;
        TextView payrankitem2_tv_tangyuan;
        ImageView payrankitem2_iv_tangyuan;
        LinearLayout payrankitem2_ll_tangyuan;
    }
}
