/*
 * Feeds a list view with message-detail rows held in an in-memory list. setList replaces or
 * appends entries and triggers a redraw, and getCount and getItem read that same list. getView
 * inflates msg_detail_item only when no row is available for reuse, caching its avatar, time and
 * content views in a ViewHolder stored as the view tag, and then binds one entry.
 */
package com.selmero.yuan.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.yinyuestage.entity.MsgDetailEntity;
import com.selmero.yuan.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MsgDetailAdapter extends BaseAdapter {
    private Context context;
    private List<MsgDetailEntity> list;

    public MsgDetailAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<MsgDetailEntity>();
    }

    /**
     * Null or empty input returns before touching the list or notifying, so an empty result never
     * clears rows already shown. isMore true appends after the existing rows; false replaces them.
     */
    public void setList(List<MsgDetailEntity> ulist, boolean isMore) {
        if(ulist == null || ulist.isEmpty()) {
            return;
        }
        if(isMore) {
            this.list.addAll(ulist);
        } else {
            this.list.clear();
            this.list.addAll(ulist);
        }
        notifyDataSetChanged();
    }

    /**
     * Hands out the backing list itself, so changes made through it are not followed by
     * notifyDataSetChanged.
     */
    public List<MsgDetailEntity> getList() {
        return this.list;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public MsgDetailEntity getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means there is no row to reuse; otherwise the holder set as its tag
        // here is read back, which avoids repeating the findViewById lookups.
        if(null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.msg_detail_item, null);
            viewHolder.img = (SimpleDraweeView) convertView.findViewById(R.id.msg_detail_sdv_img);
            viewHolder.time = (TextView) convertView.findViewById(R.id.msg_detail_tv_time);
            viewHolder.content = (TextView) convertView.findViewById(R.id.msg_detail_tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MsgDetailEntity item = getItem(position);
        if(item != null) {
            if (!TextUtils.isEmpty(item.getHeadImgUrl())) {
                viewHolder.img.setImageURI(Uri.parse(item.getHeadImgUrl()));
            } else {
                // Clearing the image keeps a recycled row from showing the previous entry's
                // avatar.
                viewHolder.img.setImageURI((Uri) null);
            }
            // A createAt of 0 is treated as having no time and hides the label. Any other value is
            // read as epoch milliseconds and formatted in the default time zone.
            if(item.getCreateAt() != 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                String time = sdf.format(new Date(item.getCreateAt()));
                viewHolder.time.setVisibility(View.VISIBLE);
                viewHolder.time.setText(time);
            } else {
                viewHolder.time.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getContent())) {
                viewHolder.content.setText(item.getContent());
            } else {
                viewHolder.content.setText("");
            }
        }
        return convertView;
    }

    static class ViewHolder {
        SimpleDraweeView img;
        TextView time;
        TextView content;
    }
}
