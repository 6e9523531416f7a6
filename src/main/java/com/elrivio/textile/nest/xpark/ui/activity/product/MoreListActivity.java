/*
 * Lists the products of one sort passed in the intent, with a banner header, classification tabs,
 * pull-to-refresh and load-more paging. initData requests the classifications. Their reply builds
 * the tabs, putting a synthetic "all" tab at index 0, and asks for page 1; each product page then
 * comes back as GET_HOME_PRODUCT_MORE and either replaces or extends dataList. Refresh, load-more
 * and tab selection share currentPage and currentClassify: each sets the page, then picks the
 * unfiltered or the filtered request. Refresh and load-more also post requestTimeoutTask, and
 * onLoadComplete, run on each page reply or on timeout, cancels it and ends both loading
 * indicators.
 */
package com.elrivio.textile.nest.xpark.ui.activity.product;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.ui.library.util.BitmapUtil;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.xpark.common.GlobalConstants;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.ProductMsgType;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.product.ProductClassify;
import com.elrivio.textile.nest.xpark.model.product.ProductListResult;
import com.elrivio.textile.nest.xpark.model.product.ProductSort;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.adapter.BulkShearAdapter;
import com.elrivio.textile.nest.xpark.ui.adapter.ClassifyIndicatorAdapter;
import com.elrivio.textile.nest.xpark.ui.utils.UiUtil;
import com.elrivio.textile.nest.xpark.ui.view.custom.OnTransitionDefaultSortListener;
import com.elrivio.textile.nest.xpark.ui.view.widget.absListView.AbsListViewLoadMoreManager;
import com.elrivio.textile.nest.xpark.ui.view.widget.absListView.OnLoadMoreListener;
import com.elrivio.textile.nest.xpark.utils.UIL;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class MoreListActivity extends TitleBarActivity {
    /**
     * Key of the Serializable ProductSort extra; initData uses it without a null check, and its id
     * scopes every request.
     */
    public static final String INTENT_KEY = "intent_data_key";
    private ScrollIndicatorView indicatorView;
    private View headerView;
    private PtrClassicFrameLayout mPtrFrame;
    private TextView text_empty;
    private ImageView image_banner;
    /**
     * Wraps listView and calls loadMoreListener near the end of the list; setting its listener to
     * null stops further page requests.
     */
    private AbsListViewLoadMoreManager loadMoreManagerForGrid;
    private ListView listView;
    private BulkShearAdapter gridViewAdapter;
    private ClassifyIndicatorAdapter classifyIndicatorAdapter;
    private ProductSort currentSort;
    private ProductClassify currentClassify;
    /**
     * Shared with the adapter and changed in place, so every change is followed by
     * notifyDataSetChanged.
     */
    private List<Product> dataList = new ArrayList<>();
    /**
     * Set when a pull-to-refresh request starts and cleared in onLoadComplete, so a second refresh
     * begin while one is in flight only logs.
     */
    private boolean isRefreshing = false;
    private List<ProductClassify> classifyList = new ArrayList<>();
    /**
     * One-based page number. Load-more raises it before the request, refresh and tab changes reset
     * it to 1, and a failed later page rolls it back.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }

    @Override
    protected void initTitleBar() {
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_more_list);
        headerView = View.inflate(this, R.layout.view_single_banner, null);
        image_banner = (ImageView) headerView.findViewById(R.id.image_banner);
        indicatorView = (ScrollIndicatorView) findViewById(R.id.indicatorView);
        text_empty = (TextView) findViewById(R.id.text_empty);
        classifyIndicatorAdapter = new ClassifyIndicatorAdapter(classifyList);
        indicatorView.setAdapter(classifyIndicatorAdapter);

        // Both sizes end up as 14, so selected and unselected tabs differ only in colour and the
        // bracket background.
        float selectSize, unSelectSize = 14;
        indicatorView.setScrollBar(new ColorBar(getApplicationContext(), 0, 1));
        selectSize = unSelectSize;
        int selectColor = getResources().getColor(R.color.title_bar_background);
        int unSelectColor = getResources().getColor(R.color.base_text_color_default);
        indicatorView.setOnTransitionListener(new OnTransitionDefaultSortListener().setColor(selectColor, unSelectColor).setSize(selectSize, unSelectSize));
        indicatorView.setOnItemSelectListener(titleOnItemSelectedListener);
        listView = (ListView) findViewById(R.id.list_more);
        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        listView.addHeaderView(headerView);
        loadMoreManagerForGrid = new AbsListViewLoadMoreManager(listView, this);
        loadMoreManagerForGrid.setOnScrollListener(onScrollListener);
        loadMoreManagerForGrid.setOnLoadMoreListener(loadMoreListener);
        gridViewAdapter = new BulkShearAdapter(dataList, this);
        listView.setAdapter(gridViewAdapter);

        // With setPullToRefresh(false) the refresh starts on release, and only once the pull
        // reaches 1.2 times the header height. The header stays visible while the refresh runs.
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.list_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(refreshHandler);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    private void initData() {
        currentSort = (ProductSort) getIntent().getSerializableExtra(INTENT_KEY);
        // The sort's name becomes the screen title, since initTitleBar sets nothing.
        getTitleBarView().setTitleName(currentSort.getName());
        showLoadingProgress();
        // The progress shown just above is dismissed when the classification reply arrives,
        // whatever its outcome.
        App.getInstance().getLogicManager().getProductLogic().getProductClassify(currentSort.getId());
    }

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        switch (message.what) {
            // GET_PRODUCT_CLASSIFY_LIST returns the classifications. A synthetic first tab with id 0 and code
            // "default_all" is prepended, and the rest of the class tests that code to choose the
            // unfiltered request.
            case ProductMsgType.GET_PRODUCT_CLASSIFY_LIST: {
                // On failure no tabs are built and no product page is requested, so the list stays
                // empty.
                dismissLoadingProgress();
                Bundle bundle = (Bundle) message.obj;
                boolean success = bundle.getBoolean("success");
                if (success) {
                    List<ProductClassify> result = (List<ProductClassify>) bundle.getSerializable("list");
                    classifyList.clear();
                    classifyList.add(new ProductClassify(0, "default_all", "全部"));
                    if (result != null) {
                        classifyList.addAll(result);
                    }
                    classifyIndicatorAdapter.notifyDataSetChanged();
                    // Tab 0 is the synthetic "all" tab, so the first page below is the unfiltered
                    // list; its highlight is set directly here.
                    currentClassify = classifyList.get(0);
                    indicatorView.getItemView(0).findViewById(R.id.text_indicator_name).setBackgroundResource(R.drawable.parentheses_small);
                    // currentPage is still at its initial 1 here, so this reply takes the replace
                    // branch of the page handler.
                    App.getInstance().getLogicManager().getProductLogic().getProductMoreList(currentSort.getId(), currentPage);
                }
            }
            break;
            case ProductMsgType.GET_HOME_PRODUCT_MORE: {
                // Runs before the success check, so spinners stop and the timeout is cancelled
                // even when the page fails.
                onLoadComplete();
                Bundle bundle = (Bundle) message.obj;
                boolean success = bundle.getBoolean("success");
                if (success) {
                    ProductListResult result = (ProductListResult) bundle.getSerializable("result");
                    if (result != null) {
                        // The banner is reloaded with every page reply, later pages included; a
                        // failed load falls back to the default banner.
                        UIL.getImageLoader().loadImage(result.getBannerUrl(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                image_banner.setImageResource(R.drawable.default_banner_child);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // Scales to screen width: a 720-pixel-wide banner on a 1080-pixel
                                // screen is scaled by 1080 / 720 = 1.5.
                                image_banner.setImageBitmap(BitmapUtil.scale(loadedImage, ((float) App.screen_width / (float) loadedImage.getWidth())));
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
                        // Detaching the listener ends paging for this tab; refresh and tab
                        // selection attach it again.
                        if (!result.isMore()) {
                            loadMoreManagerForGrid.setOnLoadMoreListener(null);
                        }
                        // Page 1 replaces the list, as after a refresh or tab change; later pages
                        // append to it.
                        if (currentPage == 1) {
                            dataList.clear();
                        }
                        dataList.addAll(result.getProductList());
                        gridViewAdapter.notifyDataSetChanged();

                        // The empty text shows only for an empty first page, and a tab change
                        // or a filled first page hides it again.
                        if (currentPage == 1 && dataList.isEmpty()) {
                            text_empty.setVisibility(View.VISIBLE);
                        } else if (currentPage == 1) {
                            text_empty.setVisibility(View.GONE);
                        }
                    }
                } else if (currentPage > 1) {
                    currentPage--;
                }
            }
            break;
        }
    }

    private void onLoadComplete() {
        isRefreshing = false;
        mPtrFrame.refreshComplete();
        loadMoreManagerForGrid.onLoadMoreComplete();
        // Cancels the pending timeout so that it cannot fire and show a failure toast after the
        // reply has already arrived.
        removeRunnable(requestTimeoutTask);
    }

    /**
     * No-op scroll listener handed to the load-more manager.
     */
    private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    private OnLoadMoreListener loadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // When offline, the load-more indicator ends without changing currentPage or sending a
            // request.
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
                return;
            }
            Logger.i("加载更多");
            // The page is raised before the request; the reply handler lowers it again if that
            // page fails.
            currentPage++;
            // A null classification, before the tabs arrive, or the synthetic "all" tab both use
            // the unfiltered request; any other tab sends its code and id.
            if (currentClassify == null || "default_all".equals(currentClassify.getCode())) {
                App.getInstance().getLogicManager().getProductLogic().getProductMoreList(currentSort.getId(), currentPage);
            } else {
                App.getInstance().getLogicManager().getProductLogic().getProductMoreFilterList(currentSort.getId(), currentClassify.getCode(), currentClassify.getId(), currentPage);
            }
            // If no reply arrives within REQUEST_TIME_OUT, requestTimeoutTask ends the loading
            // indicators and shows a failure toast.
            postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
        }
    };

    private PtrHandler refreshHandler = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Allows a pull only when the list content is scrolled to the top.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
                return;
            }
            if (isRefreshing) {
                Logger.i("下拉刷新卡住了");
            } else {
                Logger.i("开始刷新列表，请求数据");
                // A refresh starts at page 1, which may have more pages even if an earlier last
                // page detached the listener.
                loadMoreManagerForGrid.setOnLoadMoreListener(loadMoreListener);
                isRefreshing = true;
                currentPage = 1;
                if (currentClassify == null || "default_all".equals(currentClassify.getCode())) {
                    App.getInstance().getLogicManager().getProductLogic().getProductMoreList(currentSort.getId(), currentPage);
                } else {
                    App.getInstance().getLogicManager().getProductLogic().getProductMoreFilterList(currentSort.getId(), currentClassify.getCode(), currentClassify.getId(), currentPage);
                }
                postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
            }
        }
    };

    private Indicator.OnItemSelectedListener titleOnItemSelectedListener = new Indicator.OnItemSelectedListener() {
        @Override
        public void onItemSelected(View selectItemView, int select, int preSelect) {
            // The new tab gets the bracket background and the previous tab's background is
            // cleared; -1 means there was no earlier tab.
            selectItemView.findViewById(R.id.text_indicator_name).setBackgroundResource(R.drawable.parentheses_small);
            if (preSelect != -1) {
                indicatorView.getItemView(preSelect).findViewById(R.id.text_indicator_name).setBackgroundDrawable(null);
            }
            // Hidden on every switch; the first-page reply shows it again only if the new tab's
            // list is empty.
            text_empty.setVisibility(View.GONE);
            currentClassify = classifyList.get(select);
            currentPage = 1;
            // A tab's first page may have further pages, whatever the last tab had.
            loadMoreManagerForGrid.setOnLoadMoreListener(loadMoreListener);
            // Index 0 is the synthetic "all" tab and uses the unfiltered request. Unlike refresh
            // and load-more, no timeout runnable is posted here.
            if (select == 0) {
                App.getInstance().getLogicManager().getProductLogic().getProductMoreList(currentSort.getId(), currentPage);
            } else {
                App.getInstance().getLogicManager().getProductLogic().getProductMoreFilterList(currentSort.getId(), currentClassify.getCode(), currentClassify.getId(), currentPage);
            }
        }
    };

    /**
     * Posted after refresh and load-more requests and cancelled by onLoadComplete when a reply
     * arrives first. When it runs, it ends both indicators and shows a failure toast.
     */
    private Runnable requestTimeoutTask = new Runnable() {
        @Override
        public void run() {
            onLoadComplete();
            ToastUtil.getInstance().showToast("加载失败");
        }
    };


}
