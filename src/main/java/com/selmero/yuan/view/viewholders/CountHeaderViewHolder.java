/*
 * Row holder for section headers in the count list. The constructor binds the title and more views
 * and keeps the adapter's listener. Each render call sets the title from the event's intro and
 * rebinds the more button to report that section index.
 */
package com.selmero.yuan.view.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selmero.yuan.R;
import com.selmero.yuan.entity.LastestRecommandDataEvents;
import com.selmero.yuan.view.CountSectionAdapter;

public class CountHeaderViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.title)
    TextView textView;                  //标题－－直播，点播

    @Bind(R.id.tv_more)
    TextView textMore;                  //更多

    CountSectionAdapter.MoreListener moreListener;

    public CountHeaderViewHolder(View itemView, CountSectionAdapter.MoreListener moreListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.moreListener = moreListener;
    }

    /**
     * The click listener is replaced on every call, so a recycled header always reports the
     * section from its latest render rather than an earlier one.
     */
    public void render(LastestRecommandDataEvents text, final int section) {
        textView.setText(text.getIntro());
        textMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreListener.onMoreItemClick(section);
            }
        });
    }
}
