/*
 * Runs a timed banner carousel: a ViewPager of Banner images with a dot indicator and a title
 * line, inflated from view_banner_layout2 with images stretched by FIT_XY. It takes its click and
 * image-loading interfaces from BannerView. setData fills the shared list and wires up the
 * adapter, whose loading events then stop or start the timer. cycleRunnable, startCycle and the
 * window attach hooks share one Handler and the cycleStarted flag, so paging pauses while the view
 * is off screen and resumes when it returns.
 */
package com.elrivio.textile.nest.xpark.ui.view.custom.banner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.model.product.Banner;
import com.elrivio.textile.nest.xpark.ui.adapter.ActionBannerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BannerView2 extends RelativeLayout {
    private ViewPager view_pager;
    private PageIndicator view_page_flow_indicator;

    private TextView view_page_text_title;

    private ActionBannerAdapter bannerAdapter;

    /**
     * Passed to the adapter in initUI and edited in place by setData, so the pager and this view
     * read the same banners.
     */
    private List<Banner> bannerList = new ArrayList<>();

    /**
     * Posts to the Looper of the thread that creates the view; steps run there and move the pager.
     */
    private Handler handler = new Handler();
    private long BANNER_CYCLE_TIME = 3000;
    /**
     * Next page for the timer to show; both the timer and onPageSelected write it.
     */
    private int currentBannerViewIndex = 0;

    private boolean isCycle = true;
    /**
     * True from a start request until stopCycle runs, whether or not a step is queued.
     */
    private boolean cycleStarted = false;

    public BannerView2(Context context) {
        super(context);
        initUI(context);
    }

    public BannerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public BannerView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI(context);
    }

    private void initUI(Context c) {
        inflate(c, R.layout.view_banner_layout2, this);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        view_page_text_title = (TextView) findViewById(R.id.view_page_text_title);
        view_page_flow_indicator = (PageIndicator) findViewById(R.id.view_page_flow_indicator);
        view_page_flow_indicator.setDotDrawable(getResources().getDrawable(R.drawable.selector_view_page_indicator));

        // FIT_XY stretches each image to the page bounds, ignoring its aspect ratio.
        bannerAdapter = new ActionBannerAdapter(bannerList, c, ImageView.ScaleType.FIT_XY);
        view_pager.setAdapter(bannerAdapter);
    }

    public void setCycleTime(long millis) {
        BANNER_CYCLE_TIME = millis;
    }

    public void setCycle(boolean cycle) {
        isCycle = cycle;
    }

    public void setImageDefaultOption(int defaultOptionResId) {
        bannerAdapter.setDefaultOption(defaultOptionResId);
    }

    public void setData(List<Banner> banners, BannerView.ViewPageCallback callback) {
        // A null or empty list is ignored, and the current content is left as it is.
        if (banners == null || banners.isEmpty()) {
            return;
        }
        bannerList.clear();
        bannerList.addAll(banners);

        int count = banners.size();
        // A single banner hides the indicator as INVISIBLE, which keeps its space; four banners,
        // for example, show four dots.
        if (count > 1) {
            view_page_flow_indicator.setVisibility(VISIBLE);
            view_page_flow_indicator.setDotCount(count);
        } else {
            view_page_flow_indicator.setVisibility(INVISIBLE);
        }

        view_pager.setOnPageChangeListener(onPageChangeListener);
        bannerAdapter.setCallback(callback);
        // This listener is the only outside path to startCycle, so without it the carousel would
        // never advance on its own.
        bannerAdapter.setImageloadingCallback(imageLoadingCallback);
        bannerAdapter.notifyDataSetChanged();
        // Only the first banner decides whether the title line is shown at all; a GONE title stays
        // GONE when later pages are selected.
        if (TextUtils.isEmpty(bannerList.get(0).getInfoTitle())) {
            view_page_text_title.setVisibility(GONE);
        } else {
            view_page_text_title.setVisibility(VISIBLE);
            view_page_text_title.setText("");
            view_page_text_title.setText(bannerList.get(0).getInfoTitle());
        }
    }

    private void startCycle() {
        if (isCycle) {
            // Removing first keeps only one step pending at a time. While detached only the flag
            // is kept; attaching posts the step.
            handler.removeCallbacks(cycleRunnable);
            cycleStarted = true;
            if (isAttachedToWindow()) {
                handler.postDelayed(cycleRunnable, BANNER_CYCLE_TIME);
            }
        }
    }

    private void stopCycle() {
        handler.removeCallbacks(cycleRunnable);
        cycleStarted = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a cycle that was requested while detached or cut off by a detach; if stopCycle
        // ran last, nothing restarts.
        if (cycleStarted) {
            startCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the step keeps it from running after the view leaves the window, while the flag
        // is kept for reattaching.
        handler.removeCallbacks(cycleRunnable);
        super.onDetachedFromWindow();
    }


    /**
     * Moves the banner view pager on to the next page in a cycle.
     */
    private Runnable cycleRunnable = new Runnable() {
        @Override
        public void run() {
            view_pager.setCurrentItem(currentBannerViewIndex, true);
            currentBannerViewIndex++;
            // Wraps at the dot count: with four dots the index runs 0, 1, 2, 3 and then back to 0.
            if (currentBannerViewIndex == view_page_flow_indicator.getDotCount()) {
                currentBannerViewIndex = 0;
            }
            startCycle();
        }
    };

    /**
     * Pager OnPageChangeListener, the listener helps switch dots and texts when pages switched
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            view_page_flow_indicator.setActiveDot(position);
            view_page_text_title.setText("");
            view_page_text_title.setText(bannerList.get(position).getInfoTitle());
            // Syncing the index to the selected page lets the timer carry on from wherever a
            // manual swipe left the pager.
            currentBannerViewIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private BannerView.ImageLoadingListener imageLoadingCallback = new BannerView.ImageLoadingListener() {
        @Override
        public void onLoadingStarted() {
            // Loading start clears any pending step and the flag, so paging waits until a finish
            // or failure event arrives.
            stopCycle();
        }

        @Override
        public void onLoadingFailed() {
            startCycle();
        }

        @Override
        public void onLoadingComplete() {
            startCycle();
        }
    };

}
