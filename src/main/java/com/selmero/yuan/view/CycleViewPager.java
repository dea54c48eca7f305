/*
 * A fragment whose view is a ViewPager built in code, with one SimpleDraweeView per banner.
 * mBanners is shared: setmADBannerDataBanners replaces its contents, and both the adapter and the
 * cycling runnable read it. onCreateView starts a self-reposting runnable that turns a page every
 * CYCLE_DELAY ms. onDestroyView stops it and drops the pager, so banners set while no view exists
 * are kept for the next onCreateView.
 */
package com.selmero.yuan.view;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selmero.yuan.activity.WebActivity;
import com.selmero.yuan.entity.ADBannerDataBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: one image a page, turning to the next page every few seconds and back to the first
 * after the last. A click on a banner with a link opens it in WebActivity under the banner's
 * title. The pages come from setmADBannerDataBanners, before or after the view exists.
 */
public class CycleViewPager extends Fragment {
    /**
     * Milliseconds between page turns, so each page stays four seconds.
     */
    private static final int CYCLE_DELAY = 4000;

    /**
     * The caller's list is copied in, so later changes to that list do not reach the pager.
     */
    private final List<ADBannerDataBanner> mBanners = new ArrayList<ADBannerDataBanner>();
    private ViewPager mViewPager;
    private CycleViewPagerHandler mHandler;

    private final Runnable mCycle = new Runnable() {
        @Override
        public void run() {
            // With zero or one banner no page turns, but the runnable keeps reposting, so cycling
            // starts once more banners arrive.
            if (mViewPager != null && mBanners.size() > 1) {
                // Wraps to the first page: with 3 banners, page 2 goes to (2 + 1) % 3 = 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mBanners.size());
            }
            mHandler.postDelayed(this, CYCLE_DELAY);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewPager = new ViewPager(getActivity());
        mViewPager.setAdapter(new BannerAdapter());
        mHandler = new CycleViewPagerHandler(getActivity());
        mHandler.postDelayed(mCycle, CYCLE_DELAY);
        return mViewPager;
    }

    @Override
    public void onDestroyView() {
        // Without this removal the runnable would keep reposting after the pager is gone.
        mHandler.removeCallbacks(mCycle);
        mViewPager = null;
        super.onDestroyView();
    }

    public void setmADBannerDataBanners(List<ADBannerDataBanner> banners) {
        mBanners.clear();
        mBanners.addAll(banners);
        // Before the view exists only the list is filled; the adapter made in onCreateView reads
        // it later.
        if (mViewPager != null) {
            mViewPager.getAdapter().notifyDataSetChanged();
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mBanners.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // redraw every page when the banners change
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ADBannerDataBanner banner = mBanners.get(position);
            SimpleDraweeView image = new SimpleDraweeView(container.getContext());
            if (!TextUtils.isEmpty(banner.getImgUrl())) {
                image.setImageURI(Uri.parse(banner.getImgUrl()));
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty link makes the click do nothing; an empty image URL leaves the page
                    // blank.
                    if (!TextUtils.isEmpty(banner.getHrefUrl())) {
                        startActivity(new Intent(getActivity(), WebActivity.class)
                                .putExtra(WebActivity.WEB_TITLE, banner.getTitle())
                                .putExtra(WebActivity.WEB_URL, banner.getHrefUrl()));
                    }
                }
            });
            // The returned view is the page key: isViewFromObject compares by identity, and
            // destroyItem removes that same view.
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
