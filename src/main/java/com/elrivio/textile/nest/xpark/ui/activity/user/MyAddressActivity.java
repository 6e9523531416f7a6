/*
 * Shows the user's delivery addresses in a pull-to-refresh list and passes add, edit, delete and
 * set-default actions to the system logic layer. It then reacts to the asynchronous results that
 * arrive in handleStateMessage. A successful set-default, add or edit, and a delete with no
 * remembered item, is followed by a fresh getUserAddressList request, so the list is rebuilt from
 * the server reply rather than patched in place. dataList is shared with the adapter: it is
 * cleared and refilled on each successful list reply, and notifyDataSetChanged follows each
 * change. When opened in child mode, the back button returns the adapter's selected address to the
 * caller instead of only closing the page.
 */
package com.elrivio.textile.nest.xpark.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.ui.library.ui.view.ActivityManager;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.common.GlobalConstants;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.elrivio.textile.nest.xpark.model.user.AddressDetailInfor;
import com.elrivio.textile.nest.xpark.ui.activity.base.TitleBarActivity;
import com.elrivio.textile.nest.xpark.ui.adapter.MyAddressAdapter;
import com.elrivio.textile.nest.xpark.ui.utils.AppDialogManager;
import com.elrivio.textile.nest.xpark.ui.utils.UiUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 收货地址管理
 */
public class MyAddressActivity extends TitleBarActivity {

    /**
     * Intent extra key read in initData; its int value picks one of the two launch modes below,
     * and an absent extra means normal mode.
     */
    public static final String INTENT_KEY_TYPE = "open_root_child";
    /**
     * 默认的启动模式，
     */
    public static final int INTENT_KEY_TYPE_VALUES_NORMAL = 1;

    /**
     * 选中后 返回上个页面
     */
    public static final int INTENT_KEY_TYPE_VALUES_CHILD = 2;


    /**
     * Built in initUI over dataList, so changes to dataList appear only after notifyDataSetChanged
     * is called.
     */
    private MyAddressAdapter adapter;
    /**
     * Backing list shared with the adapter; it is changed in place and never reassigned, because
     * the adapter holds this same reference.
     */
    private List<AddressDetailInfor> dataList = new ArrayList<>();
    private ListView list_address;
    private TextView text_empty;
    /**
     * Launch mode set from the intent in initData; it decides whether the title bar's left button
     * only finishes or first returns the selected address.
     */
    private int currentType = INTENT_KEY_TYPE_VALUES_NORMAL;


    /**
     * Shared by the add button and the title bar's left button, which are told apart by view id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_add:
                    // Adding is capped at 10 addresses: with 9 stored the add page opens, with 10
                    // a limit toast is shown. The current count goes out as "size" so the add page
                    // can decide whether to offer the default switch.
                    if (dataList.size() < 10) {
                        Bundle bundle = new Bundle();
                        bundle.putInt(MyAddressAddActivity.INTENT_KEY, MyAddressAddActivity.INTENT_TYPE_ADD);
                        bundle.putInt("size", dataList.size());
                        // 打开收货地址添加页面
                        ActivityManager.getInstance().startChildActivity(MyAddressActivity.this, MyAddressAddActivity.class, bundle);
                    } else {
                        ToastUtil.getInstance().showToast(R.string.limit_address);
                    }
                    break;
                // In child mode the page closes only when the adapter reports a selected address,
                // which is returned under "data" with RESULT_OK. With none selected, a toast asks
                // for a default and the page stays open.
                case R.id.image_title_left:
                    if (currentType == INTENT_KEY_TYPE_VALUES_NORMAL) {
                        finish();
                    } else {
                        AddressDetailInfor data = adapter.getSelectAddress();
                        if (data != null) {
                            Intent intent = new Intent();
                            intent.putExtra("data", data);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            ToastUtil.getInstance().showToast("请设置一个默认地址");
                        }
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run first because the list reply requested in initData is applied to the
        // views and adapter created there.
        initUI();
        initData();
    }

    @Override
    protected void initTitleBar() {
        getTitleBarView().setTitleName("收货地址管理");
        getTitleBarView().setLeftButtonOnClickListener(onClickListener);
    }

    private void initUI() {
        setTitleBarContentView(R.layout.activity_my_address);
        text_empty = (TextView) findViewById(R.id.text_empty);
        list_address = (ListView) findViewById(R.id.list_address);
        adapter = new MyAddressAdapter(dataList, addressListItemCallback);
        // Refresh fires once the header is pulled past 1.2 times its height, and the header stays
        // shown during the refresh until onLoadComplete calls refreshComplete.
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.list_view_frame);

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(refreshHandler);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        list_address.setAdapter(adapter);


        findViewById(R.id.button_add).setOnClickListener(onClickListener);
    }

    private void initData() {
        showLoadingProgress();
        // Initial list fetch; the reply comes back as GET_USER_ADDRESS_LIST, where the loading
        // dialog shown just above is dismissed.
        App.getInstance().getLogicManager().getSystemLogic().getUserAddressList();
        // Read after the request is sent; the mode is only consulted when the left button is
        // pressed, so the order does not matter.
        currentType = getIntent().getIntExtra(INTENT_KEY_TYPE, INTENT_KEY_TYPE_VALUES_NORMAL);
    }

    @Override
    protected void handleStateMessage(Message message) {
        // The list, set-default and add results carry a Bundle with a "success" flag, while the
        // delete and edit results carry a plain Boolean in obj.
        switch (message.what) {
            // 获取地址列表
            case SystemMsgType.GET_USER_ADDRESS_LIST:

                dismissLoadingProgress();

                // Also ends any running pull-to-refresh and cancels its timeout, so a list reply
                // from any trigger stops the header.
                onLoadComplete();

                Bundle b3 = (Bundle) message.obj;
                // The empty hint is hidden first and shown again only for a successful, empty
                // reply; a failed reply leaves the old list and keeps the hint hidden.
                text_empty.setVisibility(View.GONE);

                if (b3.getBoolean("success")) {
                    List<AddressDetailInfor> list = (List<AddressDetailInfor>) b3.getSerializable("list");
                    // The contents are replaced, not appended; a null list leaves dataList empty,
                    // which shows the empty hint.
                    dataList.clear();
                    if (list != null) {
                        dataList.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                    if (dataList.isEmpty()) {
                        text_empty.setVisibility(View.VISIBLE);
                    } else {
                        text_empty.setVisibility(View.GONE);

                    }
                }
                break;
            // 设置默认地址
            case SystemMsgType.SET_USER_DEFAULT_ADDRESS: {
                dismissLoadingProgress();
                //成功后刷新
                Bundle b5 = (Bundle) message.obj;
                if (b5.getBoolean("success")) {
                    ToastUtil.getInstance().showToast(R.string.set_default_address_success);
                    // The new default is shown by fetching the whole list again rather than
                    // flipping check flags locally.
                    App.getInstance().getLogicManager().getSystemLogic().getUserAddressList();
                } else {
                    ToastUtil.getInstance().showToast(R.string.set_default_address_failed);
                }
            }
            break;

            // 添加地址
            case SystemMsgType.ADD_USER_ADDRESS:
                // A successful add triggers a refetch so that the new address appears in the list.
                Bundle b6 = (Bundle) message.obj;
                if (b6.getBoolean("success")) {
                    App.getInstance().getLogicManager().getSystemLogic().getUserAddressList();
                }
                break;
            // 删除地址
            case SystemMsgType.DELETE_ADDRESS_RESULT:

                // Here obj is a Boolean, not a Bundle.
                boolean isSuccess = (boolean) message.obj;
                if (isSuccess) {
                    // deleteAddress is set only when deletion is confirmed on this page, and then
                    // the item is removed locally with no refetch. Otherwise, as when the delete
                    // was confirmed on the edit page, the whole list is reloaded.
                    if (deleteAddress != null) {
                        dataList.remove(deleteAddress);
                        adapter.notifyDataSetChanged();
                        if (dataList.isEmpty()) {
                            text_empty.setVisibility(View.VISIBLE);
                        } else {
                            text_empty.setVisibility(View.GONE);
                        }
                    } else {
                        App.getInstance().getLogicManager().getSystemLogic().
                                getUserAddressList();
                    }


                } else {
                    ToastUtil.getInstance().showToast("删除失败,请稍后重试");
                }

                // Cleared after every delete result, success or failure, so a later result is not
                // applied to a stale item.
                deleteAddress = null;
                break;
            // 编辑地址
            case SystemMsgType.EDIT_ADDRESS_RESULT:
                boolean isEdit = (boolean) message.obj;
                if (isEdit) {
                    App.getInstance().getLogicManager().getSystemLogic().getUserAddressList();
                }
                break;
        }
    }

    /**
     * Row callbacks from the adapter for delete, edit and choose-default.
     */
    private MyAddressAdapter.AddressListItemCallback addressListItemCallback = new MyAddressAdapter.AddressListItemCallback() {
        @Override
        public void onDelete(AddressDetailInfor item) {
            // Only opens a confirmation dialog; the item is handed back through
            // deleteCallback.onRightButtonClick.
            App.getInstance().getDialogManager().showNormalDialog(MyAddressActivity
                    .this, item, "确定要删除该地址吗？", deleteCallback);
        }

        @Override
        public void onEdit(AddressDetailInfor item) {
            Bundle bundle = new Bundle();
            bundle.putInt(MyAddressAddActivity.INTENT_KEY, MyAddressAddActivity.INTENT_TYPE_EDIT);
            // The edit page reads this extra to prefill its fields and to know the address id.
            bundle.putSerializable(MyAddressAddActivity.INTENT_OLD_ADD, item);
            // 打开收货地址编辑页面
            ActivityManager.getInstance().startChildActivity(MyAddressActivity.this, MyAddressAddActivity.class, bundle);
        }

        @Override
        public void onCheckedDetailAddress(AddressDetailInfor item, int index) {

            showLoadingProgress();

            // Finds the first row currently flagged as checked, or -1 if none, and passes it with
            // the tapped index. For example, with flags [false, true, false] and row 2 tapped, the
            // call is setDefaultAddress(id, 2, 1).
            int oldnum = dataList.size();

            int old = -1;
            for (int i = 0; i < oldnum; i++) {
                if (dataList.get(i).isCheck()) {
                    old = i;
                    break;
                }
            }

            App.getInstance().getLogicManager().getSystemLogic().setDefaultAddress(item.getId(), index, old);
        }
    };


    private AppDialogManager.OnDefaultDialogCallback deleteCallback = new AppDialogManager
            .OnDefaultDialogCallback() {
        @Override
        public void onLeftButtonClick() {

        }

        @Override
        public void onRightButtonClick(Object object) {
            AddressDetailInfor addressDetailInfor = (AddressDetailInfor) object;
            // Remembered so the DELETE_ADDRESS_RESULT handler can remove this exact item from
            // dataList.
            deleteAddress = addressDetailInfor;
            if (addressDetailInfor != null) {
                App.getInstance().getLogicManager().getSystemLogic().
                        deleteAddress(addressDetailInfor.getId());
            }
        }
    };

    /**
     * Item whose delete result is awaited; null when no delete from this page is pending.
     */
    private AddressDetailInfor deleteAddress;


    private PtrClassicFrameLayout mPtrFrame;

    /**
     * Set while a pull-triggered request is in flight and reset by onLoadComplete.
     */
    private boolean isRefreshing = false;


    /**
     * Redraws the check icon and tip colour of one visible row without rebuilding the list. index
     * is an adapter position, converted to a child index by subtracting the first visible
     * position: with first visible 3 and index 5, child 2 is used. Rows above the top are skipped.
     */
    public void updateView(int index, boolean isCheck) {

        int firstIndex = list_address.getFirstVisiblePosition();

        if (index - firstIndex < 0) {
            return;
        }

        View view = list_address.getChildAt((index - firstIndex));

        ImageView imageView = (ImageView) view.findViewById(R.id.check);
        TextView newTwxtView = (TextView) view.findViewById(R.id.text_check_tip);
        // The tip colour is changed only when the row has the check image.
        if (imageView != null) {
            if (isCheck) {
                imageView.setImageResource(R.drawable.button_i_01);
                newTwxtView.setTextColor(App.getInstance().getResources().getColor(R.color
                        .title_bar_background));
            } else {
                imageView.setImageResource(R.drawable.button_i_02);
                newTwxtView.setTextColor(App.getInstance().getResources().getColor(R.color
                        .product_des_color));
            }
        }

    }

    private PtrHandler refreshHandler = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Allows the pull only when the list is scrolled to its top.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // Without a network the header is closed at once and no request is sent.
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();// 没有网络就直接 停止刷新
                return;
            }

            // A second pull while a request is outstanding is logged and ignored.
            if (isRefreshing) {
                Logger.i("下拉刷新卡住了");
                return;
            }
            Logger.i("开始刷新列表，请求数据");
            // The timeout task queued after the request fires after REQUEST_TIME_OUT; a list reply
            // reaching onLoadComplete first removes it, so the failure toast appears only when no
            // reply came in time.
            isRefreshing = true;
            //开始请求刷新数据
            App.getInstance().getLogicManager().getSystemLogic().getUserAddressList();

            //请求超时后停止刷新
            postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
        }
    };
    /**
     * Runs only if onLoadComplete has not cancelled it; it closes the refresh and reports a load
     * failure.
     */
    private Runnable requestTimeoutTask = new Runnable() {
        @Override
        public void run() {

            //请求超时
            onLoadComplete();
            ToastUtil.getInstance().showToast("加载失败");
        }
    };


    /**
     * Shared end of a refresh: it clears the in-flight flag, closes the header and cancels the
     * pending timeout. It is also called for list replies when no pull was in progress.
     */
    private void onLoadComplete() {
        isRefreshing = false;
        mPtrFrame.refreshComplete();
        removeRunnable(requestTimeoutTask);
    }
}
