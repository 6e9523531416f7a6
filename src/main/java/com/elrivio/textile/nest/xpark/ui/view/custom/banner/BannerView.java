/*
 * Shows a list of Banner objects in a ViewPager with a dot indicator and a title line, and pages
 * through them on a timer. setData copies the banners into the list the adapter was built on, sets
 * up the dots and the first title, and gives the adapter the click callback and an image-loading
 * listener. That listener drives the timer: loading start stops it, and loading finish or failure
 * starts it. startCycle, the attach and detach hooks and cycleRunnable share the Handler and the
 * cycleStarted flag, so at most one step is pending and none runs while the view is off screen.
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

public class BannerView extends RelativeLayout {
    private ViewPager view_pager;
    private PageIndicator view_page_flow_indicator;

    private TextView view_page_text_title;

    private ActionBannerAdapter bannerAdapter;

    /**
     * The adapter holds this same list object, so setData changes it in place and then notifies
     * the adapter instead of replacing it.
     */
    private List<Banner> bannerList = new ArrayList<>();

    /**
     * A Handler made without a Looper binds to the creating thread's Looper, so the view must be
     * built on the UI thread for posted steps to move the pager.
     */
    private Handler handler = new Handler();
    /**
     * Delay in milliseconds between automatic page steps; setCycleTime changes it, and the new
     * value applies from the next post.
     */
    private long BANNER_CYCLE_TIME = 3000;
    /**
     * Index of the page the next timer step shows; onPageSelected overwrites it with whatever page
     * the pager lands on.
     */
    private int currentBannerViewIndex = 0;

    private boolean isCycle = true;

    /**
     * Records that paging was requested, separately from whether a step is posted, so
     * onAttachedToWindow can resume after a detach.
     */
    private boolean cycleStarted = false;

    public BannerView(Context context) {
        super(context);
        initUI(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI(context);
    }

    private void initUI(Context c) {
        inflate(c, R.layout.view_banner_layout, this);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        view_page_text_title = (TextView) findViewById(R.id.view_page_text_title);
        view_page_flow_indicator = (PageIndicator) findViewById(R.id.view_page_flow_indicator);
        view_page_flow_indicator.setDotDrawable(getResources().getDrawable(R.drawable.selector_view_page_indicator));

        bannerAdapter = new ActionBannerAdapter(bannerList, c, ImageView.ScaleType.CENTER_CROP);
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

    public void setData(List<Banner> banners, ViewPageCallback callback) {
        // Null or empty input returns before touching anything, so the previous banners, dots and
        // title stay as they were.
        if (banners == null || banners.isEmpty()) {
            return;
        }
        bannerList.clear();
        bannerList.addAll(banners);

        int count = banners.size();
        // With one banner the indicator is hidden and the dot count is left unset. Two or more
        // banners show one dot each; for example, five banners give five dots.
        if (count > 1) {
            view_page_flow_indicator.setVisibility(VISIBLE);
            view_page_flow_indicator.setDotCount(count);
        } else {
            view_page_flow_indicator.setVisibility(INVISIBLE);
        }

        view_pager.setOnPageChangeListener(onPageChangeListener);
        bannerAdapter.setCallback(callback);
        // Without this listener nothing calls startCycle, so paging starts only once the adapter
        // reports an image load ending or failing.
        bannerAdapter.setImageloadingCallback(imageLoadingCallback);
        bannerAdapter.notifyDataSetChanged();
        // Only the first banner decides whether the title line is shown. An empty title hides it
        // with GONE, and later page changes set its text without changing that visibility.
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
            // Removing first keeps at most one step pending, so repeated load callbacks do not
            // speed up paging. While detached only the flag is kept; attaching posts the step.
            handler.removeCallbacks(cycleRunnable);
            cycleStarted = true;
            if (isAttachedToWindow()) {
                handler.postDelayed(cycleRunnable, BANNER_CYCLE_TIME);
            }
        }
    }

    private void stopCycle() {
        // Clearing the flag as well keeps onAttachedToWindow from restarting paging while an image
        // is loading.
        handler.removeCallbacks(cycleRunnable);
        cycleStarted = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cycleStarted) {
            startCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the pending step is removed and cycleStarted stays set, so reattaching picks paging
        // up again.
        handler.removeCallbacks(cycleRunnable);
        super.onDetachedFromWindow();
    }


    /**
     * Moves the banner view pager on to the next page in a cycle.
     */
    private Runnable cycleRunnable = new Runnable() {
        @Override
        public void run() {
            // Traced with three dots: index 2 is shown, becomes 3, matches the dot count and wraps
            // to 0, so the next step goes back to the first page.
            view_pager.setCurrentItem(currentBannerViewIndex, true);
            currentBannerViewIndex++;
            if (currentBannerViewIndex == view_page_flow_indicator.getDotCount()) {
                currentBannerViewIndex = 0;
            }
            // Rescheduling from inside the step keeps the loop going until stopCycle or a detach
            // removes it.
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
            // The position indexes bannerList directly, so the adapter's page count has to match
            // the list size.
            view_page_text_title.setText(bannerList.get(position).getInfoTitle());
            currentBannerViewIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public interface ViewPageCallback {
        void onViewPageItemClick(Banner banner);
    }

    public interface ImageLoadingListener {
        void onLoadingStarted();

        void onLoadingFailed();

        void onLoadingComplete();
    }

    private ImageLoadingListener imageLoadingCallback = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted() {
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
