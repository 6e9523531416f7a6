/*
 * Shows the user's bills in two tabs, one for bills still to upload and one for finished bills,
 * each with its own list, adapter, pull-to-refresh frame, load-more manager and page counter.
 * Requests go out through the app's system logic, and replies come back as messages to
 * handleStateMessage, which merges each page into the matching list and updates the empty text and
 * bottom bar. Both lists share one isRefreshing flag and one timeout runnable, and onLoadComplete
 * resets them together. Deleting a bill goes through a confirm dialog and the product logic, then
 * reloads page one of the current tab.
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.ui.library.ui.view.ActivityManager;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.GlobalConstants;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.ProductMsgType;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.elrivio.textile.nest.xpark.model.product.Order;
import com.elrivio.textile.nest.xpark.model.system.BillBean;
import com.elrivio.textile.nest.xpark.model.system.BillBeanResult;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.activity.order.OfflinePayBillDetailActivity;
import com.elrivio.textile.nest.xpark.ui.activity.order.UploadOfflinePayBillActivity;
import com.elrivio.textile.nest.xpark.ui.adapter.BillFinishedAdapter;
import com.elrivio.textile.nest.xpark.ui.adapter.BillUploadAdapter;
import com.elrivio.textile.nest.xpark.ui.utils.AppDialogManager;
import com.elrivio.textile.nest.xpark.ui.utils.UiUtil;
import com.elrivio.textile.nest.xpark.ui.view.widget.absListView.AbsListViewLoadMoreManager;
import com.elrivio.textile.nest.xpark.ui.view.widget.absListView.OnLoadMoreListener;
import com.elrivio.textile.nest.xpark.utils.UIL;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的对账单页面
 */
public class MyBillActivity extends TitleBarActivity {

    /**
     * 是否正在刷新
     */
    private boolean isRefreshing = false;


    /** 顶部tab选项逻辑属性开始  */
    private TextView text_upload_bill;//上传对账单文本
    private TextView text_finished_bill;//以完成的对账单文本
    private Button button_upload_bill;//上传对账单按钮

    /** 对账单列表列表数据 */
    private List<BillBean> dataListUpload = new ArrayList<BillBean>();
    /**
     * Both lists are changed in place by handleStateMessage and are followed by
     * notifyDataSetChanged on the matching adapter. An empty list also makes switchTab send a new
     * request for that tab.
     */
    private List<BillBean> dataListFinished = new ArrayList<BillBean>();


    private ListView listViewUpload;//待上传的对账单列表视图
    private ListView listViewFinished;//以完成的对账单列表视图


    /** tab图标资源 */
    private Drawable uploadDrawableS,uploadDrawableN,needPayDrawableN,needPayDrawableS;


    /** tab切换需要的属性值 */
    private final int TAB_TYPE_UPLOAD = 1,TAB_TYPE_FINISHED = 2;//对账界面的tab
    /**
     * Decides which list switchTab shows, which tab's reply may show the shared empty text, and
     * which list a successful delete reloads.
     */
    private int currentTab = TAB_TYPE_UPLOAD;//当前选中的tab


    /** 如果列表没有数据显示该字段的值 */
    private TextView text_empty;




    /** 创建cube-sdk的刷新框架 */
    private PtrClassicFrameLayout mPtrFrameUpload,mPtrFrameFinished;

    /** 广告条 */
    private ImageView image_banner;

    /** 底部布局 */
    private LinearLayout view_bottom_layout;



    /**
     * initUI must run before initData, because switchTab reads the views and drawables that initUI
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName(R.string.activity_bill_title);
    }


    /** 分页数据 */
    private int currentPage_upload = 1,currentPage_finished = 1;//当前请求的页数
    /**
     * Besides showing rows, adapterUpload holds the single selected bill (getSelectItem) that the
     * upload button sends on.
     */
    private BillUploadAdapter adapterUpload; //对账单适配器
    private BillFinishedAdapter adapterFinished;
    /**
     * Each manager's load-more listener is removed when a reply reports no further pages. Only a
     * pull-to-refresh on that list attaches it again.
     */
    private AbsListViewLoadMoreManager loadMoreManagerForUpload,loadMoreManagerForFinished;

    /**
     * Page counters start at 1. A load-more adds one before its request, a failed reply for a page
     * above 1 takes one back, and refresh, submit or delete set the counter back to 1.
     */
    private void initUI(){
        /** 设置界面 */
        setTitleBarContentView(R.layout.activity_my_bill);

        text_empty = (TextView)findViewById(R.id.text_empty);


        findViewById(R.id.view_upload_bill).setOnClickListener(onClickListener);
        findViewById(R.id.view_finished_bill).setOnClickListener(onClickListener);
        text_upload_bill = (TextView)findViewById(R.id.text_upload_bill);
        text_finished_bill = (TextView)findViewById(R.id.text_finished_bill);
        button_upload_bill = (Button)findViewById(R.id.button_upload_bill);
        button_upload_bill.setOnClickListener(onClickListener);

        image_banner = (ImageView)findViewById(R.id.image_banner);
        view_bottom_layout = (LinearLayout)findViewById(R.id.view_bottom_layout);

        uploadDrawableS = getResources().getDrawable(R.drawable.upload_s);
        uploadDrawableN = getResources().getDrawable(R.drawable.upload_n);

        needPayDrawableN = getResources().getDrawable(R.drawable.need_pay_n);
        needPayDrawableS = getResources().getDrawable(R.drawable.need_pay_s);

        // setCompoundDrawables draws with each drawable's own bounds, unlike the
        // WithIntrinsicBounds variant, so all four icons are sized here once and then reused by
        // every switchTab call.
        uploadDrawableS.setBounds(0, 0, uploadDrawableS.getMinimumWidth(), uploadDrawableS.getMinimumHeight());
        uploadDrawableN.setBounds(0, 0, uploadDrawableN.getMinimumWidth(), uploadDrawableN.getMinimumHeight());
        needPayDrawableN.setBounds(0, 0, needPayDrawableN.getMinimumWidth(), needPayDrawableN.getMinimumHeight());
        needPayDrawableS.setBounds(0, 0, needPayDrawableS.getMinimumWidth(), needPayDrawableS.getMinimumHeight());


        listViewUpload = (ListView)findViewById(R.id.listView_upload_bill);
        // The upload list's row taps and long presses come through billCheckedChangeListener,
        // which is passed to the adapter. The finished list uses ListView item listeners instead.
        adapterUpload = new BillUploadAdapter(dataListUpload, billCheckedChangeListener);
        listViewUpload.setAdapter(adapterUpload);

        /** 创建cube SDK的下拉刷新框架对象 */
        mPtrFrameUpload = (PtrClassicFrameLayout) findViewById(R.id.ptrframe_upload_bill);
        mPtrFrameUpload.setLastUpdateTimeRelateObject(this);//设置最后一次更新时间
        mPtrFrameUpload.setPtrHandler(refreshHandlerUpload);
        mPtrFrameUpload.setResistance(1.7f);//设置刷新距离比例
        mPtrFrameUpload.setRatioOfHeaderHeightToRefresh(1.2f);//设置刷新比例
        // 200 ms to spring back after a pull that does not refresh, and 1000 ms to close the
        // header after refreshComplete.
        mPtrFrameUpload.setDurationToClose(200);
        mPtrFrameUpload.setDurationToCloseHeader(1000);
        // With false, a refresh starts when the finger is released past the threshold, not as soon
        // as it is reached. The header then stays open until refreshComplete is called from
        // onLoadComplete.
        mPtrFrameUpload.setPullToRefresh(false);
        mPtrFrameUpload.setKeepHeaderWhenRefresh(true);


        // The scroll listener given here does nothing. Paging is driven by the OnLoadMoreListener
        // set next.
        loadMoreManagerForUpload = new AbsListViewLoadMoreManager(listViewUpload,this);
        loadMoreManagerForUpload.setOnScrollListener(onListViewScrollListenerForUpload);
        loadMoreManagerForUpload.setOnLoadMoreListener(loadMoreListenerForUpload);




        listViewFinished = (ListView)findViewById(R.id.listView_finished_bill);
        adapterFinished = new BillFinishedAdapter(dataListFinished);
        listViewFinished.setOnItemClickListener(onFinishBillClickListener);
        listViewFinished.setOnItemLongClickListener(onFinishBillLongClickListener);
        listViewFinished.setAdapter(adapterFinished);


        /** 创建cube SDK的下拉刷新框架对象 */
        mPtrFrameFinished = (PtrClassicFrameLayout) findViewById(R.id.ptrframe_finished_bill);
        mPtrFrameFinished.setLastUpdateTimeRelateObject(this);//设置最后一次更新时间
        // Set up the same way as the upload frame, but with its own handler that requests finished
        // bills.
        mPtrFrameFinished.setPtrHandler(refreshHandlerFinished);
        mPtrFrameFinished.setResistance(1.7f);//设置刷新距离比例
        mPtrFrameFinished.setRatioOfHeaderHeightToRefresh(1.2f);//设置刷新比例
        mPtrFrameFinished.setDurationToClose(200);
        mPtrFrameFinished.setDurationToCloseHeader(1000);
        mPtrFrameFinished.setPullToRefresh(false);
        mPtrFrameFinished.setKeepHeaderWhenRefresh(true);


        loadMoreManagerForFinished = new AbsListViewLoadMoreManager(listViewFinished,this);
        loadMoreManagerForFinished.setOnScrollListener(onListViewScrollListenerForFinished);
        loadMoreManagerForFinished.setOnLoadMoreListener(loadMoreListenerForFinished);

        /** 初始化默认不显示 */
        listViewFinished.setVisibility(View.GONE);
        // currentTab starts on the upload tab, so the finished list begins hidden. switchTab sets
        // these visibilities again on every change.
        mPtrFrameFinished.setVisibility(View.GONE);
    }


    /**
     * With currentTab on upload and dataListUpload still empty, this shows the loading progress
     * and requests upload page 1.
     */
    private void initData(){
        switchTab();
    }

    /**
     * Replies arrive as messages. List and delete replies carry a Bundle with a "success" flag
     * plus "result" or "error", while a submit reply carries a plain Boolean.
     */
    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what){
            //请求待上传对账单
            case SystemMsgType.GET_BILL_NO_PAY_LIST_RESULT:
                // Runs for every reply of this type, success or failure, so the spinner, both pull
                // headers, the load-more footers and the pending timeout are all cleared.
                dismissLoadingProgress();
                onLoadComplete();

                Bundle noPayBundle = (Bundle)msg.obj;
                if(noPayBundle.getBoolean("success") ){
                    BillBeanResult result = (BillBeanResult)noPayBundle.getSerializable("result");
                    // A successful reply with no result exits the switch here, before the
                    // empty-state block below, so the bottom bar and empty text stay as they were.
                    if(result == null){
                        break;
                    }
                    /** 获取图片并设置 */
                    UIL.display(result.getBannerUrl(), image_banner, UIL.getOption(R.drawable.default_banner_child));


                    /** 获取数据列表对象 */
                    List<BillBean> tempList = result.getBillBeanList();
                    //如果没有下一页了 关闭加载更多监听
                    if(result.isMore() == false){
                        // Further scrolling to the end then sends no request until a
                        // pull-to-refresh attaches the listener again.
                        loadMoreManagerForUpload.setOnLoadMoreListener(null);
                    }


                    /** 更新数据 */
                    if(currentPage_upload == 1){
                        dataListUpload.clear();
                        //清除当前选中的条目
                        adapterUpload.setSelectItem(null);
                    }
                    if(tempList != null){
                        dataListUpload.addAll(tempList);
                    }
                    adapterUpload.notifyDataSetChanged();
                }else if(currentPage_upload > 1){
                    currentPage_upload--;
                }
                // This also runs after a failed reply. An empty list hides the bottom bar and,
                // while this tab is shown, shows the shared empty text. The empty text is not
                // hidden here when rows exist; only switchTab hides it.
                if(dataListUpload.isEmpty()){
                    view_bottom_layout.setVisibility(View.GONE);
                    if(currentTab == TAB_TYPE_UPLOAD){
                        text_empty.setVisibility(View.VISIBLE);
                    }
                }else{
                    view_bottom_layout.setVisibility(View.VISIBLE);
                }
                break;
            //请求已完成对账单
            case SystemMsgType.GET_BILL_PAY_LIST_RESULT:

                // Follows the same pattern as the upload reply, but a null result does not exit.
                // On page 1 the list is still cleared and the adapter notified, and there is no
                // selection or banner to update.
                dismissLoadingProgress();
                onLoadComplete();
                Bundle payBundle = (Bundle)msg.obj;
                if(payBundle.getBoolean("success")){
                    BillBeanResult result = (BillBeanResult)payBundle.getSerializable("result");
                    List<BillBean> billBeanList = result != null ? result.getBillBeanList() : null;
                    //如果没有下一页数据，设置监听器为空
                    if(result != null && result.isMore() == false){
                        loadMoreManagerForFinished.setOnLoadMoreListener(null);
                    }
                    if(currentPage_finished == 1){
                        dataListFinished.clear();
                    }
                    if(billBeanList != null){
                        dataListFinished.addAll(billBeanList);
                    }
                    adapterFinished.notifyDataSetChanged();
                }else if(currentPage_finished > 1){
                    currentPage_finished--;
                }

                // Only shows the empty text, and only while the finished tab is current. The
                // bottom bar is not touched by finished replies.
                if(currentTab == TAB_TYPE_FINISHED && dataListFinished.isEmpty()){
                    text_empty.setVisibility(View.VISIBLE);
                }
                break;
            //提交对账单完成
            case ProductMsgType.SUBMIT_MY_OFFLINE_BILL_RESULT:
                // On success the upload list is reloaded from page 1 without a spinner, and its
                // reply replaces the rows.
                boolean success = (Boolean)msg.obj;
                if(success){
                    currentPage_upload = 1;
                    App.getInstance().getLogicManager().getSystemLogic().getBillNoPayList(currentPage_upload);
                }
                break;
            //删除对账单
            case ProductMsgType.DELETE_ORDER_RESULT:
                // The loading progress shown by the dialog callback stays up on success. It is
                // dismissed by the list reply that the reload brings back, and dismissed here only
                // on failure.
                Bundle bundleDelete = (Bundle)msg.obj;
                if(bundleDelete.getBoolean("success")){
                    ToastUtil.getInstance().showToast("删除对账单成功");
                    // The list to reload is chosen from currentTab at the time the reply arrives.
                    if(currentTab == TAB_TYPE_UPLOAD){
                        currentPage_upload = 1;
                        App.getInstance().getLogicManager().getSystemLogic().getBillNoPayList(currentPage_upload);
                    }else{
                        currentPage_finished = 1;
                        App.getInstance().getLogicManager().getSystemLogic().getBillPayList(currentPage_finished);
                    }
                }else{
                    dismissLoadingProgress();
                    String errorMsg = bundleDelete.getString("error");
                    ToastUtil.getInstance().showToast(errorMsg);
                }
                break;
            default:
                break;
        }
    }



    /**
     * One listener serves both tab headers and the upload button.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                //点击了上传对账单
                case R.id.view_upload_bill:
                    // Tapping the tab already shown does nothing, so it neither reloads nor
                    // scrolls.
                    if(currentTab != TAB_TYPE_UPLOAD){
                        currentTab = TAB_TYPE_UPLOAD;
                        switchTab();
                    }
                    break;
                //点击了已完成对账单
                case R.id.view_finished_bill:
                    // Switching to the finished tab is refused while isRefreshing is set.
                    // Switching to the upload tab is not gated by that flag.
                    if(currentTab != TAB_TYPE_FINISHED && isRefreshing == false){
                        currentTab = TAB_TYPE_FINISHED;
                        switchTab();
                    }
                    break;

                //上传对账单
                case R.id.button_upload_bill:
                    // The next screen gets the selected bill under "intent_data_key". With nothing
                    // selected, only a toast is shown.
                    BillBean billBean = adapterUpload.getSelectItem();
                    if(billBean != null){
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("intent_data_key", billBean);
                        ActivityManager.getInstance().startChildActivity(MyBillActivity.this, UploadOfflinePayBillActivity.class,bundle);
                    }else{
                        ToastUtil.getInstance().showToast("请至少选择一个对账单");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /** 变换tab项 */
    private void switchTab(){
        // The shared empty text is hidden on every switch. It comes back only when a reply for the
        // current tab finds its list empty, and the request for that reply is made below whenever
        // the list is empty.
        text_empty.setVisibility(View.GONE);
        switch(currentTab){
            case TAB_TYPE_UPLOAD:
                // The selected tab gets the title bar colour, the parentheses_62 background and
                // its selected icon. The other tab gets the default colour, no background and its
                // normal icon.
                text_finished_bill.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_upload_bill.setTextColor(getResources().getColor(R.color.title_bar_background));
                text_finished_bill.setBackgroundDrawable(null);
                text_upload_bill.setBackgroundResource(R.drawable.parentheses_62);
                text_upload_bill.setCompoundDrawables(uploadDrawableS, null, null, null);
                text_finished_bill.setCompoundDrawables(needPayDrawableN, null, null, null);
                // setPadding takes pixels, so this is 20 px on the left and right of the selected
                // tab's text.
                text_upload_bill.setPadding(20,0,20,0);
                // A tab whose list already has rows shows them without a new request. Only an
                // empty list triggers a load with the current page counter.
                if(dataListUpload.isEmpty()){
                    showLoadingProgress();
                    App.getInstance().getLogicManager().getSystemLogic().getBillNoPayList(currentPage_upload);
                }
                mPtrFrameUpload.setVisibility(View.VISIBLE);
                listViewUpload.setVisibility(View.VISIBLE);
                // The upload button appears only on this tab. The bottom layout around it is shown
                // or hidden by the upload reply, depending on whether rows exist.
                button_upload_bill.setVisibility(View.VISIBLE);

                mPtrFrameFinished.setVisibility(View.GONE);
                listViewFinished.setVisibility(View.GONE);
                break;

            case TAB_TYPE_FINISHED:
                text_upload_bill.setTextColor(getResources().getColor(R.color.base_text_color_default));
                text_finished_bill.setTextColor(getResources().getColor(R.color.title_bar_background));
                text_upload_bill.setBackgroundDrawable(null);
                text_finished_bill.setBackgroundResource(R.drawable.parentheses_62);
                text_finished_bill.setCompoundDrawables(needPayDrawableS,null,null,null);
                text_upload_bill.setCompoundDrawables(uploadDrawableN,null,null,null);
                text_finished_bill.setPadding(20,0,20,0);
                // Same rule as the upload tab: cached rows are shown as they are, and an empty
                // list triggers a request.
                if(dataListFinished.isEmpty()){
                    showLoadingProgress();
                    App.getInstance().getLogicManager().getSystemLogic().getBillPayList(currentPage_finished);
                }

                mPtrFrameUpload.setVisibility(View.GONE);
                listViewUpload.setVisibility(View.GONE);
                button_upload_bill.setVisibility(View.GONE);

                mPtrFrameFinished.setVisibility(View.VISIBLE);
                listViewFinished.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }



    /**
     * Both lists are ended together because a single isRefreshing flag and a single timeout cover
     * whichever list made the request. Calling refreshComplete or onLoadMoreComplete on the idle
     * list is part of this shared reset.
     */
    private void onLoadComplete(){
        isRefreshing = false;
        //结束刷新和加载动作
        loadMoreManagerForUpload.onLoadMoreComplete();
        mPtrFrameUpload.refreshComplete();

        loadMoreManagerForFinished.onLoadMoreComplete();
        mPtrFrameFinished.refreshComplete();
        removeRunnable(requestTimeoutTask);
    }


    /**
     * onCheckedChenge does nothing here. The upload button reads the selection directly from
     * adapterUpload.getSelectItem().
     */
    private BillUploadAdapter.BillCheckedChangeListener billCheckedChangeListener = new BillUploadAdapter.BillCheckedChangeListener() {
        @Override
        public void onCheckedChenge(BillBean billBean, boolean isChecked) {

        }

        @Override
        public void onItemClickListener(BillBean billBean) {
            // The detail screen receives only the bill's image URL and the root enter type, the
            // same extras the finished list sends.
            Bundle bundle = new Bundle();
            bundle.putString("intent_key_image_url", billBean.getImageUrl());
            bundle.putInt("intent_enter_type_key", OfflinePayBillDetailActivity.INTENT_ENTER_TYPE_VALUES_ROOT);
            ActivityManager.getInstance().startChildActivity(MyBillActivity.this, OfflinePayBillDetailActivity.class,bundle);
        }

        @Override
        public void onItemLongClickListener(final BillBean billBean) {
            // The bill is passed as the dialog's payload and comes back as the object in
            // onRightButtonClick.
            App.getInstance().getDialogManager().showNormalDialog(MyBillActivity.this, billBean, "确定要删除该对账单么？", onDefaultDialogCallback);
        }
    };

    private AdapterView.OnItemClickListener onFinishBillClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
            // An index equal to or past the list size returns without navigating. For example,
            // index 5 with 5 rows does nothing.
            if(dataListFinished.isEmpty() || dataListFinished.size() <= index){
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("intent_key_image_url", dataListFinished.get(index).getImageUrl());
            bundle.putInt("intent_enter_type_key", OfflinePayBillDetailActivity.INTENT_ENTER_TYPE_VALUES_ROOT);
            ActivityManager.getInstance().startChildActivity(MyBillActivity.this, OfflinePayBillDetailActivity.class,bundle);
        }
    };

    private AdapterView.OnItemLongClickListener onFinishBillLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,int index, long id) {
            // Returning true consumes the long press, so onFinishBillClickListener is not also
            // called for the same touch.
            App.getInstance().getDialogManager().showNormalDialog(MyBillActivity.this, dataListFinished.get(index), "确定要删除该对账单么？", onDefaultDialogCallback);
            return true;
        }
    };

    /** 弹出对话框响应的事件 */
    private AppDialogManager.OnDefaultDialogCallback onDefaultDialogCallback = new AppDialogManager.OnDefaultDialogCallback() {
        @Override
        public void onRightButtonClick(Object object) {
            // Only the bill's order id is copied into a new Order for deleteOrder. The spinner
            // shown here is dismissed by the delete reply on failure, or by the list reply after a
            // successful reload.
            BillBean billBean = (BillBean)object;
            Order order = new Order();
            order.setOrderId(billBean.getOrderId());
            showLoadingProgress();
            App.getInstance().getLogicManager().getProductLogic().deleteOrder(order, true);
        }

        @Override
        public void onLeftButtonClick() {
        }
    };

    /**
     * Empty. It is set on the load-more manager only so that the manager has a scroll listener.
     */
    private AbsListView.OnScrollListener onListViewScrollListenerForFinished = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {

        }
    };

    /**
     * When there is no network, onLoadComplete closes the footer at once. When a request is
     * already running, the call only logs: the page counter is unchanged and the footer is not
     * completed here.
     */
    private OnLoadMoreListener loadMoreListenerForFinished = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            /** 没网络的话 掉接口回调也刷新失败 */
            if(!UiUtil.isNetworkConnected(true)){
                onLoadComplete();
                return;
            }
            /** 如果正在刷新中...就不进去了 */
            if(isRefreshing){
                Logger.i("下拉刷新卡住了");
            }else{
                isRefreshing = true;
                // For example, after page 1 has loaded the counter becomes 2, and page 2 is
                // requested.
                currentPage_finished += 1;
                App.getInstance().getLogicManager().getSystemLogic().getBillPayList(currentPage_finished);
                // If no reply arrives within REQUEST_TIME_OUT, requestTimeoutTask ends the
                // loading. A reply that does arrive cancels it through onLoadComplete.
                postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
            }
        }
    };




    /**
     * Empty, like the finished list's scroll listener.
     */
    private AbsListView.OnScrollListener onListViewScrollListenerForUpload = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {

        }
    };

    /**
     * Works like the finished list's load-more, but for upload pages and currentPage_upload.
     */
    private OnLoadMoreListener loadMoreListenerForUpload = new OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            /** 没网络的话 掉接口回调也刷新失败 */
            if(!UiUtil.isNetworkConnected(true)){
                onLoadComplete();
                return;
            }
            /** 如果正在刷新中...就不进去了 */
            if(isRefreshing){
                Logger.i("下拉刷新卡住了");
            }else{
                isRefreshing = true;
                currentPage_upload += 1;
                App.getInstance().getLogicManager().getSystemLogic().getBillNoPayList(currentPage_upload);
                postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
            }
        }
    };


    /** 已完成列表下拉刷新句柄 */
    private PtrHandler refreshHandlerFinished = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // A pull is allowed only when the list content cannot scroll further up, that is, when
            // it is at its top.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            //没网络的话 掉接口回调也刷新失败
            if(!UiUtil.isNetworkConnected(true)){
                onLoadComplete();
                return;
            }
            //如果正在刷新中...就不进去了
            if(isRefreshing){
                Logger.i("下拉刷新卡住了");
            }else{
                // Attaches the load-more listener again, because an earlier reply with no more
                // pages may have removed it. Resetting to page 1 then makes the reply replace the
                // rows.
                loadMoreManagerForFinished.setOnLoadMoreListener(loadMoreListenerForFinished);
                Logger.i("开始刷新列表，请求数据");
                isRefreshing = true;
                currentPage_finished = 1;
                App.getInstance().getLogicManager().getSystemLogic().getBillPayList(currentPage_finished);
                postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
            }

        }
    };

    /** 待上传列表下拉刷新句柄 */
    private PtrHandler refreshHandlerUpload = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Same top-of-list check as the finished frame.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            //没网络的话 掉接口回调也刷新失败
            if(!UiUtil.isNetworkConnected(true)){
                onLoadComplete();
                return;
            }
            //如果正在刷新中...就不进去了
            if(isRefreshing){
                Logger.i("下拉刷新卡住了");
            }else{
                // Same steps as the finished refresh: attach load-more again, then request upload
                // page 1 with a timeout.
                loadMoreManagerForUpload.setOnLoadMoreListener(loadMoreListenerForUpload);
                Logger.i("开始刷新列表，请求数据");
                isRefreshing = true;
                currentPage_upload = 1;
                App.getInstance().getLogicManager().getSystemLogic().getBillNoPayList(currentPage_upload);
                postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
            }

        }
    };







    /** 请求超时任务 */
    private Runnable requestTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Runs only if no reply has cleared it first. It performs the same shared reset as a
            // reply, then shows a failure toast, and it leaves both page counters unchanged.
            onLoadComplete();
            ToastUtil.getInstance().showToast("加载失败");
        }
    };
}
