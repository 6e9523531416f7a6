/*
 * Shows three product lists as tabs that the scroll indicator switches between (colour cards, gift
 * bags and sample books, in that order), each with its own pull-to-refresh frame, ListView, banner
 * header, adapter, load-more manager, data list and page counter. Requests go out through the
 * product logic, and results come back as messages to handleStateMessage, which fills the banner,
 * replaces or appends list rows and stops load-more when no pages remain. The isRefreshing flag,
 * the timeout runnable and onLoadComplete are shared by all three tabs. Any result, timeout or
 * offline check therefore ends the loading state on every tab at once.
 */
package com.elrivio.textile.nest.xpark.ui.activity.product;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.ui.library.ui.view.ActivityManager;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.xpark.common.GlobalConstants;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.ProductMsgType;
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.product.ProductClassify;
import com.elrivio.textile.nest.xpark.model.product.ProductListResult;
import com.elrivio.textile.nest.xpark.model.product.ProductType;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.adapter.BookListAdapter;
import com.elrivio.textile.nest.xpark.ui.adapter.ClassifyIndicatorAdapter;
import com.elrivio.textile.nest.xpark.ui.adapter.FreeCardAdapter;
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

public class DevelopSampleActivity extends TitleBarActivity {
    /**
     * The views come in three parallel sets, one per tab. The indicator positions are 0 for
     * colour, 1 for gift bag and 2 for book, as the select listener's switch assigns them.
     */
    private View headerViewColor;
    /**
     * This header and image_bannerBig belong to the gift-bag list.
     */
    private View headerViewBig;
    private ImageView image_bannerColor;
    private ScrollIndicatorView indicatorView;
    private ListView listViewForColor;
    private ListView listViewForGiftBag;
    private ListView listViewForBook;
    private PtrClassicFrameLayout mPtrFrameForColor;
    private PtrClassicFrameLayout mPtrFrameForGiftBag;
    private PtrClassicFrameLayout mPtrFrameForBook;
    private AbsListViewLoadMoreManager loadMoreManagerForColor;
    private AbsListViewLoadMoreManager loadMoreManagerForGiftBag;
    private AbsListViewLoadMoreManager loadMoreManagerForBook;
    private ImageView image_bannerBig;
    private TextView text_empty;
    private BookListAdapter adapterForBook;
    private FreeCardAdapter adapterForColor;
    private FreeCardAdapter adapterForGiftBag;
    private ClassifyIndicatorAdapter classifyIndicatorAdapter;
    private View headerViewBook;
    private ImageView image_bannerBook;

    /**
     * These lists are handed to the adapters in initUI. Rows appear only after a list is changed
     * in place and notifyDataSetChanged is called, so the fields must not be reassigned.
     */
    private List<Product> dataListForColor = new ArrayList<>();
    private List<Product> dataListForGiftBag = new ArrayList<>();
    private List<Product> dataListForBook = new ArrayList<>();

    /**
     * One flag serves all three pull-to-refresh frames. A pull sets it and onLoadComplete clears
     * it. While it is true, another pull on any tab only logs and starts no request.
     */
    private boolean isRefreshing = false;

    /**
     * The page counters start at 1, and a result arriving while a counter is 1 replaces the list
     * instead of appending to it. The gift-bag and book counters move before their request is
     * sent. The colour counter moves only when its page arrives.
     */
    private int currentPage_color = 1;
    private int currentPage_gifbag = 1;
    private int currentPage_book = 1;

    /**
     * Set while a color load-more is pending. The color counter is advanced only when that page
     * arrives.
     */
    private boolean isLoadingMoreColor = false;

    /**
     * This list is shared with the indicator adapter and filled in initData. The position of each
     * entry is the tab index used in currentType.
     */
    private List<ProductClassify> classifyList = new ArrayList<>();

    /**
     * The selected tab index. It starts at 0, matching the colour list that initData loads first.
     */
    private int currentType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // initUI must run first, because initData uses the indicator and its adapter that initUI
        // creates.
        initUI();
        initData();
	}

	@Override
	protected void initTitleBar() {
		getTitleBarView().setTitleName(R.string.free_sample_title);
	}

    @SuppressWarnings("deprecation")
    private void initUI() {
        // The content layout has to be set before any findViewById below can find the indicator,
        // lists or frames.
        setTitleBarContentView(R.layout.activity_develop_sample);

        // Each list gets its own inflated banner header. This shifts every data row down by one
        // position in that list.
        headerViewColor = View.inflate(this, R.layout.view_single_banner, null);
        image_bannerColor = (ImageView) headerViewColor.findViewById(R.id.image_banner);
        indicatorView = (ScrollIndicatorView) findViewById(R.id.indicatorView);
        text_empty =(TextView) findViewById(R.id.text_empty);

        classifyIndicatorAdapter = new ClassifyIndicatorAdapter(classifyList);
        indicatorView.setAdapter(classifyIndicatorAdapter);
        // A transparent one-pixel bar hides the slide bar. The selected tab is marked by the
        // background drawable that initData and the select listener move instead.
        indicatorView.setScrollBar(new ColorBar(getApplicationContext(), Color.TRANSPARENT, 1));
        // Both sizes are equal, so only the text colour changes on selection.
        float selectSize = 16;
        float unSelectSize = 16;
        int selectColor = getResources().getColor(R.color.title_bar_background);
        int unSelectColor = getResources().getColor(R.color.base_text_color_default);
        indicatorView.setOnTransitionListener(new OnTransitionDefaultSortListener().setColor(selectColor, unSelectColor).setSize(selectSize, unSelectSize));
        indicatorView.setOnItemSelectListener(titleOnItemSelectedListener);


        listViewForColor = (ListView) findViewById(R.id.list_view_free_card);

        // The header is added before setAdapter, which older ListView versions require.
        listViewForColor.addHeaderView(headerViewColor);

        // The manager watches this list's scrolling and calls the load-more listener near the end.
        // The scroll listener is set through the manager rather than on the list.
        loadMoreManagerForColor = new AbsListViewLoadMoreManager(listViewForColor, this);
        loadMoreManagerForColor.setOnScrollListener(onScrollListenerForColor);
        loadMoreManagerForColor.setOnLoadMoreListener(loadMoreListenerForColor);
        adapterForColor = new FreeCardAdapter(dataListForColor,this,ProductType.COLOUR);
        listViewForColor.setAdapter(adapterForColor);

        mPtrFrameForColor = (PtrClassicFrameLayout) findViewById(R.id.list_view_frame_free_card);
        // The frame keys its last-update time to this activity.
        mPtrFrameForColor.setLastUpdateTimeRelateObject(this);
        mPtrFrameForColor.setPtrHandler(refreshHandlerForColor);
        // With a ratio of 1.2, the user must pull 1.2 header heights before releasing to refresh.
        // setPullToRefresh(false) starts the refresh on release, not when the threshold is
        // reached. The header stays visible until refreshComplete is called from onLoadComplete.
        mPtrFrameForColor.setResistance(1.7f);
        mPtrFrameForColor.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrameForColor.setDurationToClose(200);
        mPtrFrameForColor.setDurationToCloseHeader(1000);
        mPtrFrameForColor.setPullToRefresh(false);
        mPtrFrameForColor.setKeepHeaderWhenRefresh(true);

        // The gift-bag tab is set up the same way as the colour tab, with its own header, manager,
        // adapter and frame.
        headerViewBig = View.inflate(this, R.layout.view_single_banner, null);
        image_bannerBig = (ImageView) headerViewBig.findViewById(R.id.image_banner);

        listViewForGiftBag = (ListView) findViewById(R.id.list_view_gift_bag);

        listViewForGiftBag.addHeaderView(headerViewBig);

        loadMoreManagerForGiftBag = new AbsListViewLoadMoreManager(listViewForGiftBag, this);
        loadMoreManagerForGiftBag.setOnScrollListener(onScrollListenerForGiftBag);
        loadMoreManagerForGiftBag.setOnLoadMoreListener(loadMoreListenerForGiftBag);
        adapterForGiftBag = new FreeCardAdapter(dataListForGiftBag,this,ProductType.GIFT);
        listViewForGiftBag.setAdapter(adapterForGiftBag);

        mPtrFrameForGiftBag = (PtrClassicFrameLayout) findViewById(R.id.list_view_frame_gift_bag);
        mPtrFrameForGiftBag.setLastUpdateTimeRelateObject(this);
        mPtrFrameForGiftBag.setPtrHandler(refreshHandlerForGiftBag);
        mPtrFrameForGiftBag.setResistance(1.7f);
        mPtrFrameForGiftBag.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrameForGiftBag.setDurationToClose(200);
        mPtrFrameForGiftBag.setDurationToCloseHeader(1000);
        mPtrFrameForGiftBag.setPullToRefresh(false);
        mPtrFrameForGiftBag.setKeepHeaderWhenRefresh(true);

        headerViewBook = View.inflate(this, R.layout.view_single_banner, null);
        image_bannerBook = (ImageView) headerViewBook.findViewById(R.id.image_banner);

        listViewForBook = (ListView) findViewById(R.id.list_view_develop);

        listViewForBook.addHeaderView(headerViewBook);

        loadMoreManagerForBook = new AbsListViewLoadMoreManager(listViewForBook, this);
        loadMoreManagerForBook.setOnScrollListener(onScrollListenerForBook);
        loadMoreManagerForBook.setOnLoadMoreListener(loadMoreListenerForBook);
        // The book list alone gets an item click listener that opens product details.
        adapterForBook = new BookListAdapter(dataListForBook);
        listViewForBook.setAdapter(adapterForBook);
        listViewForBook.setOnItemClickListener(bookListItemClickListener);


        mPtrFrameForBook = (PtrClassicFrameLayout) findViewById(R.id.list_view_frame_develop);
        mPtrFrameForBook.setLastUpdateTimeRelateObject(this);
        mPtrFrameForBook.setPtrHandler(refreshHandlerForBook);
        mPtrFrameForBook.setResistance(1.7f);
        mPtrFrameForBook.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrameForBook.setDurationToClose(200);
        mPtrFrameForBook.setDurationToCloseHeader(1000);
        mPtrFrameForBook.setPullToRefresh(false);
        mPtrFrameForBook.setKeepHeaderWhenRefresh(true);
    }

    /**
     * Three fixed categories are added with ids 1 to 3 and an empty second argument. Their order
     * gives the tab indices 0 to 2.
     */
    private void initData() {
        classifyList.add(new ProductClassify(1, "", "免费色卡"));
        classifyList.add(new ProductClassify(2, "", "专用礼包"));
        classifyList.add(new ProductClassify(3, "", "开发样集合"));
        classifyIndicatorAdapter.notifyDataSetChanged();

        // Tab 0 is marked as selected by hand, because currentType already starts at 0 and the
        // select listener ignores reselecting the current tab.
        indicatorView.getItemView(0).findViewById(R.id.text_indicator_name).setBackgroundResource(R.drawable.parentheses_small);

        // The first colour page is requested with no loading progress and no timeout. Its result
        // comes back as GET_COLOURATLA_LIST_RESULT.
        App.getInstance().getLogicManager().getProductLogic().getColourAtlaList(currentPage_color);
    }

    /**
     * Because of the single banner header, row position n maps to dataListForBook.get(n - 1). For
     * example, the third book row sits at position 3 and reads index 2.
     */
    private AdapterView.OnItemClickListener bookListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position 0 is the banner header
            if (position != 0) {
                Bundle bundle = new Bundle();
                // The Product is passed as is, since it is Serializable.
                bundle.putSerializable("intent_key_product", dataListForBook.get(position - 1));
                ActivityManager.getInstance().startChildActivity(DevelopSampleActivity.this, ProductDetailsActivity.class, bundle);
            }
        }
    };

    /**
     * Switches the visible tab and loads its first data only when that tab's list is still empty.
     * Going back to a tab that already has data keeps its rows and sends no request.
     */
    private Indicator.OnItemSelectedListener titleOnItemSelectedListener = new Indicator.OnItemSelectedListener() {
        @Override
        public void onItemSelected(View selectItemView, int select, int preSelect) {
            // Selecting the tab that is already current does nothing.
            if (currentType != select) {
                // The empty hint is shared by all tabs, so it is hidden here. A result for the new
                // tab shows it again if that list turns out empty.
                text_empty.setVisibility(View.GONE);
                indicatorView.getItemView(select).findViewById(R.id.text_indicator_name).setBackgroundResource(R.drawable.parentheses_small);
                // A preSelect of -1 means no tab was selected before, so there is no previous
                // background to clear.
                if (preSelect != -1) {
                    indicatorView.getItemView(preSelect).findViewById(R.id.text_indicator_name).setBackgroundDrawable(null);
                }
                currentType =select;
                // Each case shows one frame and list pair and hides the other two. A loading
                // progress is shown only when a request is actually sent.
                switch (currentType) {
                    case 0:
                        mPtrFrameForColor.setVisibility(View.VISIBLE);
                        listViewForColor.setVisibility(View.VISIBLE);
                        mPtrFrameForGiftBag.setVisibility(View.GONE);
                        listViewForGiftBag.setVisibility(View.GONE);
                        mPtrFrameForBook.setVisibility(View.GONE);
                        listViewForBook.setVisibility(View.GONE);
                        if (dataListForColor.isEmpty()) {
                            showLoadingProgress();
                            App.getInstance().getLogicManager().getProductLogic().getColourAtlaList(currentPage_color);
                        }
                        break;
                    case 1:
                        mPtrFrameForColor.setVisibility(View.GONE);
                        listViewForColor.setVisibility(View.GONE);
                        mPtrFrameForGiftBag.setVisibility(View.VISIBLE);
                        listViewForGiftBag.setVisibility(View.VISIBLE);
                        mPtrFrameForBook.setVisibility(View.GONE);
                        listViewForBook.setVisibility(View.GONE);
                        if (dataListForGiftBag.isEmpty()) {
                            showLoadingProgress();
                            App.getInstance().getLogicManager().getProductLogic().getGifgBagList(currentPage_gifbag);
                        }
                        break;
                    case 2:
                        mPtrFrameForColor.setVisibility(View.GONE);
                        listViewForColor.setVisibility(View.GONE);
                        mPtrFrameForGiftBag.setVisibility(View.GONE);
                        listViewForGiftBag.setVisibility(View.GONE);
                        mPtrFrameForBook.setVisibility(View.VISIBLE);
                        listViewForBook.setVisibility(View.VISIBLE);
                        if (dataListForBook.isEmpty()) {
                            showLoadingProgress();
                            App.getInstance().getLogicManager().getProductLogic().getSpecimenBookList(currentPage_book);
                        }
                        break;
                }
            }
        }
    };

    @Override
    protected void handleStateMessage(Message msg) {
        // Each case handles one list, as the code assigns: GET_SPECIMENBOOK_LIST_RESULT book, GET_GIFT_BAG_LIST_RESULT gift bag, GET_COLOURATLA_LIST_RESULT
        // color. Any of them ends loading on all tabs and cancels the timeout through
        // onLoadComplete.
        super.handleStateMessage(msg);
        // Every result carries a Bundle in msg.obj, with a boolean under "success" and a
        // ProductListResult under "result".
        switch (msg.what) {
            case ProductMsgType.GET_SPECIMENBOOK_LIST_RESULT:
                dismissLoadingProgress();
                onLoadComplete();
                Bundle bundle = (Bundle) msg.obj;
                boolean success = bundle.getBoolean("success");
                if (success) {
                    ProductListResult result = (ProductListResult) bundle.getSerializable("result");
                    if (result != null) {
                        UIL.display(result.getBannerUrl(), image_bannerBook, UIL.getOption(R.drawable.default_banner_child));
                        // When the server reports no more pages, the load-more listener is removed
                        // so scrolling to the end sends nothing. Pulling to refresh attaches it
                        // again.
                        if (!result.isMore()) {
                            loadMoreManagerForBook.setOnLoadMoreListener(null);
                        }
                        List<Product> temp = result.getProductList();
                        // Page 1 replaces the rows and later pages append. After a refresh sets
                        // the counter back to 1, the fresh first page clears the old rows before
                        // it is added.
                        if (currentPage_book == 1) {
                            dataListForBook.clear();
                        }
                        dataListForBook.addAll(temp);
                        adapterForBook.notifyDataSetChanged();

                        // The empty hint is shown only if this tab is the visible one. An empty
                        // result for a hidden tab leaves the hint alone.
                        if (currentType ==2 && dataListForBook.isEmpty()) {
                            text_empty.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (currentPage_book > 1) {
                    currentPage_book--;
                }
                break;
            case ProductMsgType.GET_GIFT_BAG_LIST_RESULT:
                dismissLoadingProgress();
                onLoadComplete();
                bundle = (Bundle) msg.obj;
                success = bundle.getBoolean("success");
                if (success) {
                    ProductListResult result = (ProductListResult) bundle.getSerializable("result");
                    if (result != null) {
                        UIL.display(result.getBannerUrl(), image_bannerBig, UIL.getOption(R.drawable.default_banner_child));
                        if (!result.isMore()) {
                            loadMoreManagerForGiftBag.setOnLoadMoreListener(null);
                        }
                        List<Product> temp = result.getProductList();
                        if (currentPage_gifbag == 1) {
                            dataListForGiftBag.clear();
                        }
                        dataListForGiftBag.addAll(temp);
                        adapterForGiftBag.notifyDataSetChanged();

                        if (currentType == 1 && dataListForGiftBag.isEmpty()) {
                            text_empty.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (currentPage_gifbag > 1) {
                    currentPage_gifbag--;
                }
                break;
            case ProductMsgType.GET_COLOURATLA_LIST_RESULT:
                dismissLoadingProgress();
                onLoadComplete();
                bundle = (Bundle) msg.obj;
                success = bundle.getBoolean("success");
                if (success) {
                    ProductListResult result = (ProductListResult) bundle.getSerializable("result");
                    if (result != null) {
                        // The counter must be raised before the page-1 check below. If the counter
                        // is 1 and load-more asked for page 2, raising it to 2 first makes the
                        // rows append. Checking first would clear the existing rows.
                        if (isLoadingMoreColor) {
                            currentPage_color++;
                        }
                        UIL.display(result.getBannerUrl(), image_bannerColor, UIL.getOption(R.drawable.default_banner_child));
                        if (!result.isMore()) {
                            loadMoreManagerForColor.setOnLoadMoreListener(null);
                        }
                        List<Product> temp = result.getProductList();
                        if (currentPage_color== 1) {
                            dataListForColor.clear();
                        }
                        dataListForColor.addAll(temp);
                        adapterForColor.notifyDataSetChanged();

                        if (currentType == 0 && dataListForColor.isEmpty()) {
                            text_empty.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // The flag is cleared after every colour result, successful or not. A failed
                // load-more therefore leaves the counter where it was, and the next attempt asks
                // for the same page.
                isLoadingMoreColor = false;
                break;
        }
    }


    /**
     * These scroll listeners only log. The manager itself decides when to call load-more.
     */
    private AbsListView.OnScrollListener onScrollListenerForColor = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            Logger.i("onScrollStateChanged");
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            Logger.i("onScroll");

        }
    };

    /**
     * Asks for the page after currentPage_color without changing the counter. handleStateMessage
     * raises the counter when the page arrives, guided by isLoadingMoreColor.
     */
    private OnLoadMoreListener loadMoreListenerForColor = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            Logger.i("加载更多");
            // When offline, nothing is requested, and the loading state ends on every tab.
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
            } else {
                //请求数据
                isLoadingMoreColor = true;
                App.getInstance().getLogicManager().getProductLogic().getColourAtlaList(currentPage_color + 1);
            }
        }
    };
    /**
     * A pull may start only when the default check allows it, which is when the list content can't
     * scroll up any further.
     */
    private PtrHandler refreshHandlerForColor = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
            } else if (isRefreshing) {
                Logger.i("下拉刷新卡住了");
            } else {
                // The listener is reattached in case an earlier last page removed it.
                loadMoreManagerForColor.setOnLoadMoreListener(loadMoreListenerForColor);

                //请求数据
                isLoadingMoreColor = false;
                currentPage_color = 1;
                App.getInstance().getLogicManager().getProductLogic().getColourAtlaList(currentPage_color);

                // If no result arrives within REQUEST_TIME_OUT, requestTimeoutTask ends loading.
                // Any result cancels it through onLoadComplete.
                postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
                Logger.i("开始刷新列表，请求数据");
                isRefreshing = true;
            }
        }
    };


    private AbsListView.OnScrollListener onScrollListenerForGiftBag = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            Logger.i("onScrollStateChanged");
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            Logger.i("onScroll");

        }
    };

    /**
     * Raises the gift-bag counter before sending, so the request asks for the new value.
     * handleStateMessage lowers it again if the request fails.
     */
    private OnLoadMoreListener loadMoreListenerForGiftBag = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            Logger.i("加载更多");
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
            } else {
                //请求数据
                currentPage_gifbag++;
                App.getInstance().getLogicManager().getProductLogic().getGifgBagList(currentPage_gifbag);

                // The same shared timeout is armed for a load-more as for a refresh.
                postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
                Logger.i("开始刷新列表，请求数据");
            }
        }
    };
    private PtrHandler refreshHandlerForGiftBag = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
            } else if (isRefreshing) {
                Logger.i("下拉刷新卡住了");
            } else {
                // A refresh sets the counter back to page 1, so the result replaces the gift-bag
                // rows. It also restores load-more if the last page had removed it.
                loadMoreManagerForGiftBag.setOnLoadMoreListener(loadMoreListenerForGiftBag);

                //请求数据
                currentPage_gifbag = 1;
                App.getInstance().getLogicManager().getProductLogic().getGifgBagList(currentPage_gifbag);

                postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
                Logger.i("开始刷新列表，请求数据");
                isRefreshing = true;
            }
        }
    };

    private AbsListView.OnScrollListener onScrollListenerForBook = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            Logger.i("onScrollStateChanged");
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            Logger.i("onScroll");

        }
    };

    /**
     * Works like the gift-bag load-more: the book counter moves first and is rolled back on
     * failure.
     */
    private OnLoadMoreListener loadMoreListenerForBook = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            Logger.i("加载更多");
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
            } else {
                //请求数据
                currentPage_book++;
                App.getInstance().getLogicManager().getProductLogic().getSpecimenBookList(currentPage_book);

                postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
                Logger.i("开始刷新列表，请求数据");
            }
        }
    };
    private PtrHandler refreshHandlerForBook = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
            } else if (isRefreshing) {
                Logger.i("下拉刷新卡住了");
            } else {
                // The book refresh follows the same steps as the gift-bag refresh, with the book
                // frame, manager and counter.
                loadMoreManagerForBook.setOnLoadMoreListener(loadMoreListenerForBook);

                //请求数据
                currentPage_book = 1;
                App.getInstance().getLogicManager().getProductLogic().getSpecimenBookList(currentPage_book);

                postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
                Logger.i("开始刷新列表，请求数据");
                isRefreshing = true;
            }
        }
    };

    /**
     * Ends loading on all three tabs, whichever request finished. It clears the shared refresh
     * flag, closes every pull header, resets every load-more manager and cancels the pending
     * timeout.
     */
    private void onLoadComplete() {
        isRefreshing = false;
        mPtrFrameForBook.refreshComplete();
        loadMoreManagerForBook.onLoadMoreComplete();
        mPtrFrameForGiftBag.refreshComplete();
        loadMoreManagerForGiftBag.onLoadMoreComplete();
        mPtrFrameForColor.refreshComplete();
        loadMoreManagerForColor.onLoadMoreComplete();
        //清除超时任务
        removeRunnable(requestTimeoutTask);
    }

    /**
     * Runs only if no result, offline check or other onLoadComplete call removes it first. It ends
     * loading everywhere and shows a toast, but leaves the page counters untouched. A result that
     * arrives late is still handled normally by handleStateMessage.
     */
    private Runnable requestTimeoutTask = new Runnable() {
        @Override
        public void run() {
            onLoadComplete();
            ToastUtil.getInstance().showToast("加载失败");
        }
    };
}
