/*
 * Shows the user's collected items in two tabs, samples and products. Each tab has its own
 * pull-to-refresh frame, list, adapter, load-more manager and page counter. Requests go out
 * through the product logic object, and results come back as messages to handleStateMessage, which
 * replaces or extends the matching list and updates the shared empty hint. Pull-to-refresh and
 * load-more also post a timeout task. onLoadComplete clears the refreshing flag, finishes both
 * frames and both load-more managers, and removes that task, so a result or the timeout, whichever
 * arrives first, ends the pending load. A long press offers to cancel a collection, and a
 * successful cancel reloads page 1 of the current tab.
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.ui.library.ui.view.ActivityManager;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.GlobalConstants;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.ProductMsgType;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.product.ProductListResult;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.activity.product.ProductDetailsActivity;
import com.elrivio.textile.nest.xpark.ui.adapter.MyCollectionProductAdapter;
import com.elrivio.textile.nest.xpark.ui.adapter.MyCollectionSampleAdapter;
import com.elrivio.textile.nest.xpark.ui.utils.AppDialogManager;
import com.elrivio.textile.nest.xpark.ui.utils.UiUtil;
import com.elrivio.textile.nest.xpark.ui.view.widget.absListView.AbsListViewLoadMoreManager;
import com.elrivio.textile.nest.xpark.ui.view.widget.absListView.OnLoadMoreListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionListActivity extends TitleBarActivity {

    /**
     * One frame per tab; switchTab keeps only the current tab's frame visible and hides the other.
     */
    private PtrClassicFrameLayout mPtrFrameSample;
    private PtrClassicFrameLayout mPtrFrameProduct;
    private TextView text_sample;
    private TextView text_product;
    private RelativeLayout view_sample;
    private RelativeLayout view_product;
    private TextView text_empty;

    private ListView listViewProduct;
    private ListView listViewSample;
    /**
     * When a result says there are no more pages, the manager's load-more listener is set to null,
     * and a pull-to-refresh puts it back.
     */
    private AbsListViewLoadMoreManager loadMoreManagerForSample;
    private AbsListViewLoadMoreManager loadMoreManagerForProduct;
    //是否下拉刷新卡住了,如果为true表示刷新框在显示或者正在请求数据
    private boolean isRefreshing = false;

    /**
     * The adapters are built on these same list objects, so changing a list and then calling
     * notifyDataSetChanged redraws it. switchTab also uses isEmpty on them to decide whether a tab
     * still needs its first request.
     */
    private List<Product> dataListSample = new ArrayList<>();
    private List<Product> dataListProduct = new ArrayList<>();

    /**
     * Sample and product adapters, each bound to its own list in initUI.
     */
    private MyCollectionSampleAdapter sampleAdapter;
    private MyCollectionProductAdapter productAdapter;

    //tab的值分为1和2 非0
    private final int TAB_TYPE_SAMPLE = 1;
    /**
     * currentTab starts at the product value, so the first request made from initData is for the
     * product list.
     */
    private final int TAB_TYPE_PRODUCT = 2;
    //当前所在的tab
    private int currentTab = TAB_TYPE_PRODUCT;

    //各个列表的页数
    private int currentPage_sample = 1;
    /**
     * Page counters start at 1. Each is raised before a load-more request, lowered on a failed
     * later page, and reset to 1 on refresh or after a successful cancel. For example, if page 3
     * fails the counter drops back to 2, so the next load-more asks for page 3 again.
     */
    private int currentPage_product = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI must run before initData, because switchTab reads the views and adapters that
        // initUI creates.
        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }

    @Override
    protected void initTitleBar() {
        // The title bar shows a fixed Chinese title.
        getTitleBarView().setTitleName("我的收藏");
    }

    private void initUI() {
        // Content is set through the title-bar base class, which makes the layout's views findable
        // by id below.
        setTitleBarContentView(R.layout.activity_my_collection_list);
        text_sample = (TextView) findViewById(R.id.text_sample);
        view_sample = (RelativeLayout) findViewById(R.id.view_sample);
        text_product = (TextView) findViewById(R.id.text_product);
        view_product = (RelativeLayout) findViewById(R.id.view_product);
        text_empty = (TextView) findViewById(R.id.text_empty);

        // Both the text and its surrounding layout of each tab share one click listener, so a tap
        // on either switches the tab.
        text_sample.setOnClickListener(onClickListener);
        view_sample.setOnClickListener(onClickListener);
        text_product.setOnClickListener(onClickListener);
        view_product.setOnClickListener(onClickListener);

        listViewSample = (ListView) findViewById(R.id.listView_sample);
        listViewProduct = (ListView) findViewById(R.id.listView_product);
        //样品和产品的loadMore管理所需的各种监听器等
        loadMoreManagerForSample = new AbsListViewLoadMoreManager(listViewSample, this);
        // Both scroll listeners passed here have empty bodies.
        loadMoreManagerForSample.setOnScrollListener(onListViewScrollListenerForSample);
        // This listener is the one that handleStateMessage later removes when the last page
        // arrives.
        loadMoreManagerForSample.setOnLoadMoreListener(loadMoreListenerForSample);

        loadMoreManagerForProduct = new AbsListViewLoadMoreManager(listViewProduct, this);
        loadMoreManagerForProduct.setOnScrollListener(onListViewScrollListenerForProduct);
        loadMoreManagerForProduct.setOnLoadMoreListener(loadMoreListenerForProduct);
        //初始化listView相关的配置
        sampleAdapter = new MyCollectionSampleAdapter(dataListSample);
        // The adapters hold the field lists themselves, not copies, so later clear and addAll
        // calls on those lists show up in the views.
        productAdapter = new MyCollectionProductAdapter(dataListProduct);
        listViewProduct.setAdapter(productAdapter);
        listViewSample.setAdapter(sampleAdapter);
        // Both tabs get click-to-open and long-press-to-cancel handlers.
        listViewSample.setOnItemClickListener(onSampleItemClickListener);
        listViewProduct.setOnItemClickListener(onProductItemClickListener);
        listViewProduct.setOnItemLongClickListener(onProductLongClickListener);
        listViewSample.setOnItemLongClickListener(onSampleLongClickListener);
        //刷新Frame
        mPtrFrameProduct = (PtrClassicFrameLayout) findViewById(R.id.ptrframe_product);
        mPtrFrameProduct.setLastUpdateTimeRelateObject(this);
        mPtrFrameProduct.setPtrHandler(refreshHandlerProduct);
        mPtrFrameProduct.setResistance(1.7f);//阻力
        // A refresh is triggered once the header has been pulled to 1.2 times its height, and the
        // pull resistance is 1.7.
        mPtrFrameProduct.setRatioOfHeaderHeightToRefresh(1.2f);
        // Both durations are in milliseconds and control how fast the header slides back.
        mPtrFrameProduct.setDurationToClose(200);
        mPtrFrameProduct.setDurationToCloseHeader(1000);
        //松手后才刷新
        mPtrFrameProduct.setPullToRefresh(false);
        // Because the header stays visible during refresh, it only closes when onLoadComplete
        // calls refreshComplete.
        mPtrFrameProduct.setKeepHeaderWhenRefresh(true);

        mPtrFrameSample = (PtrClassicFrameLayout) findViewById(R.id.ptrframe_sample);
        mPtrFrameSample.setLastUpdateTimeRelateObject(this);
        mPtrFrameSample.setPtrHandler(refreshHandlerSample);
        mPtrFrameSample.setResistance(1.7f);//阻力
        mPtrFrameSample.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrameSample.setDurationToClose(200);
        mPtrFrameSample.setDurationToCloseHeader(1000);
        //松手后才刷新
        mPtrFrameSample.setPullToRefresh(false);
        mPtrFrameSample.setKeepHeaderWhenRefresh(true);
    }

    /**
     * Both lists are empty at this point, so switchTab shows the loading progress and requests the
     * first page of the product tab.
     */
    private void initData() {
        //请求数据
        switchTab();
    }

    @Override
    protected void handleStateMessage(Message msg) {
        // The base class handles the message first, and then this class picks out the collection
        // results.
        super.handleStateMessage(msg);
        switch (msg.what) {
            //取消收藏结果
            case ProductMsgType.COLLECTION_PRODUCT_RESULT:
            // Collect and cancel results share this path and expect a Boolean in msg.obj. On
            // success the progress is left up and page 1 of the current tab is requested, and the
            // list result later dismisses it. On failure the progress is dismissed here.
            case ProductMsgType.CANCEL_COLLECTION_PRODUCT_RESULT:
                boolean isSuccess = (Boolean) msg.obj;
                if (isSuccess) {
                    switch (currentTab) {
                        case TAB_TYPE_PRODUCT:
                            // Resetting to page 1 makes the list handler clear the old items
                            // before adding the fresh ones, so a cancelled item disappears.
                            currentPage_product = 1;
                            App.getInstance().getLogicManager().getProductLogic().getCollectionListForProduct(currentPage_product);
                            break;
                        case TAB_TYPE_SAMPLE:
                            currentPage_sample = 1;
                            App.getInstance().getLogicManager().getProductLogic().getCollectionListForSample(currentPage_sample);
                            break;
                        default:
                            break;
                    }
                } else {
                    dismissLoadingProgress();
                }
                break;
            //样品收藏列表
            case ProductMsgType.GET_COLLECTION_LIST_SAMPLE_RESULT:
                // Any list result, whether it succeeded or not, ends the progress, the refresh,
                // the load-more state and the pending timeout.
                dismissLoadingProgress();
                onLoadComplete();
                // msg.obj is a Bundle carrying a "success" flag and a serializable "result".
                Bundle productData = (Bundle) msg.obj;
                isSuccess = productData.getBoolean("success");

                if (isSuccess) {

                    ProductListResult result = (ProductListResult) productData.getSerializable("result");
                    // A null result or a false isMore removes the load-more listener, so scrolling
                    // stops requesting pages until a pull-to-refresh restores it.
                    if (result == null || !result.isMore()) {
                        //同一个页签下没有更多
                        loadMoreManagerForSample.setOnLoadMoreListener(null);
                    }
                    List<Product> list = result == null ? null : result.getProductList();
                    // Page 1 replaces the list and later pages append to it. For example, page 1
                    // with 10 items and then page 2 with 10 items gives 20 items.
                    if (currentPage_sample == 1) {
                        dataListSample.clear();
                    }
                    if (list != null) {
                        dataListSample.addAll(list);
                    }
                    sampleAdapter.notifyDataSetChanged();
                    // The empty hint is one view shared by both tabs, so it is given this tab's
                    // text each time it is shown.
                    if (dataListSample.isEmpty()) {
                        text_empty.setVisibility(View.VISIBLE);
                        text_empty.setText(R.string.empty_tip_collect_list_sample);
                    } else {
                        text_empty.setVisibility(View.GONE);
                    }
                } else if (currentPage_sample > 1) {
                    // A failed later page steps the counter back. A failed page 1 leaves the
                    // counter and the current list unchanged.
                    currentPage_sample--;
                }
                break;
            //产品收藏列表
            case ProductMsgType.GET_COLLECTION_LIST_PRODUCT_RESULT:
                // This mirrors the sample branch for the product list, its counter and its
                // load-more manager.
                dismissLoadingProgress();
                onLoadComplete();
                productData = (Bundle) msg.obj;
                isSuccess = productData.getBoolean("success");

                if (isSuccess) {
                    ProductListResult result = (ProductListResult) productData.getSerializable("result");
                    if (result == null || !result.isMore()) {
                        //同一个页签下没有更多
                        loadMoreManagerForProduct.setOnLoadMoreListener(null);
                    }
                    List<Product> list = result == null ? null : result.getProductList();
                    // A refresh or a reload after a cancel comes in as page 1 and replaces the
                    // list.
                    if (currentPage_product == 1) {
                        dataListProduct.clear();
                    }
                    if (list != null) {
                        dataListProduct.addAll(list);
                    }
                    productAdapter.notifyDataSetChanged();
                    if (dataListProduct.isEmpty()) {
                        text_empty.setVisibility(View.VISIBLE);
                        text_empty.setText(R.string.empty_tip_collect_list);
                    } else {
                        text_empty.setVisibility(View.GONE);
                    }
                } else if (currentPage_product > 1) {
                    // The counter steps back so that the next load-more asks for the same page
                    // again.
                    currentPage_product--;
                }
                break;
        }
    }

    /**
     * 切换标签
     */
    private void switchTab() {
        // The hint is hidden on every switch. If the new tab already has data, no request is made
        // and the hint stays hidden; otherwise the result handler decides.
        text_empty.setVisibility(View.GONE);
        switch (currentTab) {
            case TAB_TYPE_SAMPLE:
                mPtrFrameProduct.setVisibility(View.GONE);
                mPtrFrameSample.setVisibility(View.VISIBLE);
                listViewProduct.setVisibility(View.GONE);
                listViewSample.setVisibility(View.VISIBLE);
                // A request is sent only when this tab has no items yet, so switching back to a
                // tab that has items shows them without reloading.
                if (dataListSample.isEmpty()) {
                    showLoadingProgress();
                    App.getInstance().getLogicManager().getProductLogic().getCollectionListForSample(currentPage_sample);
                }

                // The selected tab gets the title-bar color and the bracket background, and the
                // other tab loses its background.
                text_sample.setTextColor(getResources().getColor(R.color.title_bar_background));
                text_product.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_product.setBackgroundDrawable(null);
                text_sample.setBackgroundResource(R.drawable.parentheses_62);
                // Padding is set after the background because setting a background resource can
                // replace the view's padding with the drawable's own.
                text_sample.setPadding(50, 0, 50, 0);
                break;
            case TAB_TYPE_PRODUCT:
                mPtrFrameSample.setVisibility(View.GONE);
                mPtrFrameProduct.setVisibility(View.VISIBLE);
                listViewProduct.setVisibility(View.VISIBLE);
                listViewSample.setVisibility(View.GONE);
                // Same rule as the sample tab: the product tab requests data only while its list
                // is empty.
                if (dataListProduct.isEmpty()) {
                    showLoadingProgress();
                    App.getInstance().getLogicManager().getProductLogic().getCollectionListForProduct(currentPage_product);
                }

                text_product.setTextColor(getResources().getColor(R.color.title_bar_background));
                text_sample.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_sample.setBackgroundDrawable(null);
                text_product.setBackgroundResource(R.drawable.parentheses_62);
                text_product.setPadding(50, 0, 50, 0);
                break;
        }
    }

    /**
     * 长按，取消收藏对话框回调，样品
     */
    private AppDialogManager.OnDefaultDialogCallback onSampleLongCallback = new AppDialogManager.OnDefaultDialogCallback() {
        // The left button takes no action here.
        @Override
        public void onLeftButtonClick() {
        }

        @Override
        public void onRightButtonClick(Object tag) {
            // The tag is the Product that the long-press listener passed to showNormalDialog.
            Product product = (Product) tag;
            showLoadingProgress();
            // The progress stays up until handleStateMessage dismisses it when a cancel result or
            // the reloaded list arrives.
            App.getInstance().getLogicManager().getProductLogic().cancelCollectionProduct(product.getId());
        }
    };
    /**
     * 长按，取消收藏对话框回调，产品
     */
    private AppDialogManager.OnDefaultDialogCallback onProductLongCallback = new AppDialogManager.OnDefaultDialogCallback() {
        @Override
        public void onLeftButtonClick() {
        }

        @Override
        public void onRightButtonClick(Object tag) {
            // Same flow as the sample callback; both tabs call the same cancel method with the
            // product id.
            Product product = (Product) tag;
            showLoadingProgress();
            App.getInstance().getLogicManager().getProductLogic().cancelCollectionProduct(product.getId());
        }
    };
    /**
     * listView按钮点击事件，样品
     */
    private AdapterView.OnItemClickListener onSampleItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position is checked against the list size before it is used to read the list.
            if (!dataListSample.isEmpty()) {
                if (dataListSample.size() > position) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("intent_key_product", dataListSample.get(position));
                    ActivityManager.getInstance().startChildActivity(MyCollectionListActivity.this, ProductDetailsActivity.class, bundle);
                }
            }
        }
    };

    private AdapterView.OnItemLongClickListener onSampleLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped Product goes in as the dialog tag, so the confirm callback knows which
            // item to cancel.
            App.getInstance().getDialogManager().showNormalDialog(MyCollectionListActivity.this, dataListSample.get(position),
                    "确定要取消收藏么？", onSampleLongCallback);
            // Returning true consumes the long press, so the item click listener does not also
            // open the details screen.
            return true;
        }
    };
    /**
     * listView按钮点击事件，产品
     */
    private AdapterView.OnItemClickListener onProductItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();
            // Unlike the sample listener, this one reads the list at the position without checking
            // its size first.
            bundle.putSerializable("intent_key_product", dataListProduct.get(position));
            ActivityManager.getInstance().startChildActivity(MyCollectionListActivity.this, ProductDetailsActivity.class, bundle);
        }
    };

    private AdapterView.OnItemLongClickListener onProductLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            App.getInstance().getDialogManager().showNormalDialog(MyCollectionListActivity.this, dataListProduct.get(position),
                    "确定要取消收藏么？", onProductLongCallback);
            return true;
        }
    };
    /**
     * 点击事件监听器
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.view_product:
                case R.id.text_product:
                    // Taps on the current tab are ignored. Taps are also ignored while a
                    // pull-to-refresh is pending, because isRefreshing is shared by both tabs.
                    if (currentTab == TAB_TYPE_PRODUCT || isRefreshing) {
                        return;
                    }
                    currentTab = TAB_TYPE_PRODUCT;
                    switchTab();
                    break;
                case R.id.view_sample:
                case R.id.text_sample:
                    if (currentTab == TAB_TYPE_SAMPLE || isRefreshing) {
                        return;
                    }
                    currentTab = TAB_TYPE_SAMPLE;
                    switchTab();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 样品下拉刷新
     */
    private PtrHandler refreshHandlerSample = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // A pull starts a refresh only when the list content can still be pulled down, as
            // checked by the library's default check.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // With no network, the load is ended at once, so the header closes and no request is
            // sent.
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
                return;
            }
            // A second refresh while one is pending is only logged. The load-more listener is
            // restored only when a new refresh actually starts.
            if (isRefreshing) {
                Logger.i("下拉刷新卡住了");
                return;
            } else {
                loadMoreManagerForSample.setOnLoadMoreListener(loadMoreListenerForSample);
            }
            Logger.i("开始刷新列表，请求数据");
            isRefreshing = true;
            //刷新从第一页开始请求数据
            currentPage_sample = 1;
            App.getInstance().getLogicManager().getProductLogic().getCollectionListForSample(currentPage_sample);
            // If no result arrives within REQUEST_TIME_OUT, requestTimeoutTask ends the load and
            // shows a failure toast. A result arriving first removes the task through
            // onLoadComplete.
            postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
        }
    };

    /**
     * 产品下拉刷新
     */
    private PtrHandler refreshHandlerProduct = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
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
                return;
            }
            Logger.i("开始刷新列表，请求数据");
            isRefreshing = true;
            //刷新从第一页开始请求数据
            loadMoreManagerForProduct.setOnLoadMoreListener(loadMoreListenerForProduct);
            currentPage_product = 1;
            App.getInstance().getLogicManager().getProductLogic().getCollectionListForProduct(currentPage_product);
            postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
        }
    };

    /**
     * 滚动监听，样品
     */
    private AbsListView.OnScrollListener onListViewScrollListenerForSample = new AbsListView.OnScrollListener() {
        // The scroll callbacks do nothing; they exist only to be handed to the load-more manager.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * 滚动监听，产品
     */
    private AbsListView.OnScrollListener onListViewScrollListenerForProduct = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * 加载更多，样品
     */
    private OnLoadMoreListener loadMoreListenerForSample = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // With no network, the footer state is reset and the page counter is left untouched.
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
                return;
            }
            Logger.i("加载更多");
            // The counter is raised before the request, and the result handler lowers it again if
            // that page fails.
            currentPage_sample++;
            //请求数据
            App.getInstance().getLogicManager().getProductLogic().getCollectionListForSample(currentPage_sample);
            // The same shared timeout task also covers load-more requests.
            postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
        }
    };

    /**
     * 加载更多，产品
     */
    private OnLoadMoreListener loadMoreListenerForProduct = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
                return;
            }
            Logger.i("加载更多");
            // Same as the sample tab: the counter moves first, and a failure rolls it back.
            currentPage_product++;
            //请求数据
            App.getInstance().getLogicManager().getProductLogic().getCollectionListForProduct(currentPage_product);
            postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
        }
    };

    /**
     * 请求超时
     */
    private Runnable requestTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // On timeout, every spinner and footer is ended, and the page counters are left as
            // they were.
            onLoadComplete();
            ToastUtil.getInstance().showToast("加载失败");
        }
    };

    /**
     * 列表刷新完毕
     */
    private void onLoadComplete() {
        // Both tabs are reset regardless of which one made the request, since either kind of
        // result or the timeout ends all pending loading.
        isRefreshing = false;
        loadMoreManagerForSample.onLoadMoreComplete();
        loadMoreManagerForProduct.onLoadMoreComplete();
        mPtrFrameSample.refreshComplete();
        mPtrFrameProduct.refreshComplete();
        // Removing the timeout task prevents a late failure toast after a result has already
        // arrived.
        removeRunnable(requestTimeoutTask);
    }
}
