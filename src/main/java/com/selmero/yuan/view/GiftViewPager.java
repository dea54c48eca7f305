package com.selmero.yuan.view;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selmero.yuan.R;
import com.selmero.yuan.commonutils.CommonUtils;
import com.selmero.yuan.entity.GiftListDataGifts;
import com.selmero.yuan.fragment.GiftListFragment;
import com.selmero.yuan.imp.GiftViewPagerSelectedInterFace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The gift panel of a room: pages of gifts (GiftListFragment, PAGE_SIZE each), the user's
 * credits and a send button. Send hands the chosen gift to the screen, which must be a
 * GiftSender: haveCredits(price, true) first, then sendGift(gift, batchMsg). A gift that can
 * be sent in a row (batchCnt > 1) turns the button into a combo for COMBO_TIME: each tap sends
 * it again under the same batchMsg; clearCircle() ends the combo.
 */
public class GiftViewPager extends Fragment implements GiftViewPagerSelectedInterFace, View.OnClickListener {
    private static final int PAGE_SIZE = 8;
    private static final int COMBO_TIME = 3000;

    /** The screen a gift is sent from. */
    public interface GiftSender {
        boolean haveCredits(long price, boolean isGiftAction);

        void sendGift(GiftListDataGifts gift, String batchMsg);
    }

    private final List<GiftListFragment> mPages = new ArrayList<GiftListFragment>();
    private final Handler mHandler = new Handler();
    private ViewPager mViewPager;
    private TextView mCreditsTv;
    private Button mSendBtn;
    private long mCredits;
    private GiftListDataGifts mSelectedGift;
    private String mBatchMsg;

    private final Runnable mComboEnd = new Runnable() {
        @Override
        public void run() {
            clearCircle();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gift_view_pager, container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.gift_vp);
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mPages.get(position);
            }

            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public int getItemPosition(Object object) {
                return PagerAdapter.POSITION_NONE;
            }
        });
        mCreditsTv = (TextView) view.findViewById(R.id.gift_tv_credits);
        mSendBtn = (Button) view.findViewById(R.id.gift_btn_send);
        mSendBtn.setOnClickListener(this);
        setmCredits(mCredits);
        clearCircle();
        return view;
    }

    @Override
    public void onDestroyView() {
        mHandler.removeCallbacks(mComboEnd);
        super.onDestroyView();
    }

    /** Fills the pages with the gifts, PAGE_SIZE a page. */
    public void setGiftListDataGifts(GiftListDataGifts[] gifts) {
        List<GiftListDataGifts> all = Arrays.asList(gifts);
        for (int page = 0; page * PAGE_SIZE < all.size(); page++) {
            if (page == mPages.size()) {
                GiftListFragment fragment = new GiftListFragment();
                fragment.setPageMark(page);
                fragment.setmSelectedInterface(this);
                mPages.add(fragment);
            }
            mPages.get(page).setGiftList(new ArrayList<GiftListDataGifts>(
                    all.subList(page * PAGE_SIZE, Math.min(all.size(), (page + 1) * PAGE_SIZE))));
        }
        while (mPages.size() > (all.size() + PAGE_SIZE - 1) / PAGE_SIZE) {
            mPages.remove(mPages.size() - 1);
        }
        if (mViewPager != null) {
            mViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    public void setmCredits(long credits) {
        mCredits = credits;
        if (mCreditsTv != null) {
            mCreditsTv.setText(getString(R.string.kit_gift_credits, credits));
        }
    }

    /** The free gift (price 0) now has count left. */
    public void updateFreeGiftInfo(int count) {
        for (GiftListFragment page : mPages) {
            page.updateFreeGiftInfo(count);
        }
    }

    /** Ends a running combo: the next send starts a new batch. */
    public void clearCircle() {
        mHandler.removeCallbacks(mComboEnd);
        mBatchMsg = null;
        if (mSendBtn != null) {
            mSendBtn.setText(R.string.kit_gift_send);
            mSendBtn.setEnabled(mSelectedGift != null);
        }
    }

    /** Ends a combo and, with clearSelected, drops the chosen gift; then shows the given page. */
    public void clearGiftState(boolean clearSelected, int page) {
        if (clearSelected) {
            mSelectedGift = null;
            for (GiftListFragment fragment : mPages) {
                fragment.clearSelectedMark();
            }
        }
        clearCircle();
        if (mViewPager != null && page < mPages.size()) {
            mViewPager.setCurrentItem(page);
        }
    }

    /** A gift was tapped on page index: it becomes the chosen one, marked on that page only. */
    @Override
    public void selected(int index, int position, GiftListDataGifts gift) {
        for (GiftListFragment fragment : mPages) {
            if (fragment.getPageMark() != index) {
                fragment.clearSelectedMark();
            }
        }
        mSelectedGift = gift;
        clearCircle();
    }

    @Override
    public void onClick(View v) {
        GiftSender sender = (GiftSender) getActivity();
        GiftListDataGifts gift = mSelectedGift;
        if (gift == null || !sender.haveCredits(gift.getPrice(), true)) {
            return;
        }
        if (mBatchMsg == null) {
            mBatchMsg = CommonUtils.getRandomUUID();
        }
        sender.sendGift(gift, mBatchMsg);
        if (gift.getBatchCnt() > 1) {
            mSendBtn.setText(R.string.kit_gift_combo);
            mHandler.removeCallbacks(mComboEnd);
            mHandler.postDelayed(mComboEnd, COMBO_TIME);
        } else {
            mBatchMsg = null;
        }
    }
}
