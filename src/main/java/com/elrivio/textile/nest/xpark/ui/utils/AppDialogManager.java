/*
 * Builds each of the app's pop-up dialogs and hands it to the DialogQueue owned by the calling
 * activity. Each method that builds a view first runs checkActivityInterface and casts the
 * activity to IDialogQueueHolder to get the queue. It then creates a custom view and wraps the
 * caller's callback in one that removes the dialog by its DIALOG_TYPE id before forwarding the
 * event. Last, it wraps the view in a DialogConfig keyed by that same id and sets its flags before
 * showDialog. Because removal goes by id, the id given to removeDialog must be the one used in the
 * config, or the dialog stays queued.
 */
package com.elrivio.textile.nest.xpark.ui.utils;

import android.app.Activity;
import android.content.DialogInterface;

import com.base.ui.library.ui.dialog.DialogConfig;
import com.base.ui.library.ui.dialog.DialogHelper;
import com.base.ui.library.ui.dialog.DialogQueue;
import com.base.ui.library.ui.dialog.IDialogQueueHolder;
import com.base.ui.library.ui.dialog.custom.DefaultDialogView;
import com.base.ui.library.ui.dialog.custom.ListItemDialogView;
import com.base.ui.library.util.log.Logger;
import com.base.ui.library.util.software.KeyboardUtil;
import com.elrivio.textile.nest.core.ui.toast.ToastUtil;
import com.elrivio.textile.nest.xpark.R;
import com.elrivio.textile.nest.xpark.model.product.Product;
import com.elrivio.textile.nest.xpark.model.product.ProductClassify;
import com.elrivio.textile.nest.xpark.model.product.ProductColor;
import com.elrivio.textile.nest.xpark.model.system.AppServerInfo;
import com.elrivio.textile.nest.xpark.model.system.LogisticData;
import com.elrivio.textile.nest.xpark.model.system.ShareInfo;
import com.elrivio.textile.nest.xpark.model.user.UserIdentity;
import com.elrivio.textile.nest.xpark.ui.sns.ThirdPartManager;
import com.elrivio.textile.nest.xpark.ui.sns.qq.QQUtil;
import com.elrivio.textile.nest.xpark.ui.sns.share.SinaShare;
import com.elrivio.textile.nest.xpark.ui.sns.wechat.WeChatUtil;
import com.elrivio.textile.nest.xpark.ui.view.custom.EditInputDialogView;
import com.elrivio.textile.nest.xpark.ui.view.custom.EditInputNumberDialogView;
import com.elrivio.textile.nest.xpark.ui.view.custom.FreeCardDialogView;
import com.elrivio.textile.nest.xpark.ui.view.custom.PasswordInputDialog;
import com.elrivio.textile.nest.xpark.ui.view.custom.PasswordInputView;
import com.elrivio.textile.nest.xpark.ui.view.custom.ProductClassifyContentView;
import com.elrivio.textile.nest.xpark.ui.view.custom.ProductColor_Book_Gift_DialogView;
import com.elrivio.textile.nest.xpark.ui.view.custom.ProductPopWindowView;
import com.elrivio.textile.nest.xpark.ui.view.custom.RequestPermisionsDialog;
import com.elrivio.textile.nest.xpark.ui.view.custom.SelectLogisticsView;
import com.elrivio.textile.nest.xpark.ui.view.custom.ShareThirdPlatformView;
import com.elrivio.textile.nest.xpark.ui.view.custom.UpdateAppDialogView;
import com.elrivio.textile.nest.xpark.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:app弹出对话框UI界面管理类
 */
public class AppDialogManager {

    /**
     * 普通列表对话框
     */
    public static final int DIALOG_TYPE_LIST_NORMAL = 1;
    /**
     * 拍照修改图片
     */
    public static final int DIALOG_TYPE_LIST_PHOTO = 2;
    /**
     * 分享第三方平台
     */
    public static final int DIALOG_TYPE_SHARE_THIRD_PART = 3;
    /**
     * 默认普通对话框类型
     */
    public static final int DIALOG_TYPE_DEFAULT_NORMAL = 4;
    /**
     * 免费领取卡券类型
     */
    public static final int DIALOG_TYPE_FREE_CARD = 5;
    /**
     * 产品颜色弹出框
     */
    public static final int DIALOG_TYPE_PRODUCT_ADD_BUY = 6;
    /**
     * 产品分类弹出选择
     */
    public static final int DIALOG_TYPE_PRODUCT_CLASSIFY = 7;
    /**
     * 物流选择
     */
    public static final int DIALOG_TYPE_SELECT_LOGISTIC = 8;
    /**
     * 输入密码弹出框
     */
    public static final int DIALOG_TYPE_PASSWORD = 9;
    /**
     * 批量购买产品弹出框
     */
    public static final int DIALOG_TYPE_BOOK_GIFT = 10;
    /**
     * 编辑输入框
     */
    public static final int DIALOG_TYPE_EDIT_INPUT = 11;
    /**
     * 编辑输入数字框
     */
    public static final int DIALOG_TYPE_EDIT_INPUT_NUMBER = 12;
    /**
     * 更新APP
     */
    public static final int DIALOG_TYPE_UPDATE_APP = 13;
    /**
     * 授权弹出窗
     */
    public static final int DIALOG_TYPE_REQUEST_PERMISION = 14;


    /**
     * Caller hook for the two-button default dialog. The left button reports only the click, while
     * the right button also receives the object that was passed to showNormalDialog, returned
     * unchanged.
     */
    public interface OnDefaultDialogCallback {
        void onLeftButtonClick();

        void onRightButtonClick(Object object);
    }

    /**
     * Guard used by every method here that reaches the queue. A null activity, or one that does
     * not implement IDialogQueueHolder, throws IllegalArgumentException before any view is built,
     * so the cast to IDialogQueueHolder that follows in each caller cannot fail.
     */
    private static void checkActivityInterface(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("you activity is null , Can't show dialog !!!");
        } else if (!(activity instanceof IDialogQueueHolder)) {
            throw new IllegalArgumentException("your activity must implement interface IDialogQueueHolder");
        }
    }

    /**
     * Full form of the default dialog. title, image, content and both labels go to
     * DefaultDialogView.setData as given. Either button removes DIALOG_TYPE_DEFAULT_NORMAL and
     * then calls the optional callback, and only the right button forwards object.
     */
    public void showNormalDialog(final Activity activity, final Object object, String title, int image, String content, String leftStr, String rightStr, final OnDefaultDialogCallback callback) {
        checkActivityInterface(activity);
        final DialogQueue dq = ((IDialogQueueHolder) activity).getDialogQueue();
        DefaultDialogView view = new DefaultDialogView(activity);
        view.setData(title, image, content, leftStr, rightStr);
        view.setCallback(new DefaultDialogView.DefaultDialogCallback() {
            @Override
            public void onLeftButtonClick() {
                // The dialog leaves the queue before the caller's code runs, so the caller sees it
                // already removed whatever it does next.
                dq.removeDialog(DIALOG_TYPE_DEFAULT_NORMAL);
                // callback may be null; the button still closes the dialog.
                if (callback != null) {
                    callback.onLeftButtonClick();
                }
            }

            @Override
            public void onRightButtonClick() {
                dq.removeDialog(DIALOG_TYPE_DEFAULT_NORMAL);
                if (callback != null) {
                    callback.onRightButtonClick(object);
                }
            }
        });
        DialogConfig config = new DialogConfig(DIALOG_TYPE_DEFAULT_NORMAL, view);
        // Requeue is false here and in both list dialogs, while every other dialog type in this
        // class sets it true. setCancelable is not called, so this dialog keeps DialogConfig's
        // default for it.
        config.setRequeue(false);
        config.setFullWindow(true);
        config.setCancelableOnViewClick(false);
        dq.showDialog(config);
    }

    /**
     * 普通的提示对话框，使用默认的取消/确定按钮
     *
     * @param activity
     * @param object
     * @param content
     * @param callback
     */
    public void showNormalDialog(final Activity activity, final Object object, String content,
                                 final OnDefaultDialogCallback callback) {
        // Short form with no title, image id 0 and the fixed left and right labels written in the
        // literal strings. For example, showNormalDialog(a, item, text, cb) reaches the full form
        // as (a, item, "", 0, text, left label, right label, cb).
        showNormalDialog(activity, object, "", 0, content, "取消", "确定", callback);
    }

    /**
     * Plain list dialog built by DialogHelper.creatListDialog. The item click and each of the
     * three button clicks remove DIALOG_TYPE_LIST_NORMAL and then forward the same event, with the
     * clicked position for items, to the optional callback.
     */
    public void showListItemDialog(Activity activity, List<String> list, String cancelName, final ListItemDialogView.ListItemDialogCallback callback) {
        checkActivityInterface(activity);
        final DialogQueue dq = ((IDialogQueueHolder) activity).getDialogQueue();
        ListItemDialogView view = DialogHelper.creatListDialog(activity, list, new ListItemDialogView.ListItemDialogCallback() {
            @Override
            public void onListItemClick(int pos) {
                dq.removeDialog(DIALOG_TYPE_LIST_NORMAL);
                if (callback != null) {
                    // pos is forwarded untouched, so it indexes the list passed in: clicking the
                    // third string gives pos 2.
                    callback.onListItemClick(pos);
                }
            }

            @Override
            public void onButtonSingleClick() {
                dq.removeDialog(DIALOG_TYPE_LIST_NORMAL);
                if (callback != null) {
                    callback.onButtonSingleClick();
                }
            }

            @Override
            public void onButtonRightClick() {
                dq.removeDialog(DIALOG_TYPE_LIST_NORMAL);
                if (callback != null) {
                    callback.onButtonRightClick();
                }
            }

            @Override
            public void onButtonLeftClick() {
                dq.removeDialog(DIALOG_TYPE_LIST_NORMAL);
                if (callback != null) {
                    callback.onButtonLeftClick();
                }
            }
        });
        // Only the second of the four button labels is set, to cancelName; the other three are
        // passed as null.
        view.setButtonValues(null, cancelName, null, null);
        DialogConfig config = new DialogConfig(DIALOG_TYPE_LIST_NORMAL, view);
        config.setRequeue(false);
        config.setFullWindow(true);
        // Unlike the default dialog, this one passes true to setCancelableOnViewClick.
        config.setCancelableOnViewClick(true);
        dq.showDialog(config);
    }

    public void showListItemDialog(Activity activity, List<String> list, final ListItemDialogView.ListItemDialogCallback callback) {
        // Same list dialog with the app's R.string.cancel text as its button label.
        showListItemDialog(activity, list, activity.getString(R.string.cancel), callback);
    }

    /**
     * Maps each UserIdentity to its getName() in list order, so the position returned by
     * onListItemClick indexes back into list. For example, with two identities the names sit at
     * positions 0 and 1, matching list.get(0) and list.get(1). A null or empty list shows nothing,
     * skips the activity check and never calls callBack.
     */
    public void showIdentityDialog(Activity activity, List<UserIdentity> list,
                                   final ListItemDialogView.ListItemDialogCallback callBack) {
        if (list != null && !list.isEmpty()) {
            int size = list.size();
            List<String> itemList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                itemList.add(list.get(i).getName());
            }
            showListItemDialog(activity, itemList, callBack);
        }
    }

    /**
     * Permission prompt. Both buttons remove DIALOG_TYPE_REQUEST_PERMISION before notifying
     * persimionsListener, which may be null. Both cancel flags are false and requeue is true.
     */
    public void showRequestPermisionsDialog(final Activity activity, final RequestPermisionsDialog.PersimionsListener persimionsListener) {
        checkActivityInterface(activity);
        final DialogQueue dq = ((IDialogQueueHolder) activity).getDialogQueue();
        // The dialog view is its own view here; the wrapper listener passed to setCallback is what
        // closes it.
        RequestPermisionsDialog permisionsDialog=new RequestPermisionsDialog(activity);
        permisionsDialog.setCallback(new RequestPermisionsDialog.PersimionsListener() {
            @Override
            public void onLeftButtonClickListener() {
                dq.removeDialog(DIALOG_TYPE_REQUEST_PERMISION);
                if (persimionsListener!=null){
                    persimionsListener.onLeftButtonClickListener();
                }
            }

            @Override
            public void onRightButtonClickListener() {
                dq.removeDialog(DIALOG_TYPE_REQUEST_PERMISION);
                if (persimionsListener!=null){
                    persimionsListener.onRightButtonClickListener();
                }
            }
        });
        DialogConfig config = new DialogConfig(DIALOG_TYPE_REQUEST_PERMISION,permisionsDialog);
        config.setFullWindow(true);
        config.setCancelableOnViewClick(false);
        config.setCancelable(false);
        config.setRequeue(true);
        dq.showDialog(config);
    }

    /**
     * Same flow as showListItemDialog, but the dialog is keyed by DIALOG_TYPE_LIST_PHOTO and the
     * cancel label is always R.string.cancel. Because of its own id, its removeDialog calls are
     * kept apart from those of the normal list dialog.
     */
    public void showPhotoProcessDialog(Activity activity, List<String> list, final ListItemDialogView.ListItemDialogCallback callback) {
        checkActivityInterface(activity);
        final DialogQueue dq = ((IDialogQueueHolder) activity).getDialogQueue();
        ListItemDialogView view = DialogHelper.creatListDialog(activity, list, new ListItemDialogView.ListItemDialogCallback() {
            @Override
            public void onListItemClick(int pos) {
                dq.removeDialog(DIALOG_TYPE_LIST_PHOTO);
                if (callback != null) {
                    callback.onListItemClick(pos);
                }
            }

            @Override
            public void onButtonSingleClick() {
                dq.removeDialog(DIALOG_TYPE_LIST_PHOTO);
                if (callback != null) {
                    callback.onButtonSingleClick();
                }
            }

            @Override
            public void onButtonRightClick() {
                dq.removeDialog(DIALOG_TYPE_LIST_PHOTO);
                if (callback != null) {
                    callback.onButtonRightClick();
                }
            }

            @Override
            public void onButtonLeftClick() {
                dq.removeDialog(DIALOG_TYPE_LIST_PHOTO);
                if (callback != null) {
                    callback.onButtonLeftClick();
                }
            }
        });
        // Only the second of the four button labels is set, as in showListItemDialog.
        view.setButtonValues(null, activity.getString(R.string.cancel), null, null);
        DialogConfig config = new DialogConfig(DIALOG_TYPE_LIST_PHOTO, view);
        config.setRequeue(false);
        config.setFullWindow(true);
        config.setCancelableOnViewClick(true);
        dq.showDialog(config);
    }

    /**
     * 分享第三方平台
     *
     * @param activity
     */
    public void showShareThirdPartDialog(final Activity activity, final ShareInfo shareInfo) {
        // Share sheet for shareInfo. Each choice removes DIALOG_TYPE_SHARE_THIRD_PART first. QQ
        // goes through ThirdPartManager's QQUtil with a toast listener, the two WeChat entries go
        // through WeChatUtil and differ only in the boolean passed to shareData, and Sina goes
        // through a new SinaShare. The caller gets no callback from this dialog.
        checkActivityInterface(activity);
        final DialogQueue dq = ((IDialogQueueHolder) activity).getDialogQueue();
        ShareThirdPlatformView shareThirdPlatformView = new ShareThirdPlatformView(activity);
        ShareThirdPlatformView.ShareItemCallback shareItemCallback = new ShareThirdPlatformView.ShareItemCallback() {
            @Override
            public void onShareQQListener() {
                dq.removeDialog(DIALOG_TYPE_SHARE_THIRD_PART);
                // The instance comes from ThirdPartManager for this activity; the listener is
                // attached to it before shareToQQ so that results from this share reach it.
                QQUtil qqUtil = ThirdPartManager.getQQInstants(activity);
                QQUtil.QQShareCallBackListener qqShareCallBackListener = new QQUtil.QQShareCallBackListener() {
                    @Override
                    public void onError(final String errorMsg) {
                        // Each result toast is posted through runOnUiThread, so it is shown on the
                        // UI thread whatever thread delivers the result.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.getInstance().showToast("分享失败: " + errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.getInstance().showToast("取消分享");
                            }
                        });
                    }

                    @Override
                    public void onComplete(Object data) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.getInstance().showToast("分享成功");
                            }
                        });
                    }
                };
                qqUtil.setQQShareCallBackListener(qqShareCallBackListener);
                qqUtil.shareToQQ(shareInfo);
            }

            @Override
            public void onShareWeChatListener() {
                dq.removeDialog(DIALOG_TYPE_SHARE_THIRD_PART);
                // Sets WXEntryActivity's response type to 2 before shareData runs. Both WeChat
                // entries set the same value.
                WXEntryActivity.setWechatRespType(2);
                WeChatUtil weChatUtil = ThirdPartManager.getWeChatInstants();
                // When WeChat is not installed, only a log line is written: nothing is shared and
                // the user sees no toast.
                if (weChatUtil.isInstalled()) {
                    Logger.i("已安装微信,可以分享", true);
                    weChatUtil.shareData(shareInfo, true);
                } else {
                    Logger.i("未安装微信,无法分享");
                }
            }

            @Override
            public void onShareWeChat2FriendsListener() {
                dq.removeDialog(DIALOG_TYPE_SHARE_THIRD_PART);
                WXEntryActivity.setWechatRespType(2);
                WeChatUtil weChatUtil = ThirdPartManager.getWeChatInstants();
                if (weChatUtil.isInstalled()) {
                    Logger.i("已安装微信,可以分享", true);
                    weChatUtil.shareData(shareInfo, false);
                } else {
                    Logger.i("未安装微信,无法分享");
                }
            }

            @Override
            public void onShareSinaListener() {
                dq.removeDialog(DIALOG_TYPE_SHARE_THIRD_PART);
                // Sina receives one text made of the title, a space and the target share URL. For
                // example, title "Sale" and URL u give "Sale u". The image URL, false and null are
                // passed as the remaining arguments.
                new SinaShare().share(activity, shareInfo.getTitle() + " " + shareInfo.getTargetShareUrl(), shareInfo.getImageURL(), false, null);
            }

            @Override
            public void onCancelListener() {
                // Cancel only removes the dialog; no share runs.
                dq.removeDialog(DIALOG_TYPE_SHARE_THIRD_PART);
            }
        };
        shareThirdPlatformView.setShareItemCallback(shareItemCallback);
        DialogConfig config = new DialogConfig(DIALOG_TYPE_SHARE_THIRD_PART, shareThirdPlatformView);
        config.setFullWindow(true);
        config.setCancelableOnViewClick(false);
        config.setCancelable(false);
        config.setRequeue(true);
        dq.showDialog(config);
    }

    /**
     * 显示产品颜色选择弹出框
     *
     * @param activity
     * @param product
     * @param selectColorList
     * @param popWindowCallback
     */
    public void showProductDialogView(final Activity activity, Product product, List<ProductColor> selectColorList, final ProductPopWindowView.PopWindowCallback popWindowCallback) {
        // Color picker for a product. The view is given product together with selectColorList.
        // Confirm and cancel both remove DIALOG_TYPE_PRODUCT_ADD_BUY, and the color list chosen in
        // the view goes straight to popWindowCallback.onConfirm. The callback is attached before
        // setData, unlike the book-gift and free-card dialogs.
        checkActivityInterface(activity);
        final DialogQueue dq = ((IDialogQueueHolder) activity).getDialogQueue();
        ProductPopWindowView view = new ProductPopWindowView(activity);
        view.setPopWindowCallback(new ProductPopWindowView.PopWindowCallback() {
            @Override
            public void onConfirm(List<ProductColor> productColors) {
                dq.removeDialog(DIALOG_TYPE_PRODUCT_ADD_BUY);
                if (popWindowCallback != null) {
                    popWindowCallback.onConfirm(productColors);
                }
            }

            @Override
            public void onCancel() {
                dq.removeDialog(DIALOG_TYPE_PRODUCT_ADD_BUY);
                if (popWindowCallback != null) {
                    popWindowCallback.onCancel();
                }
            }
        });
        view.setData(product, selectColorList);
        DialogConfig config = new DialogConfig(DIALOG_TYPE_PRODUCT_ADD_BUY, view);
        config.setFullWindow(true);
        config.setCancelableOnViewClick(false);
        config.setCancelable(false);
        config.setRequeue(true);
        dq.showDialog(config);
    }

    /**
     * 显示批量购买产品弹出框
     *
     * @param activity
     * @param product
     * @param callback
     */
    public void showBook_GiftDialogView(final Activity activity, Product product, final ProductColor_Book_Gift_DialogView.Callback callback) {
        // Bulk-buy dialog. The view gets the product before its callback is attached. Confirm
        // passes the product and the chosen ProductColor from the view through unchanged, and both
        // outcomes first remove DIALOG_TYPE_BOOK_GIFT.
        checkActivityInterface(activity);
        final DialogQueue dq = ((IDialogQueueHolder) activity).getDialogQueue();
        ProductColor_Book_Gift_DialogView view = new ProductColor_Book_Gift_DialogView(activity);
        view.setData(product);
        view.setCallback(new ProductColor_Book_Gift_DialogView.Callback() {
            @Override
            public void onConfirm(Product product, ProductColor productColor) {
                dq.removeDialog(DIALOG_TYPE_BOOK_GIFT);
                if (callback != null) {
                    callback.onConfirm(product, productColor);
                }
            }

            @Override
            public void onCancel() {
                dq.removeDialog(DIALOG_TYPE_BOOK_GIFT);
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        DialogConfig config = new DialogConfig(DIALOG_TYPE_BOOK_GIFT, view);
        config.setFullWindow(true);
        config.setCancelableOnViewClick(false);
        config.setCancelable(false);
        config.setRequeue(true);
        dq.showDialog(config);
    }

    /**
     * 免费领取卡券弹出提示框
     *
     * @param activity
     * @param product
     * @param freeCardCallback
     */
    public void showFreeCardDailogView(final Activity activity, Product product, final FreeCardDialogView.FreeCardCallback freeCardCallback) {
        // Free card-coupon dialog with three outcomes: add to cart, buy now and cancel. Each
        // removes DIALOG_TYPE_FREE_CARD before calling the optional freeCardCallback, and the
        // first two hand back the product and color chosen in the view.
        checkActivityInterface(activity);
        final DialogQueue dq = ((IDialogQueueHolder) activity).getDialogQueue();
        FreeCardDialogView view = new FreeCardDialogView(activity);
        view.setData(product);
        view.setFreeCardCallback(new FreeCardDialogView.FreeCardCallback() {
            @Override
            public void onAddShopCart(Product product, ProductColor productColor) {
                dq.removeDialog(DIALOG_TYPE_FREE_CARD);
                if (freeCardCallback != null) {
                    freeCardCallback.onAddShopCart(product, productColor);
                }
            }

            @Override
            public void onBuyNow(Product product, ProductColor productColor) {
                dq.removeDialog(DIALOG_TYPE_FREE_CARD);
                if (freeCardCallback != null) {
                    freeCardCallback.onBuyNow(product, productColor);
                }
            }

            @Override
            public void onCancel() {
                dq.removeDialog(DIALOG_TYPE_FREE_CARD);
                if (freeCardCallback != null) {
                    freeCardCallback.onCancel();
                }
            }
        });
        DialogConfig config = new DialogConfig(DIALOG_TYPE_FREE_CARD, view);
        config.setFullWindow(true);
        config.setCancelableOnViewClick(false);
        config.setCancelable(false);
        config.setRequeue(true);
        dq.showDialog(config);
    }

    /**
     * 显示产品分类弹出框
     *
     * @param activity
     * @param productClassifies
     * @param callback
     */
    public void showProductClassifyDialogView(Activity activity, List<ProductClassify> productClassifies, final ProductClassifyContentView.ClassifyCallback callback) {
        // Product category filter, the only dialog here with both cancel flags true.
        checkActivityInterface(activity);
        final DialogQueue dq = ((IDialogQueueHolder) activity).getDialogQueue();
        ProductClassifyContentView view = new ProductClassifyContentView(activity);
        view.setData(productClassifies);
        view.setClassifyCallbackListener(new ProductClassifyContentView.ClassifyCallback() {
            @Override
            public void onReSetFilter() {
                // Reset is forwarded without removing the dialog, so the filter stays on screen
                // after a reset; only onConfirm closes it from this side.
                if (callback != null) {
                    callback.onReSetFilter();
                }
            }

            @Override
            public void onConfirm(List<ProductClassify> classifies) {
                // The selected classifies are passed on as the view reports them.
                dq.removeDialog(DIALOG_TYPE_PRODUCT_CLASSIFY);
                if (callback != null) {
                    callback.onConfirm(classifies);
                }
            }
        });
        DialogConfig config = new DialogConfig(DIALOG_TYPE_PRODUCT_CLASSIFY, view);
        config.setFullWindow(true);
        config.setCancelableOnViewClick(true);
        config.setCancelable(true);
        config.setRequeue(true);
        dq.showDialog(config);
    }

    /**
     * 选择物流公司
     *
     * @param activity
     * @param logisticDatas
     * @param callback
     */
    public void showLogisticDialogView(Activity activity, List<LogisticData> logisticDatas, final SelectLogisticsView.SelectLogisticCallback callback) {
        // Courier picker. The only removal in this wrapper is in onConfirm, and both cancel flags
        // are false. The chosen LogisticData goes to the optional callback.
        checkActivityInterface(activity);
        final DialogQueue dq = ((IDialogQueueHolder) activity).getDialogQueue();
        SelectLogisticsView view = new SelectLogisticsView(activity);
        view.setData(logisticDatas);
        view.setSelectLogisticCallback(new SelectLogisticsView.SelectLogisticCallback() {
            @Override
            public void onConfirm(LogisticData logistic) {
                dq.removeDialog(DIALOG_TYPE_SELECT_LOGISTIC);
                if (callback != null) {
                    callback.onConfirm(logistic);
                }
            }
        });
        DialogConfig config = new DialogConfig(DIALOG_TYPE_SELECT_LOGISTIC, view);
        config.setFullWindow(true);
        config.setCancelableOnViewClick(false);
        config.setCancelable(false);
        config.setRequeue(true);
        dq.showDialog(config);
    }

    /**
     * 显示密码键盘
     *
     * @param activity
     * @param price
     * @param headContent
     * @param callback 确认回调
     */
    public void showPasswordInputDialogView(final Activity activity, double price, String headContent, final PasswordInputDialog.onPasswordInputCallback callback) {
        // Payment password pad showing price and headContent. Cancel removes DIALOG_TYPE_PASSWORD
        // without telling callback, so only a completed entry reaches the caller, with the typed
        // password as psd.
        checkActivityInterface(activity);
        final DialogQueue dq = ((IDialogQueueHolder) activity).getDialogQueue();
        PasswordInputDialog view = new PasswordInputDialog(activity);
        // The input view is looked up at build time so the show listener below can hand it to
        // KeyboardUtil once the dialog is visible.
        final PasswordInputView passwordInputView= (PasswordInputView) view.findViewById(R.id.passwordInputView);
        view.setData(price, headContent, new PasswordInputDialog.onPasswordInputCallback() {
            @Override
            public void onCancelListener() {
                dq.removeDialog(DIALOG_TYPE_PASSWORD);
            }

            @Override
            public void onCompleteListener(String psd) {
                dq.removeDialog(DIALOG_TYPE_PASSWORD);
                if (callback != null) {
                    callback.onCompleteListener(psd);
                }
            }
        });
        DialogConfig config = new DialogConfig(DIALOG_TYPE_PASSWORD, view);
        config.setFullWindow(true);
        config.setCancelableOnViewClick(false);
        config.setCancelable(true);
        config.setRequeue(true);
        // The soft keyboard is requested in onShow rather than while building, because a view can
        // only take keyboard focus once its dialog window exists.
        config.setOnShowListener(new DialogQueue.OnDialogShowListener() {
            @Override
            public void onShow(DialogInterface dialog, int dialogId) {
                KeyboardUtil.showSoftInput(activity, passwordInputView);
            }
        });
        dq.showDialog(config);
    }

    /**
     * Free-text input dialog. Both buttons remove DIALOG_TYPE_EDIT_INPUT and then pass the current
     * text to the matching method of the optional callback. setCancelable is true here.
     */
    public void showEditInputDialogView(Activity activity ,final EditInputDialogView.EditInputCallback callback){
        checkActivityInterface(activity);
        final DialogQueue dq = ((IDialogQueueHolder) activity).getDialogQueue();
        EditInputDialogView  view=new EditInputDialogView(activity);
        view.setCallback(new EditInputDialogView.EditInputCallback() {
            @Override
            public void onLeftButtonListener(String inputValues) {
                dq.removeDialog(DIALOG_TYPE_EDIT_INPUT);
                if (callback!=null){
                    callback.onLeftButtonListener(inputValues);
                }
            }

            @Override
            public void onRightButtonListener(String inputValues) {
                dq.removeDialog(DIALOG_TYPE_EDIT_INPUT);
                if (callback!=null){
                    callback.onRightButtonListener(inputValues);
                }
            }
        });

        DialogConfig config = new DialogConfig(DIALOG_TYPE_EDIT_INPUT, view);
        config.setFullWindow(true);
        config.setCancelableOnViewClick(false);
        config.setCancelable(true);
        config.setRequeue(true);
        dq.showDialog(config);
    }

    /**
     * channel goes to the view's constructor. startAmount, hintNumber and productColor are set
     * after the callback is attached, and both buttons return the typed text as a String.
     */
    public void showEditInputNumberDialogView(Activity activity, int channel, int startAmount, int hintNumber, ProductColor productColor, final EditInputNumberDialogView.EditInputCallback callback){
        checkActivityInterface(activity);
        final DialogQueue dq = ((IDialogQueueHolder) activity).getDialogQueue();
        EditInputNumberDialogView editInputNumberDialogView=new EditInputNumberDialogView(activity,channel);
        editInputNumberDialogView.setCallback(new EditInputNumberDialogView.EditInputCallback() {
            @Override
            public void onLeftButtonListener(String inputValues) {
                dq.removeDialog(DIALOG_TYPE_EDIT_INPUT_NUMBER);
                if (callback!=null){
                    callback.onLeftButtonListener(inputValues);
                }
            }

            @Override
            public void onRightButtonListener(String inputValues) {
                dq.removeDialog(DIALOG_TYPE_EDIT_INPUT_NUMBER);
                if (callback!=null){
                    callback.onRightButtonListener(inputValues);
                }
            }
        });
        editInputNumberDialogView.setData(startAmount,hintNumber,productColor);
        DialogConfig config = new DialogConfig(DIALOG_TYPE_EDIT_INPUT_NUMBER, editInputNumberDialogView);
        config.setFullWindow(true);
        config.setCancelableOnViewClick(false);
        // Unlike the text input dialog, setCancelable is false here, while requeue stays true.
        config.setCancelable(false);
        config.setRequeue(true);
        dq.showDialog(config);
    }

    /**
     * 显示版本升级对话框
     *
     * @param activity
     * @param serverInfo
     * @param updateAppCallback
     */
    public void showUpdateAppDialogView(Activity activity, AppServerInfo serverInfo, final UpdateAppDialogView.OnUpdateAppCallback updateAppCallback) {
        // Update prompt for serverInfo. All three outcomes remove DIALOG_TYPE_UPDATE_APP first and
        // then pass the AppServerInfo reported by the view. updateAppCallback is called without a
        // null check, so a non-null callback is a precondition here, unlike the other dialogs.
        checkActivityInterface(activity);
        final DialogQueue dq = ((IDialogQueueHolder) activity).getDialogQueue();
        UpdateAppDialogView view = new UpdateAppDialogView(activity);
        view.setUpdateInfo(serverInfo);
        view.setUpdateAppCallback(new UpdateAppDialogView.OnUpdateAppCallback() {
            @Override
            public void onRejectUpdateApp(AppServerInfo serverInfo) {
                dq.removeDialog(DIALOG_TYPE_UPDATE_APP);
                // This is the serverInfo passed by the view to the callback, which shadows the
                // method argument of the same name.
                updateAppCallback.onRejectUpdateApp(serverInfo);
            }

            @Override
            public void onUpdateAppNow(AppServerInfo serverInfo) {
                dq.removeDialog(DIALOG_TYPE_UPDATE_APP);
                updateAppCallback.onUpdateAppNow(serverInfo);
            }

            @Override
            public void onUpdateAppExit() {
                dq.removeDialog(DIALOG_TYPE_UPDATE_APP);
                updateAppCallback.onUpdateAppExit();
            }

        });
        // Both cancel flags are false and requeue is true, as in most dialogs here.
        DialogConfig config = new DialogConfig(DIALOG_TYPE_UPDATE_APP, view);
        config.setFullWindow(true);
        config.setCancelableOnViewClick(false);
        config.setCancelable(false);
        config.setRequeue(true);
        dq.showDialog(config);
    }

    public void showDownLoadAppProgress() {

    }

}
