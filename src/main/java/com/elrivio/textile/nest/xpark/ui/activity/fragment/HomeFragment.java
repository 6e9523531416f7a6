/*
 * Builds the home screen: it inflates the layout, wires the top bar, banner, four product sections
 * and shortcut entries to click handlers, and asks ProductLogic for the home product list and the
 * banner list. The replies come back as messages in handleStateMessage, which fills the banner and
 * the sections and ends any refresh. Pull-to-refresh reissues the same two requests; isRefreshing
 * and a posted timeout runnable track a pending refresh, and onLoadComplete clears both. On API 23
 * and later the scanner opens only after the camera permission result arrives.
 */
package com.elrivio.textile.nest.xpark.ui.activity.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.base.ui.library.ui.base.BaseFragment;
import com.base.ui.library.ui.view.ActivityManager;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.GlobalConstants.PermissionsRequest;
import com.elrivio.textile.nest.xpark.common.GlobalConstants;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.NetMsgType;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.ProductMsgType;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.elrivio.textile.nest.xpark.logic.ProductLogic;
import com.elrivio.textile.nest.xpark.model.product.Banner;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.product.ProductSort;
import com.elrivio.textile.nest.xpark.ui.activity.login.LoginActivity;
import com.elrivio.textile.nest.xpark.ui.activity.product.BulkShearActivity;
import com.elrivio.textile.nest.xpark.ui.activity.product.CreativeFabricsListActivity;
import com.elrivio.textile.nest.xpark.ui.activity.product.DevelopSampleActivity;
import com.elrivio.textile.nest.xpark.ui.activity.product.HumanServiceActivity;
import com.elrivio.textile.nest.xpark.ui.activity.product.MoreListActivity;
import com.elrivio.textile.nest.xpark.ui.activity.product.ProductDetailsActivity;
import com.elrivio.textile.nest.xpark.ui.activity.product.PromotionListActivity;
import com.elrivio.textile.nest.xpark.ui.activity.product.RollProductActivity;
import com.elrivio.textile.nest.xpark.ui.activity.product.SearchActivity;
import com.elrivio.textile.nest.xpark.ui.activity.system.DecoderActivity;
import com.elrivio.textile.nest.xpark.ui.activity.system.MessageCenterActivity;
import com.elrivio.textile.nest.xpark.ui.utils.UiUtil;
import com.elrivio.textile.nest.xpark.ui.view.custom.banner.BannerView;
import com.elrivio.textile.nest.xpark.ui.view.custom.banner.BannerView2;
import com.elrivio.textile.nest.xpark.ui.view.custom.homeSort.HomeSortBigView;
import com.elrivio.textile.nest.xpark.ui.view.custom.homeSort.HomeSortClassicView;
import com.elrivio.textile.nest.xpark.ui.view.custom.homeSort.HomeSortHotView;
import com.elrivio.textile.nest.xpark.ui.view.custom.homeSort.HomeSortItemCallback;
import com.elrivio.textile.nest.xpark.ui.view.custom.homeSort.HomeSortNewView;
import com.elrivio.textile.nest.xpark.ui.view.widget.absListView.AbsListViewLoadMoreManager;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {
    private ScrollView scrollView;
    private PtrClassicFrameLayout mPtrFrame;
    private AbsListViewLoadMoreManager loadMoreManager;

    private View layout_home_topbar;
    private BannerView2 banner_view;
    private TextView text_net_tip;
    private HomeSortNewView viewNewSort;                    //最新
    private HomeSortBigView viewBigSort;                    //大促
    private HomeSortClassicView viewClassicSort;            //经典
    private HomeSortHotView viewHotSort;                    //热卖
    private ImageView image_push_tip;

    private List<ProductSort> productSortList = new ArrayList<>();

    /**
     * True only between a pull-to-refresh that issued requests and the next onLoadComplete; the
     * first load from onCreateView never sets it, so it also gets no timeout.
     */
    private boolean isRefreshing = false;
    /**
     * Read when the fragment is constructed, so the App instance and its logic manager must
     * already exist by then.
     */
    private ProductLogic productLogic = App.getInstance().getLogicManager().getProductLogic();
    /**
     * One listener serves every clickable view here and dispatches on view id; an id with no case
     * does nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.text_search:
                    ActivityManager.getInstance().startChildActivity(getActivity(), SearchActivity.class, null);
                    break;
                case R.id.view_development:
                    ActivityManager.getInstance().startChildActivity(getActivity(), DevelopSampleActivity.class, null);
                    break;
                case R.id.view_bulk:
                    ActivityManager.getInstance().startChildActivity(getActivity(), BulkShearActivity.class, null);
                    break;
                case R.id.view_roll:
                    ActivityManager.getInstance().startChildActivity(getActivity(), RollProductActivity.class, null);
                    break;
                case R.id.view_human_service:
                    // The human service screen needs a logged-in account; without one the login
                    // screen opens instead.
                    if (!App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()) {
                        ActivityManager.getInstance().startChildActivity(getActivity(), LoginActivity.class, null);
                    } else {
                        ActivityManager.getInstance().startChildActivity(getActivity(), HumanServiceActivity.class, null);
                    }
                    break;
                case R.id.image_zxing:
                    // From API 23 the camera permission must be granted at run time, so the
                    // scanner is started from onRequestPermissionsResult; below that, permissions
                    // are granted at install and the scanner opens at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // PERMISSIONS_REQUEST_CAMERA must match the check in onRequestPermissionsResult.
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionsRequest.PERMISSIONS_REQUEST_CAMERA);
                    } else {
                        ActivityManager.getInstance().startChildActivity(getActivity(), DecoderActivity.class, null);
                    }
                    break;

                case R.id.image_chat:
                    ActivityManager.getInstance().startChildActivity(getActivity(), MessageCenterActivity.class, null);
                    // The red dot is hidden by posting REMOVE_MESSAGE_TIP, which
                    // handleStateMessage handles, rather than by touching the view here.
                    sendEmptyMessage(SystemMsgType.REMOVE_MESSAGE_TIP);
                    break;
            }
        }
    };
    /**
     * Attaches an empty arguments Bundle; nothing in this class reads arguments.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public HomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching because the fragment manager attaches the
        // returned view. initUI runs before initData so every field the message handler touches is
        // assigned before any request is issued.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initUI(view);
        initData();
        return view;
    }

    private void initUI(View view) {
        layout_home_topbar = view.findViewById(R.id.layout_home_topbar);
        layout_home_topbar.findViewById(R.id.image_zxing).setOnClickListener(onClickListener);
        layout_home_topbar.findViewById(R.id.image_chat).setOnClickListener(onClickListener);
        layout_home_topbar.findViewById(R.id.text_search).setOnClickListener(onClickListener);
        image_push_tip = (ImageView) layout_home_topbar.findViewById(R.id.image_push_tip);

        banner_view = (BannerView2) view.findViewById(R.id.banner_view);
        // The cast requires the banner's parent in fragment_home to be a LinearLayout; any other
        // parent would throw ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner_view.getLayoutParams();
        int width = App.screen_width - 40;
        Logger.i("banner 宽度为：" + width);
        // The banner is kept at a 2:1 ratio of the reduced width, e.g. screen_width 1080 gives
        // width 1040 and height 520.
        params.height = width / 2;
        banner_view.setLayoutParams(params);
        text_net_tip = (TextView) view.findViewById(R.id.text_net_tip);

        viewNewSort = (HomeSortNewView) view.findViewById(R.id.view_new_content);
        viewBigSort = (HomeSortBigView) view.findViewById(R.id.view_big_content);
        viewClassicSort = (HomeSortClassicView) view.findViewById(R.id.view_classic_content);
        viewHotSort = (HomeSortHotView) view.findViewById(R.id.view_hot_content);
        // All four sections share one callback, which tells them apart by the ProductSort it
        // receives.
        viewNewSort.setCallback(homeSortItemCallback);
        viewBigSort.setCallback(homeSortItemCallback);
        viewClassicSort.setCallback(homeSortItemCallback);
        viewHotSort.setCallback(homeSortItemCallback);


        view.findViewById(R.id.view_development).setOnClickListener(onClickListener);
        view.findViewById(R.id.view_bulk).setOnClickListener(onClickListener);
        view.findViewById(R.id.view_roll).setOnClickListener(onClickListener);
        view.findViewById(R.id.view_human_service).setOnClickListener(onClickListener);

        scrollView = (ScrollView) view.findViewById(R.id.rotate_scroll_view);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(refreshHandler);
        mPtrFrame.setResistance(1.7f); //阻力系数
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f); //触发刷新时移动的位置比例
        mPtrFrame.setDurationToClose(200);  //回弹时间
        mPtrFrame.setDurationToCloseHeader(1000);   //头部回弹时间
        mPtrFrame.setPullToRefresh(false);  //松手后才刷新
        mPtrFrame.setKeepHeaderWhenRefresh(true);   //刷新是保持头部
    }

    private void initData() {
        // The two requests are independent and each reply calls onLoadComplete, so whichever reply
        // arrives first ends the refresh indicator and cancels the timeout while the other may
        // still be pending.
        productLogic.getAllProductList();
        productLogic.getHomeBannerList();
    }

    private void initBannerData(List<Banner> tempList) {
        // A null or empty list hides the banner with GONE, so it takes no space; a non-empty list
        // makes it visible again after an earlier empty one.
        if (tempList != null && !tempList.isEmpty()) {
            banner_view.setVisibility(View.VISIBLE);
            banner_view.setData(tempList, new BannerView.ViewPageCallback() {
                @Override
                public void onViewPageItemClick(Banner banner) {
                    // Banner clicks only log the image URL; no screen is opened.
                    Logger.i(String.format("Banner(%s)被点击了", banner.getImageUrl()));
                }
            });
        } else {
            banner_view.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化商品列表数据
     *
     * @param sortList
     */
    private void initProductData(List<ProductSort> sortList) {
        // Each sort is routed to the section whose type it carries; types matching none of the
        // four are skipped, a section whose type is absent keeps whatever it showed before, and
        // for duplicate types the later entry's setter runs last.
        if (sortList != null && !sortList.isEmpty()) {
            for (ProductSort productSort : sortList) {
                if (productSort.getSortType() == ProductSort.ProductSortType.NEW) {
                    viewNewSort.setNewData(productSort);
                } else if (productSort.getSortType() == ProductSort.ProductSortType.HOT) {
                    viewHotSort.setHotData(productSort);
                } else if (productSort.getSortType() == ProductSort.ProductSortType.BIG) {
                    viewBigSort.setBigData(productSort);
                } else if (productSort.getSortType() == ProductSort.ProductSortType.CLASSIC) {
                    viewClassicSort.setClassicData(productSort);
                }
            }
        }
    }

    @Override
    protected void handleStateMessage(Message message) {
        // The base class handles the message first, then this fragment reacts to the types it
        // knows.
        super.handleStateMessage(message);
        switch (message.what) {
            case SystemMsgType.RECEIVE_GETUI_PUSH_MESSAGE:     //消息提示红点显示
                image_push_tip.setVisibility(View.VISIBLE);
                break;
            case SystemMsgType.REMOVE_MESSAGE_TIP:   //消息提示红点隐藏
                image_push_tip.setVisibility(View.GONE);
                break;
            case ProductMsgType.GET_HOME_PRODUCT_LIST:    //获取全部产品列表
                // onLoadComplete runs before the success check so a failed reply still stops the
                // refresh header and cancels the timeout.
                onLoadComplete();
                // message.obj must be a Bundle holding a boolean under "success" and a
                // Serializable list under "list"; the list cast is unchecked.
                Bundle bundle = (Bundle) message.obj;
                boolean success = bundle.getBoolean("success");
                if (success) {
                    List<ProductSort> productSortList = (List<ProductSort>) bundle.getSerializable("list");
                    initProductData(productSortList);
                }
                break;
            case ProductMsgType.GET_HOME_BANNER_LIST:     //获取baner数据
                onLoadComplete();
                // bundle and success were declared in the previous case and share the switch's
                // scope, so they must be assigned again here.
                bundle = (Bundle) message.obj;
                success = bundle.getBoolean("success");
                if (success) {
                    List<Banner> templist = (List<Banner>) bundle.getSerializable("list");
                    initBannerData(templist);
                }
                break;
            case NetMsgType.NET_WORK_CHANGED:                  //网络监测
                // message.obj must be a Boolean; true means connected and hides the offline tip,
                // false shows it.
                boolean netStatus = (boolean) message.obj;
                if (netStatus) {
                    text_net_tip.setVisibility(View.GONE);
                } else {
                    text_net_tip.setVisibility(View.VISIBLE);
                }
                break;

        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request code is handled; other codes fall through to the base call
        // above.
        if (requestCode == PermissionsRequest.PERMISSIONS_REQUEST_CAMERA) {
            // Only grantResults[0], the CAMERA entry, is checked, so the scanner opens even if
            // WRITE_EXTERNAL_STORAGE was refused; an empty result array counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ActivityManager.getInstance().startChildActivity(getActivity(), DecoderActivity.class, null);
            } else {
                // Denial shows a toast explaining the feature works only after the permission is
                // enabled.
                ToastUtil.getInstance().showToast("开启权限后，该功能才能正常使用");
            }
        }
    }

    // 下拉刷新支持类
    private PtrHandler refreshHandler = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // The default check allows pulling only when the scroll content is at its top, so
            // normal scrolling is not taken for a refresh.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // With no network the refresh ends at once and no request or timeout is issued.
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
            } else if (isRefreshing) {
                Logger.i("下拉刷新卡住了");
                return;
            } else {
                Logger.i("开始刷新列表，请求数据");
                initData();
                // The timeout is posted after the requests; if no reply calls onLoadComplete
                // within REQUEST_TIME_OUT, requestTimeoutTask ends the refresh and shows a failure
                // toast.
                isRefreshing = true;
                postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
            }
        }
    };

    /**
     * Routes taps inside the four product sections; each handler does nothing when
     * UiUtil.isNetworkConnected(false) returns false.
     */
    private HomeSortItemCallback homeSortItemCallback = new HomeSortItemCallback() {
        @Override
        public void onMoreClickListener(ProductSort sortProduct) {
            if (UiUtil.isNetworkConnected(false)) {
                Logger.i(String.format("首页点击了商品分类(%s)%s更多", sortProduct.getId(), sortProduct.getName()));
                Bundle bundle = new Bundle();
                // The receiving screen gets the whole sort, not just its id, under
                // "intent_data_key".
                bundle.putSerializable("intent_data_key", sortProduct);
                ActivityManager.getInstance().startChildActivity(getActivity(), MoreListActivity.class, bundle);
            }
        }

        @Override
        public void onItemClickListener(Product product) {
            // A null product is ignored so no detail screen opens without data.
            if (UiUtil.isNetworkConnected(false) && product != null) {
                Logger.i(String.format("首页点击了商品(%s):%s", product.getId(), product.getName()));
                Bundle bundle = new Bundle();
                bundle.putSerializable("intent_key_product", product);
                ActivityManager.getInstance().startChildActivity(getActivity(), ProductDetailsActivity.class, bundle);
            }
        }

        @Override
        public void onBannerClickListener(ProductSort productSort, Product product) {
            if (UiUtil.isNetworkConnected(false) && product != null) {
                // NEW and BIG open their list screens and pass no product, while HOT and CLASSIC
                // open the detail screen for the tapped product; a null product stops all four
                // cases, even those that do not use it.
                switch (productSort.getSortType()){
                    case NEW:
                        ActivityManager.getInstance().startChildActivity(getActivity(), CreativeFabricsListActivity.class, null);
                        break;
                    case BIG:
                        ActivityManager.getInstance().startChildActivity(getActivity(), PromotionListActivity.class, null);
                        break;
                    case HOT:
                    case CLASSIC:
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("intent_key_product", product);
                        ActivityManager.getInstance().startChildActivity(getActivity(), ProductDetailsActivity.class, bundle);
                        break;
                }
            }
        }
    };
    /**
     * Runs only if posted by onRefreshBegin and not removed by onLoadComplete first, meaning no
     * reply arrived within the timeout.
     */
    private Runnable requestTimeoutTask = new Runnable() {
        @Override
        public void run() {
            onLoadComplete();
            ToastUtil.getInstance().showToast("加载失败");
        }
    };

    /**
     * Called by both replies, the timeout and the no-network path; it clears the flag, hides the
     * refresh header and removes the timeout so it cannot fire after the data has arrived.
     */
    private void onLoadComplete() {
        isRefreshing = false;
        mPtrFrame.refreshComplete();    //隐藏刷新
        removeRunnable(requestTimeoutTask);//移除加载请求
    }
}
