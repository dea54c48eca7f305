package com.selmero.yuan.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.yinyuestage.entity.MsgGroupEntity;
import com.selmero.yuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for message group rows. Each row has an image, a title, an intro and an unread marker.
 */
public class MsgGroupAdapter extends BaseAdapter {
    private Context context;
    private List<MsgGroupEntity> list;

    public MsgGroupAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<MsgGroupEntity>();
    }

    /**
     * Null or empty input returns without notifying, so an empty refresh keeps the current rows.
     * isMore appends; otherwise the rows are replaced.
     */
    public void setList(List<MsgGroupEntity> ulist, boolean isMore) {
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
     * Returns the live backing list. Outside changes show only after notifyDataSetChanged.
     */
    public List<MsgGroupEntity> getList() {
        return this.list;
    }

    @Override
    public int getCount() {
        return list != null ? this.list.size() : 0;
    }

    @Override
    public MsgGroupEntity getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row keeps its ViewHolder in its tag, so the lookups run once per inflated
        // row.
        if(convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.msg_group_item, null);
            viewHolder.img = (SimpleDraweeView) convertView.findViewById(R.id.msg_group_sdv_img);
            viewHolder.unread = (ImageView) convertView.findViewById(R.id.msg_group_iv_notice);
            viewHolder.title = (TextView) convertView.findViewById(R.id.msg_group_tv_title);
            viewHolder.sex = (ImageView) convertView.findViewById(R.id.msg_group_iv_sex);
            viewHolder.level = (TextView) convertView.findViewById(R.id.msg_group_tv_level);
            viewHolder.content = (TextView) convertView.findViewById(R.id.msg_group_tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MsgGroupEntity item = getItem(position);
        if(item != null) {
            if(!TextUtils.isEmpty(item.getImgUrl())) {
                viewHolder.img.setImageURI(Uri.parse(item.getImgUrl()));
            } else {
                viewHolder.img.setImageURI((Uri) null);
            }
            if (!TextUtils.isEmpty(item.getTitle())) {
                viewHolder.title.setText(item.getTitle());
            } else {
                viewHolder.title.setText("");
            }
            if(!TextUtils.isEmpty(item.getIntro())) {
                viewHolder.content.setText(item.getIntro());
            } else {
                viewHolder.content.setText("");
            }
            // An unread count above zero shows the marker, and zero or below hides it. Both
            // branches set visibility, so a recycled row never carries over the previous marker
            // state.
            if(item.getUnread() > 0) {
                viewHolder.unread.setVisibility(View.VISIBLE);
            } else {
                viewHolder.unread.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        SimpleDraweeView img;
        ImageView unread;
        TextView title;
        ImageView sex;
        TextView level;
        TextView content;
    }
}
