/*
 * Shows one page of gifts in a grid and highlights the gift the user taps. The host fills the
 * shared list through setGiftList and tags the page with setPageMark. A tap reports the page
 * number, the position and the gift to mSelectedInterface. clearSelectedMark removes the
 * highlight. updateFreeGiftInfo rewrites the owned count of the first free gift in place.
 */
package com.selmero.yuan.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaviro.yinyuestage.Base.BaseFragment;
import com.selmero.yuan.R;
import com.selmero.yuan.base.CommonAdapter;
import com.selmero.yuan.base.ViewHolder;
import com.selmero.yuan.entity.GiftListDataGifts;
import com.selmero.yuan.imp.GiftViewPagerSelectedInterFace;

import java.util.ArrayList;
import java.util.List;

/**
 * des:礼物列表中的每个页面
 */

public class GiftListFragment extends BaseFragment{

    private CommonAdapter<GiftListDataGifts> commonAdapter;
    private GridView gv_gift_list;
    /**
     * This single list instance is handed to the adapter; setGiftList and updateFreeGiftInfo
     * change it in place, so the adapter always reads the current contents.
     */
    private List<GiftListDataGifts> livesResultLives = new ArrayList<>();
    private View view;
    /**
     * Sent back with each selection so the host can tell which page a position belongs to.
     */
    private int pageMark;//是第几页
    @Override
    protected View initialize(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        view = layoutInflater.inflate(R.layout.fragment_gift_page,viewGroup,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gv_gift_list = (GridView) view.findViewById(R.id.gv_gift_list);
        gv_gift_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The listener is told before the highlight changes, and the view is then redrawn
                // with the new selected border.
                if(mSelectedInterface != null){
                    mSelectedInterface.selected(pageMark,position,livesResultLives.get(position));
                }
                commonAdapter.setSelectedPosition(position);
                commonAdapter.notifyDataSetInvalidated();
            }

        });
        // The adapter is created only once, so its selected position survives when the view is
        // rebuilt.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<GiftListDataGifts>(getActivity(), R.layout.gift_gv_item, livesResultLives){
                // -1 means no gift is selected; clearSelectedMark returns the adapter to this
                // value.
                private int selectedPosition = -1;

                @Override
                public void setSelectedPosition(int selectedPosition) {
                    this.selectedPosition = selectedPosition;
                }

                @Override
                public void convert(ViewHolder holder, GiftListDataGifts item, int pos) {
                    // The batch marker shows only when batchCnt is above 1. INVISIBLE keeps its
                    // space, so the layout does not shift.
                    holder.getView(R.id.iv_succession).setVisibility(item.getBatchCnt() > 1 ? View.VISIBLE : View.INVISIBLE);
                    SimpleDraweeView sdv = holder.getView(R.id.iv_onion);
                        sdv.setImageURI(Uri.parse(item.getImgUrl()));

                    // Grid cells are recycled, so each bind sets the background again; otherwise a
                    // reused cell could keep another item's selected border.
                    if (selectedPosition != -1) {
                        if(pos == selectedPosition){
                            holder.getmConvertView().setBackgroundResource(R.drawable.item_border_selected );
                        }else {
                            holder.getmConvertView().setBackgroundResource(R.drawable.item_border );
                        }
                    }
                    else {
                        holder.getmConvertView().setBackgroundResource(R.drawable.item_border);
                    }
                    // A price above 0 shows experience, price and the bean icon. A price of 0
                    // shows an activity value and the owned count, for example freeTimes 3 gives
                    // "拥有3个". A negative price sets none of these views.
                    if (item.getPrice() > 0) {
                        TextView tv = holder.getView(R.id.tv_value);
                        tv.setText(String.format("+%d经验",item.getExp()));

                        TextView tvBeanCount = holder.getView(R.id.tv_bean_count);
                        tvBeanCount.setText(String.valueOf(item.getPrice()));

                        holder.getView(R.id.iv_yuan_bean_icon).setVisibility(View.VISIBLE);
                    } else if (item.getPrice() == 0){
                        TextView tv = holder.getView(R.id.tv_value);
                        tv.setText(String.format("+%d活跃值",item.getExp()));
                        TextView tvBeanCount = holder.getView(R.id.tv_bean_count);
                        tvBeanCount.setText("拥有" + String.valueOf(item.getFreeTimes()) + "个");
                        holder.getView(R.id.iv_yuan_bean_icon).setVisibility(View.GONE);
                    }
                }

                @Override
                public void init() {

                }
            };
        }

        gv_gift_list.setAdapter(commonAdapter);
        // setGiftList does not notify the adapter, so this refresh shows any gifts supplied before
        // the view existed.
        commonAdapter.notifyDataSetChanged();
    }
    /**
     * Copies the gifts into the existing list without notifying the adapter. Passing null makes
     * addAll throw a NullPointerException.
     */
    public void setGiftList(ArrayList<GiftListDataGifts> giftList) {
        this.livesResultLives.clear();
        this.livesResultLives.addAll(giftList);
    }

    private GiftViewPagerSelectedInterFace mSelectedInterface;


    public int getPageMark() {
        return pageMark;
    }

    public void setPageMark(int pageMark) {
        this.pageMark = pageMark;
    }

    public GiftViewPagerSelectedInterFace getmSelectedInterface() {
        return mSelectedInterface;
    }

    public void setmSelectedInterface(GiftViewPagerSelectedInterFace mSelectedInterface) {
        this.mSelectedInterface = mSelectedInterface;
    }

    /**
     * Does nothing before onViewCreated has created the adapter.
     */
    public void clearSelectedMark(){
        if(commonAdapter != null) {
            commonAdapter.setSelectedPosition(-1);
            commonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新免费礼物的数量
     * @param freeGiftNum 免费礼物数量
     */
    public void updateFreeGiftInfo(long freeGiftNum){
        // Only the first gift priced 0 is updated and the loop then stops. For prices [10, 0, 0],
        // only index 1 gets the new count.
        if(livesResultLives != null && livesResultLives.size() > 0){
            for (int i = 0; i < livesResultLives.size(); i++){
                if(livesResultLives.get(i).getPrice() == 0) {
                    livesResultLives.get(i).setFreeTimes(freeGiftNum);
                    if(commonAdapter != null) commonAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
