package com.selmero.yuan.view;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selmero.yuan.R;
import com.selmero.yuan.entity.LastestRecommandDataEvents;
import com.selmero.yuan.view.viewholders.CountHeaderViewHolder;
import com.selmero.yuan.view.viewholders.CountItemViewHolder;

import java.util.List;

/**
 * The newest feed in sections: each section is a header (its intro and a "more" link) followed
 * by its entries. MoreListener hears a click on an entry (section, index in the section) or on
 * a section's "more" (section). The list is read at each bind, so the caller refills it in place
 * and calls notifyDataSetChanged.
 */
public class CountSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public interface MoreListener {
        void onItemClick(int section, int position);

        void onMoreItemClick(int section);
    }

    private final Activity mActivity;
    private final List<LastestRecommandDataEvents> mSections;
    private final MoreListener mMoreListener;

    public CountSectionAdapter(Activity activity, List<LastestRecommandDataEvents> sections, MoreListener moreListener) {
        mActivity = activity;
        mSections = sections;
        mMoreListener = moreListener;
    }

    /** Section and index in it of an adapter position; index -1 is the section's header. */
    private int[] locate(int position) {
        for (int section = 0; section < mSections.size(); section++) {
            int size = mSections.get(section).getList().length;
            if (position <= size) {
                return new int[]{section, position - 1};
            }
            position -= size + 1;
        }
        throw new IndexOutOfBoundsException();
    }

    public boolean isHeader(int position) {
        return locate(position)[1] == -1;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (LastestRecommandDataEvents section : mSections) {
            count += section.getList().length + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        if (viewType == TYPE_HEADER) {
            return new CountHeaderViewHolder(inflater.inflate(R.layout.count_section_header, parent, false), mMoreListener);
        }
        return new CountItemViewHolder(inflater.inflate(R.layout.count_section_item, parent, false), mMoreListener, mActivity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        LastestRecommandDataEvents section = mSections.get(at[0]);
        if (at[1] == -1) {
            ((CountHeaderViewHolder) holder).render(section, at[0]);
        } else {
            ((CountItemViewHolder) holder).render(section.getList()[at[1]], at[0], at[1]);
        }
    }
}
