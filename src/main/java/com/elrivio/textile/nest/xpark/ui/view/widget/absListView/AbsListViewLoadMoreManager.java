/*
 * Makes an AbsListView load pages. It sets itself as the list's scroll listener, inflates a footer
 * that holds a progress bar, and calls OnLoadMoreListener when the user scrolls to the end. Each
 * scroll event also goes to an optional second listener, and the shared image loader is paused
 * while the list moves. A new load starts only while mIsLoadingMore is false, so the caller must
 * call onLoadMoreComplete after each load or no further page is requested.
 */
package com.elrivio.textile.nest.xpark.ui.view.widget.absListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.utils.UIL;

public class AbsListViewLoadMoreManager implements OnScrollListener {

    /**
     * Set when a load starts and cleared only by onLoadMoreComplete, so no new load is triggered
     * while the end of the list stays in view.
     */
    private boolean mIsLoadingMore = false;
    /**
     * Holds the last state passed to onScrollStateChanged. It starts at 0, which is
     * SCROLL_STATE_IDLE, so no load can fire before the first scroll gesture.
     */
    private int mCurrentScrollState;

    private LayoutInflater mInflater;
    private RelativeLayout mFooterView;

    private OnScrollListener mOnScrollListener;
    private OnLoadMoreListener mOnLoadMoreListener;

    private ProgressBar mProgressBarLoadMore;

    private Context context;

    public AbsListViewLoadMoreManager(AbsListView listview, Context context) {
        this.context = context;
        init(context, listview);
    }

    private void init(Context context, AbsListView listview) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFooterView = (RelativeLayout) mInflater.inflate(R.layout.view_load_more_footer, null);
        mProgressBarLoadMore = (ProgressBar) mFooterView.findViewById(R.id.load_more_progressBar);

        // Replaces any scroll listener already on the list. A second listener must be given
        // through setOnScrollListener to keep getting events.
        listview.setOnScrollListener(this);
        // Only ListView gets the footer attached here. For other AbsListView types the footer is
        // built and returned by getFootView but not added.
        if (listview instanceof ListView) {
            ((ListView) listview).addFooterView(mFooterView);
        }
    }

    public View getFootView() {
        return mFooterView;
    }

    public void setOnScrollListener(OnScrollListener mOnScrollListener) {
        this.mOnScrollListener = mOnScrollListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        if (mOnLoadMoreListener != null) {
            // The whole content fits on screen, so there is nothing more to page in and the
            // spinner is hidden.
            if (visibleItemCount == totalItemCount) {
                mProgressBarLoadMore.setVisibility(View.GONE);
            } else {
                // True once the last visible row reaches the end, e.g. first 10 + visible 5 >=
                // total 15.
                boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
                // Requiring a non-idle state means only a touch scroll or fling starts a load, not
                // scroll callbacks that arrive while the list is at rest.
                if (!mIsLoadingMore && loadMore && mCurrentScrollState != SCROLL_STATE_IDLE) {
                    mProgressBarLoadMore.setVisibility(View.VISIBLE);
                    mIsLoadingMore = true;
                    onLoadMore();
                }

            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            view.invalidateViews(); // 停止滚动时刷新列表
        }

        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }

        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                UIL.getImageLoader().resume();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                UIL.getImageLoader().pause();
                break;
            case SCROLL_STATE_FLING:
                UIL.getImageLoader().pause();
                break;
        }

        // Stored last so that the following onScroll calls see the new state.
        mCurrentScrollState = scrollState;

    }

    public void onLoadMore() {
        mProgressBarLoadMore.setVisibility(View.VISIBLE);

        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    public void onLoadMoreComplete() {
        mIsLoadingMore = false;
        mProgressBarLoadMore.setVisibility(View.GONE);
    }
}
