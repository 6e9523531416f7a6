/*
 * Renders the logged-in user's profile header (avatar, nickname, level badge), three order-count
 * badges, a grid of shortcut items and a pull-to-refresh frame. Data arrives through
 * handleStateMessage: account, product, system and user messages update the header and badges.
 * Fresh data is requested through the App logic manager, and its answers come back later as
 * messages. onStart re-renders the header and asks for order counts each time the fragment starts.
 * A pull asks for user information and counts, and isRefreshing plus a timeout runnable, both
 * reset by onLoadComplete, keep pulls from overlapping. Most clicks open LoginActivity instead of
 * their target when no user is logged in.
 */
package com.elrivio.textile.nest.xpark.ui.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.ui.library.ui.base.BaseFragment;
import com.base.ui.library.ui.view.ActivityManager;
import com.base.ui.library.util.log.Logger;
import com.elrivio.textile.nest.xpark.common.GlobalConstants;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.AccountMsgType;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.ProductMsgType;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.SystemMsgType;
import com.elrivio.textile.nest.xpark.common.LogicMsgs.UserMsgType;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.ui.activity.login.LoginActivity;
import com.elrivio.textile.nest.xpark.ui.activity.order.InvoiceActivity;
import com.elrivio.textile.nest.xpark.ui.activity.order.OrderCenterManagerActivity;
import com.elrivio.textile.nest.xpark.ui.activity.system.MessageCenterActivity;
import com.elrivio.textile.nest.xpark.ui.activity.system.SettingActivity;
import com.elrivio.textile.nest.xpark.ui.activity.user.HumanServiceRecordActivity;
import com.elrivio.textile.nest.xpark.ui.activity.user.MyAddressActivity;
import com.elrivio.textile.nest.xpark.ui.activity.user.MyBillActivity;
import com.elrivio.textile.nest.xpark.ui.activity.user.MyCollectionListActivity;
import com.elrivio.textile.nest.xpark.ui.activity.user.MyOfflineDealActivity;
import com.elrivio.textile.nest.xpark.ui.activity.user.MyPointActivity;
import com.elrivio.textile.nest.xpark.ui.activity.user.MyWalletActivity;
import com.elrivio.textile.nest.xpark.ui.activity.user.UserInformationActivity;
import com.elrivio.textile.nest.xpark.ui.activity.user.VIPBenefitsActivity;
import com.elrivio.textile.nest.xpark.ui.activity.user.VouchersCenterManagerActivity;
import com.elrivio.textile.nest.xpark.ui.utils.UiUtil;
import com.elrivio.textile.nest.xpark.ui.view.custom.MeFragmentContentItem.MeFragmentItem;
import com.elrivio.textile.nest.xpark.ui.view.custom.MeFragmentContentItem.MeFragmentItemView;
import com.elrivio.textile.nest.xpark.ui.view.widget.CircleImageView;
import com.elrivio.textile.nest.xpark.utils.DataFactoryUtil;
import com.elrivio.textile.nest.xpark.utils.UIL;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class MeFragment extends BaseFragment {

    /**
     * View fields are bound in initUI, called from onCreateView. onStart and the message handlers
     * dereference them, so they assume the view has already been created.
     */
    private CircleImageView image_avatar;
    private ImageView image_vip_benefits;

    private TextView text_vip_tip;
    private TextView text_nick;
    /**
     * The three badge TextViews show pending-payment, pending-shipment and pending-receipt counts.
     * Each is shown only when its count is above zero and hidden otherwise.
     */
    private TextView text_unpayment_number_tip;
    private TextView text_unsend_number_tip;
    private TextView text_unReceipt_number_tip;

    private LinearLayout view_content_item_layout;
    private ImageView image_push_tip;

    /**
     * Grid entries built by initContentData. Each entry's numeric id is the key that
     * meFragmentItemClickListener switches on, so ids here and cases there must match.
     */
    private List<MeFragmentItem> itemList = new ArrayList<>();

    private PtrClassicFrameLayout mPtrFrame;

    /**
     * Guards against starting a second user-info request while one is pending. onRefreshBegin sets
     * it and onLoadComplete clears it.
     */
    private boolean isRefreshing = false;// 是否处于刷新中

    /**
     * 创建实例
     *
     * @return
     */
    public static MeFragment newInstance() {
        // The Bundle is empty but is still attached as arguments, so getArguments() returns a
        // non-null Bundle.
        MeFragment fragment = new MeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated with attachToRoot false; the fragment framework attaches the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        initUI(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, not only the first. A return from a child activity (login, profile
        // edit, orders) therefore re-renders the header and re-requests the badge counts.
        refreshUserInfor();
        refreshOrderStatusNumberTip();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 初始化UI
     *
     * @param view
     */
    private void initUI(View view) {
        // The avatar and the nickname share one listener case, so tapping either opens the profile
        // or the login screen.
        image_avatar = (CircleImageView) view.findViewById(R.id.image_avatar);
        text_nick = (TextView) view.findViewById(R.id.text_nick);
        text_vip_tip = (TextView) view.findViewById(R.id.text_vip_tip);
        image_vip_benefits = (ImageView) view.findViewById(R.id.image_vip_benefits);
        image_push_tip = (ImageView) view.findViewById(R.id.image_push_tip);
        image_avatar.setOnClickListener(onClickListener);
        text_nick.setOnClickListener(onClickListener);

        text_unpayment_number_tip = (TextView) view.findViewById(R.id.text_unpayment_number_tip);
        text_unsend_number_tip = (TextView) view.findViewById(R.id.text_unsend_number_tip);
        text_unReceipt_number_tip = (TextView) view.findViewById(R.id.text_unReceipt_number_tip);

        view_content_item_layout = (LinearLayout) view.findViewById(R.id.view_content_item_layout);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_view_frame);
        // The library uses this object as the key under which it stores and shows the header's
        // last-update time.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(refreshHandler);
        // Resistance 1.7 makes the content move slower than the finger. Ratio 1.2 means the header
        // must be pulled to 1.2 times its own height before a release triggers a refresh.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh false, the refresh starts only when the finger is released past the
        // threshold, not as soon as the threshold is reached.
        mPtrFrame.setPullToRefresh(false);
        // 刷新时保持头部，默认为false
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        view.findViewById(R.id.image_title_setting).setOnClickListener(onClickListener);
        view.findViewById(R.id.image_message).setOnClickListener(onClickListener);
        view.findViewById(R.id.view_unPayment).setOnClickListener(onClickListener);
        view.findViewById(R.id.view_unReceipt).setOnClickListener(onClickListener);
        view.findViewById(R.id.view_unsend).setOnClickListener(onClickListener);
        view.findViewById(R.id.view_finished_order).setOnClickListener(onClickListener);
        view.findViewById(R.id.view_all_order).setOnClickListener(onClickListener);
        image_vip_benefits.setOnClickListener(onClickListener);

        // The data must be filled before the layout pass, because initContentItemLayout reads
        // itemList to decide how many rows to build.
        initContentData();
        initContentItemLayout();
    }

    @Override
    protected void handleStateMessage(Message message) {
        // The base class handles the message first; the cases below only add this fragment's
        // reactions.
        super.handleStateMessage(message);
        switch (message.what) {
            case AccountMsgType.LOGIN_RESULT:
                // For this message type message.obj is a Bundle with a "success" flag. A
                // successful login only requests fresh order counts; the header is refreshed
                // elsewhere, by onStart or by the user-information messages.
                Bundle bundle = (Bundle) message.obj;
                boolean success = bundle.getBoolean("success");
                if(success){
                    App.getInstance().getLogicManager().getProductLogic().getOrderStatusNumberTip();
                }
                break;
            case AccountMsgType.LOGOUT_APP:
                // The header is re-rendered from the account state, and all three badges are
                // hidden without waiting for any count.
                refreshUserInfor();
                text_unReceipt_number_tip.setVisibility(View.GONE);
                text_unsend_number_tip.setVisibility(View.GONE);
                text_unpayment_number_tip.setVisibility(View.GONE);
                break;
            case ProductMsgType.GET_ORDER_STATUS_NUMBER_TIP:
                // The request Bundle carries the counts under "waitPayNum", "waitSendGoodsNum" and
                // "waitReceiptNum". When "success" is false nothing is changed, so the badges keep
                // whatever they showed before.
                Bundle requestBundle = (Bundle) message.obj;
                if(requestBundle.getBoolean("success")){
                    int unPayTip = requestBundle.getInt("waitPayNum");
                    int unSendTip = requestBundle.getInt("waitSendGoodsNum");
                    int unRecTip = requestBundle.getInt("waitReceiptNum");

                    // A count of 3 shows the badge with the text "3". A count of 0, or a negative
                    // value, hides it with GONE so it takes no layout space. The same rule is
                    // applied to each of the three badges.
                    if(unPayTip > 0){
                        text_unpayment_number_tip.setVisibility(View.VISIBLE);
                        text_unpayment_number_tip.setText(unPayTip+"");
                    }else{
                        text_unpayment_number_tip.setVisibility(View.GONE);
                    }

                    if(unSendTip > 0){
                        text_unsend_number_tip.setVisibility(View.VISIBLE);
                        text_unsend_number_tip.setText(unSendTip+"");
                    }else{
                        text_unsend_number_tip.setVisibility(View.GONE);
                    }

                    if(unRecTip > 0){
                        text_unReceipt_number_tip.setVisibility(View.VISIBLE);
                        text_unReceipt_number_tip.setText(unRecTip+"");
                    }else{
                        text_unReceipt_number_tip.setVisibility(View.GONE);
                    }
                }
                break;
            case ProductMsgType.REFRESH_ORDER_STATUS_NUMBER:
                // The order counts are asked for again without checking the login state, unlike
                // refreshOrderStatusNumberTip.
                App.getInstance().getLogicManager().getProductLogic().getOrderStatusNumberTip();
                break;
            case SystemMsgType.RECEIVE_GETUI_PUSH_MESSAGE:
                // A push message shows the message-tip dot and refreshes the badge counts, but
                // only when a user is logged in.
                image_push_tip.setVisibility(View.VISIBLE);
                refreshOrderStatusNumberTip();
                break;
            case SystemMsgType.REMOVE_MESSAGE_TIP:
                image_push_tip.setVisibility(View.GONE);
                break;
            case UserMsgType.GET_USER_INFORMATION_RESULT:
                // onLoadComplete runs before the result is checked, so the pull-to-refresh header
                // closes and the timeout is cancelled even when loading failed. The cast unboxes
                // message.obj into a primitive boolean.
                onLoadComplete();
                boolean isRefreshSuccess = (boolean) message.obj;
                if(isRefreshSuccess){
                    refreshUserInfor();
                }
                break;
            case UserMsgType.EDIT_USER_INFORMATION_RESULT:
                // As with GET_USER_INFORMATION_RESULT, message.obj must be a non-null Boolean. Only a true result
                // re-requests the user information.
                boolean isOperateSuccess = (boolean) message.obj;
                if(isOperateSuccess){
                    // A successful edit does not re-render the header itself. It asks for the user
                    // information again, and the resulting GET_USER_INFORMATION_RESULT message
                    // re-renders the header.
                    App.getInstance().getLogicManager().getUserLogic().getUserInformation();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the count request only for a logged-in user. The answer arrives asynchronously as
     * GET_ORDER_STATUS_NUMBER_TIP.
     */
    private void refreshOrderStatusNumberTip(){
        if(App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()){
            App.getInstance().getLogicManager().getProductLogic().getOrderStatusNumberTip();
        }
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfor(){
        // The logged-in branch assumes getMe() and its avatar photo are non-null. The level is the
        // only field checked for null; with no level, the tip is shown but keeps its previous icon
        // and text.
        if(App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()){
            text_vip_tip.setVisibility(View.VISIBLE);
            if (App.getInstance().getLogicManager().getUserLogic().getMe().getLevel() != null) {
                // DataFactoryUtil.formatUserLevel maps the level to a drawable resource id. That
                // drawable is placed to the left of the level name.
                text_vip_tip.setCompoundDrawablesWithIntrinsicBounds(App.getInstance().getResources()
                        .getDrawable(DataFactoryUtil
                                .formatUserLevel(App.getInstance().getLogicManager().getUserLogic().getMe().getLevel())),null,null,null);
                text_vip_tip.setText(App.getInstance().getLogicManager().getUserLogic().getMe().getLevel().getName());
            }
            text_nick.setText(App.getInstance().getLogicManager().getUserLogic().getMe().getNick());

            // 获取头像
            DiskCacheUtils.removeFromCache(App.getInstance().getLogicManager().getUserLogic().getMe().getAvatarPhoto().getAbsolute(), UIL.getImageLoader().getDiskCache());
            MemoryCacheUtils.removeFromCache(App.getInstance().getLogicManager().getUserLogic().getMe().getAvatarPhoto().getAbsolute(), UIL.getImageLoader().getMemoryCache());
            // The default avatar drawable, passed through the display options, stands in while
            // loading or when the image cannot be loaded.
            UIL.display(App.getInstance().getLogicManager().getUserLogic().getMe().getAvatarPhoto().getAbsolute(), image_avatar, UIL.getOption(R.drawable.default_user_avatar));
        }else{
            // In the logged-out state the nickname slot becomes a "login/register" prompt. The
            // level tip is made INVISIBLE rather than GONE, so the header layout keeps its size.
            text_nick.setText("登录/注册");
            text_vip_tip.setVisibility(View.INVISIBLE);
            image_avatar.setImageResource(R.drawable.default_user_avatar);
        }
    }

    /**
     * 初始化content content的真实数据渲染到ui上
     */
    private void initContentData() {
        // Clearing first keeps entries from being duplicated if this runs more than once for the
        // same instance.
        itemList.clear();
        // The ids run from 1 to 7 in display order. Each icon and label is paired with its id, and
        // the id must match a case in meFragmentItemClickListener.
        itemList.add(new MeFragmentItem(1, R.drawable.point_icon, getString(R.string.my_point)));
        itemList.add(new MeFragmentItem(2, R.drawable.bill_list, getString(R.string.my_bill)));
        itemList.add(new MeFragmentItem(3, R.drawable.invoice_icon, getString(R.string.my_invoice)));
        itemList.add(new MeFragmentItem(4, R.drawable.collection_icon, getString(R.string.my_collection)));
        itemList.add(new MeFragmentItem(5, R.drawable.find_record_icon, getString(R.string.my_record)));
        itemList.add(new MeFragmentItem(6, R.drawable.address_icon, getString(R.string.my_address)));
        itemList.add(new MeFragmentItem(7, R.drawable.vouchers_icon, getString(R.string.my_vouchers)));
    }

    /**
     * 初始化content item
     */
    private void initContentItemLayout() {
        // 删除所有子View
        view_content_item_layout.removeAllViews();
        // The row count is the ceiling of size / 3. With 7 items, 7 % 3 = 1, so rows = 7 / 3 + 1 =
        // 3. With 6 items there are exactly 2 rows, and an empty list builds no rows.
        int size = itemList.size();
        int rows = 0;
        if (size % 3 > 0) {
            rows = size / 3 + 1;
        } else {
            rows = size / 3;
        }

        for (int i = 0; i < rows; i++) {
            // Each row is a new MeFragmentItemView holding up to three items, all sharing one item
            // click callback.
            MeFragmentItemView view = new MeFragmentItemView(getActivity());
            // The first slot of each row always exists, because every row begins at an index below
            // size. With 7 items, row 2 starts at index 6: i1 needs index 7 and i2 index 8, both
            // at least 7, so both are null.
            MeFragmentItem i0 = itemList.get(i * 3);
            MeFragmentItem i1 = i * 3 + 1 >= size ? null : itemList.get(i * 3 + 1);
            MeFragmentItem i2 = i * 3 + 2 >= size ? null : itemList.get(i * 3 + 2);
            // 赋值item数据
            view.setContentItemData(i0, i1, i2);
            // 设置回调监测
            view.setCallback(meFragmentItemClickListener);
            // 将item添加到item_content布局中
            view_content_item_layout.addView(view);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A single Bundle variable is shared by the order cases. Each case creates a fresh
            // Bundle before filling it.
            Bundle bundle;
            switch (v.getId()) {
                case R.id.image_title_setting:// 点击设置
                    // Settings and the message center open without a login check, unlike the other
                    // entries in this listener.
                    ActivityManager.getInstance().startChildActivity(getActivity(), SettingActivity.class, null);
                    break;
                case R.id.image_message:// 点击消息
                    ActivityManager.getInstance().startChildActivity(getActivity(), MessageCenterActivity.class, null);
                    // Handled in handleStateMessage as REMOVE_MESSAGE_TIP, which hides image_push_tip.
                    sendEmptyMessage(SystemMsgType.REMOVE_MESSAGE_TIP);
                    break;
                case R.id.view_unPayment:// 点击待付款
                    if(App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()){
                        bundle = new Bundle();
                        // The "order_list_type" extra selects the list OrderCenterManagerActivity
                        // opens. The same key is used by each of the five order entries, each with
                        // its own type constant.
                        bundle.putInt("order_list_type", OrderCenterManagerActivity.ORDER_LIST_TYPE_UNPAY);
                        ActivityManager.getInstance().startChildActivity(getActivity(), OrderCenterManagerActivity.class, bundle);
                    }else{
                        ActivityManager.getInstance().startChildActivity(getActivity(), LoginActivity.class, null);
                    }
                    break;
                case R.id.view_unsend:// 点击待发货
                    if(App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()){
                        bundle = new Bundle();
                        bundle.putInt("order_list_type", OrderCenterManagerActivity.ORDER_LIST_TYPE_UNSEND);
                        ActivityManager.getInstance().startChildActivity(getActivity(), OrderCenterManagerActivity.class, bundle);
                    }else{
                        ActivityManager.getInstance().startChildActivity(getActivity(), LoginActivity.class, null);
                    }
                    break;
                case R.id.view_unReceipt:// 点击待收货
                    if(App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()){
                        bundle = new Bundle();
                        bundle.putInt("order_list_type", OrderCenterManagerActivity.ORDER_LIST_TYPE_UNRECEIVED);
                        ActivityManager.getInstance().startChildActivity(getActivity(), OrderCenterManagerActivity.class, bundle);
                    }else{
                        ActivityManager.getInstance().startChildActivity(getActivity(), LoginActivity.class, null);
                    }
                    break;
                case R.id.view_finished_order:// 点击已完成的订单
                    if(App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()){
                        bundle = new Bundle();
                        bundle.putInt("order_list_type", OrderCenterManagerActivity.ORDER_LIST_TYPE_COMPLETED);
                        ActivityManager.getInstance().startChildActivity(getActivity(), OrderCenterManagerActivity.class, bundle);
                    }else{
                        ActivityManager.getInstance().startChildActivity(getActivity(), LoginActivity.class, null);
                    }
                    break;
                case R.id.view_all_order:// 点击全部订单
                    if(App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()){
                        bundle = new Bundle();
                        bundle.putInt("order_list_type", OrderCenterManagerActivity.ORDER_LIST_TYPE_ALL);
                        ActivityManager.getInstance().startChildActivity(getActivity(), OrderCenterManagerActivity.class, bundle);
                    }else{
                        ActivityManager.getInstance().startChildActivity(getActivity(), LoginActivity.class, null);
                    }
                    break;
                case R.id.image_vip_benefits:// 点击VIP权益
                    if(App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()){
                        ActivityManager.getInstance().startChildActivity(getActivity(), VIPBenefitsActivity.class, null);
                    }else{
                        ActivityManager.getInstance().startChildActivity(getActivity(), LoginActivity.class, null);
                    }
                    break;
                // The avatar and the nickname fall through to the same case. A logged-in user gets
                // the profile screen, and anyone else the login screen.
                case R.id.image_avatar:
                case R.id.text_nick:
                    if(App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()){
                        ActivityManager.getInstance().startChildActivity(getActivity(), UserInformationActivity.class, null);
                    }else{
                        ActivityManager.getInstance().startChildActivity(getActivity(), LoginActivity.class, null);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private MeFragmentItemView.MeFragmentItemClickListener meFragmentItemClickListener = new MeFragmentItemView.MeFragmentItemClickListener() {
        @Override
        public void onMeFragmentItemClickListener(MeFragmentItem data) {
            // Routing is done by the item's numeric id, not by its position or label. Every case
            // opens LoginActivity instead when no user is logged in.
            switch (data.getId()) {
                case 1:// 点击我的积分
                    if(App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()){
                        ActivityManager.getInstance().startChildActivity(getActivity(), MyPointActivity.class, null);
                    }else{
                        ActivityManager.getInstance().startChildActivity(getActivity(), LoginActivity.class, null);
                    }
                    break;
                case 2:// 点击我的账单
                    if(App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()){
                        ActivityManager.getInstance().startChildActivity(getActivity(), MyBillActivity.class, null);
                    }else{
                        ActivityManager.getInstance().startChildActivity(getActivity(), LoginActivity.class, null);
                    }
                    break;
                case 3:// 点击我的发票
                    if(App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()){
                        ActivityManager.getInstance().startChildActivity(getActivity(), InvoiceActivity.class, null);
                    }else{
                        ActivityManager.getInstance().startChildActivity(getActivity(), LoginActivity.class, null);
                    }
                    break;
                case 4:// 点击我的收藏
                    if(App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()){
                        ActivityManager.getInstance().startChildActivity(getActivity(), MyCollectionListActivity.class, null);
                    }else{
                        ActivityManager.getInstance().startChildActivity(getActivity(), LoginActivity.class, null);
                    }
                    break;
                case 5:// 点击服务记录
                    if(App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()){
                        ActivityManager.getInstance().startChildActivity(getActivity(), HumanServiceRecordActivity.class, null);
                    }else{
                        ActivityManager.getInstance().startChildActivity(getActivity(), LoginActivity.class, null);
                    }
                    break;
                case 6:// 点击我的地址
                    if(App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()){
                        ActivityManager.getInstance().startChildActivity(getActivity(), MyAddressActivity.class, null);
                    }else{
                        ActivityManager.getInstance().startChildActivity(getActivity(), LoginActivity.class, null);
                    }
                    break;
                case 7:// 点击我的优惠券
                    if(App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()){
                        ActivityManager.getInstance().startChildActivity(getActivity(), VouchersCenterManagerActivity.class, null);
                    }else{
                        ActivityManager.getInstance().startChildActivity(getActivity(), LoginActivity.class, null);
                    }
                    break;
                // Cases 8 and 9 are keyed by id like the others, but the ids they need are not
                // among those added by initContentData.
                case 8:// 点击我的钱包
                    if(App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()){
                        ActivityManager.getInstance().startChildActivity(getActivity(), MyWalletActivity.class, null);
                    }else{
                        ActivityManager.getInstance().startChildActivity(getActivity(), LoginActivity.class, null);
                    }
                    break;
                case 9:// 点击线下交易
                    if(App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()){
                        ActivityManager.getInstance().startChildActivity(getActivity(), MyOfflineDealActivity.class, null);
                    }else{
                        ActivityManager.getInstance().startChildActivity(getActivity(), LoginActivity.class, null);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // ptr的一些回调
    private PtrHandler refreshHandler = new PtrHandler() {

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // The default library check allows a pull only when the content cannot scroll further
            // up, that is when it is already at its top.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        // A pull with no network ends at once and requests nothing. A pull while a refresh is
        // still pending returns early and leaves the header open. The pending timeout or the GET_USER_INFORMATION_RESULT
        // message closes it later.
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // The true argument is passed through to UiUtil.isNetworkConnected. Without a
            // connection, onLoadComplete closes the header and cancels any pending timeout.
            if (!UiUtil.isNetworkConnected(true)) {
                onLoadComplete();
            } else {
                if (isRefreshing) {
                    Logger.i("下拉刷新卡住了");
                    return;
                } else {
                    Logger.i("开始刷新列表，请求数据");
                    // Two requests are sent, user information and order counts, but only the
                    // user-information result ends the refresh. The order counts update the badges
                    // on their own.
                    App.getInstance().getLogicManager().getUserLogic().getUserInformation();
                    refreshOrderStatusNumberTip();
                    // isRefreshing stays true until onLoadComplete runs. That happens either on
                    // message GET_USER_INFORMATION_RESULT or when the 15000 ms (15 s) timeout posted below fires.
                    isRefreshing = true;
                    // 加载超时
                    postRunnable(requestTimeoutTask, GlobalConstants.REQUEST_TIME_OUT);
                }
            }
        }

    };

    /**
     * 刷新完成
     */
    private void onLoadComplete() {
        // Clears the overlap guard so the next pull can send requests again.
        isRefreshing = false;
        // Closes the pull-to-refresh header, whether this is reached after a result, a timeout or
        // no network.
        mPtrFrame.refreshComplete();
        // Cancelling the timeout here keeps a late timeout from closing a later refresh early or
        // showing a failure toast after a result has already arrived.
        removeRunnable(requestTimeoutTask);
    }

    /**
     * 网络请求超时task
     */
    private Runnable requestTimeoutTask = new Runnable() {

        @Override
        public void run() {
            // Runs only when no GET_USER_INFORMATION_RESULT arrived in time. It resets the refresh
            // state through onLoadComplete, then shows a "load failed" toast. The header stays
            // unchanged.
            onLoadComplete();
            ToastUtil.getInstance().showToast("加载失败");
        }
    };
}
