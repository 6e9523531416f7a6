/*
 * Shows a given list of ready-made views as the pages of a ViewPager. Each view is added to the
 * container when its page is created and removed when the page is destroyed.
 */
package com.elrivio.textile.nest.xpark.ui.activity.selectAlbum;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One page per preview view; after setListViews every page is rebuilt.
 */
public class AlbumPreviewAdapter extends PagerAdapter {

    private List<View> listViews;

    public AlbumPreviewAdapter(List<View> listViews) {
        this.listViews = listViews;
    }

    /**
     * Holds the new list, not a copy. The change takes effect only once notifyDataSetChanged is
     * called on this adapter.
     */
    public void setListViews(List<View> listViews) {
        this.listViews = listViews;
    }

    @Override
    public int getCount() {
        return listViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the view itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = listViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as gone on notifyDataSetChanged. The pager then
        // rebuilds all pages from the current list instead of keeping stale ones at old positions.
        return POSITION_NONE;
    }
}
