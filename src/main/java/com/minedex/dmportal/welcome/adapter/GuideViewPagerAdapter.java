/*
 * Serves a fixed list of ImageViews as ViewPager pages. Instantiating a page adds its view to the
 * container and destroying a page removes it. The view itself serves as the page key.
 */
package com.minedex.dmportal.welcome.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class GuideViewPagerAdapter extends PagerAdapter {

    private List<ImageView> views;

    public GuideViewPagerAdapter(List<ImageView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return views != null ? views.size() : 0;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(views.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The page is inserted at child index 0. Its position in the pager comes from the
        // ViewPager, not from this order.
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This identity check works because instantiateItem returns the view itself as the key.
        return view == object;
    }

}
