/*
 * Keeps one host's dialogs in two lists: configs waiting to be shown, first in first out, and
 * wrappers of dialogs now on screen. queueDialog appends a config and shows the head only when
 * nothing is on screen, while showDialog shows at once and can push the on-screen dialogs back to
 * the front of the waiting list. When a shown dialog is dismissed or canceled, its entry is
 * dropped, the config's dismiss listener is told, and the next waiting config is shown via the
 * main looper. Dialog ids are the keys for duplicate checks and removal.
 */
package com.base.ui.library.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import com.base.ui.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog管理类，主要用来管理弹出到弹出个数和弹出顺序，按照先进先出方式
 */
public class DialogQueue {
    public static final String TAG = DialogQueue.class.getSimpleName();
    /**
     * Bound to the main looper, so each queue advance after a dismiss or cancel runs on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private final List<DialogWrap> showingDialogList = new ArrayList<>();
    private final List<DialogConfig> dialogConfigList = new ArrayList<>();
    /**
     * Guards both lists; Java monitors are reentrant, so containsDialog can take it again inside
     * findShowingDialog and containsDialogConfig.
     */
    private final Object locker = new Object();

    /**
     * 判断当前界面是否已经有dialog正在显示
     */
    public boolean isShowingDialog() {
        return !this.showingDialogList.isEmpty();
    }

    /**
     * 确定一个dialog是否存在
     *
     * @param dialogId dialog id
     */
    public boolean containsDialog(int dialogId) {
        synchronized (this.locker) {
            if (this.containsShowingDialog(dialogId)) {
                return true;
            }
            return this.containsDialogConfig(dialogId);
        }
    }

    /**
     * 将dialog放入队列中，如果显示列表为空则立即显示
     *
     * @param config dialog配置
     */
    public void queueDialog(DialogConfig config) {
        synchronized (this.locker) {
            // An id that is already showing or already waiting is ignored, so queueing the same id
            // twice keeps only the first config.
            if (this.containsDialog(config.getDialogId())) {
                return;
            }
            this.dialogConfigList.add(config);
        }
        // Called after the lock is released; the new config is shown now only if no dialog is on
        // screen.
        this.queryShowNextDialog();
    }

    /**
     * 显示一个dialog
     *
     * @param config dialog参数配置
     * @return 成功显示则返回该dialog的引用，否则如果有相同ID的dialog则直接返回该对象
     */
    public DialogInterface showDialog(DialogConfig config) {
        return showDialog(config, false);
    }

    /**
     * 显示一个dialog
     *
     * @param dismissOther 是否清除其他弹出提示
     */
    public DialogInterface showDialog(DialogConfig config, boolean dismissOther) {
        synchronized (this.locker) {
            DialogWrap found = this.findShowingDialog(config.getDialogId());
            if (found != null) {
                return found.dialog;
            }
            if (dismissOther) {
                // Walking from the last showing dialog to the first and inserting each at index 0
                // keeps their order: showing [A, B] becomes waiting [A, B, ...], ahead of older
                // waiting configs.
                int count = this.showingDialogList.size();
                for (int i = count - 1; i >= 0; --i) {
                    DialogWrap wrap = this.showingDialogList.get(i);
                    if (wrap.config.isRequeue()) {
                        // 加到头部
                        this.dialogConfigList.add(0, wrap.config);
                    }
                    Dialog shown = wrap.dialog;
                    // Listeners are detached before dismiss, so these dialogs neither notify their
                    // dismiss listener nor advance the queue.
                    shown.setOnCancelListener(null);
                    shown.setOnDismissListener(null);
                    shown.setOnShowListener(null);
                    shown.dismiss();
                }
                this.showingDialogList.clear();
            }

            // Without dismissOther the new dialog is shown beside any others; requeued configs
            // wait until the showing list is empty.
            return this.doShowDialog(config);
        }
    }

    /**
     * 移除/关闭一个dialog
     *
     * @param dialogId dialog id
     */
    public void removeDialog(int dialogId) {
        synchronized (this.locker) {
            // Not silent: listeners stay attached, so the dismiss callback still tells the
            // config's dismiss listener and advances the queue; a waiting config with this id is
            // dropped as well.
            this.removeShowingDialog(dialogId, false);
            this.removeDialogConfig(dialogId);
        }
    }

    /**
     * 移除/关闭所有dialog
     *
     * @param silence 静默删除，不会调用相关监听程序
     */
    public void removeAllDialog(boolean silence) {
        synchronized (this.locker) {
            // With silence true no listener is told; either way both lists are emptied, so nothing
            // that was waiting will show later.
            for (DialogWrap wrap : this.showingDialogList) {
                Dialog dialog = wrap.dialog;
                if (silence) {
                    dialog.setOnCancelListener(null);
                    dialog.setOnDismissListener(null);
                    dialog.setOnShowListener(null);
                }
                dialog.cancel();
            }
            this.showingDialogList.clear();
            this.dialogConfigList.clear();
        }
    }

    /**
     * Shows at most one config, the head of the waiting list, and only when no dialog is on
     * screen.
     */
    private synchronized void queryShowNextDialog() {
        if (this.dialogConfigList.isEmpty() || this.isShowingDialog()) {
            return;
        }
        DialogConfig config = this.dialogConfigList.remove(0);
        this.doShowDialog(config);
    }

    private synchronized DialogInterface doShowDialog(final DialogConfig config) {
        View view = config.getView();
        // A View can have only one parent, so the content view is detached from any earlier parent
        // before the new Dialog takes it.
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }

        final Dialog dialog = new Dialog(view.getContext(), R.style.ui_lib_appDialog);
        dialog.setContentView(view);
        dialog.setCancelable(config.isCancelable());
        // One flag covers both the back key and touches outside the dialog.
        dialog.setCanceledOnTouchOutside(config.isCancelable());

        Window dialogWindow = dialog.getWindow();
        assert dialogWindow != null;
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        if (config.isDimWindow()) {
            // Dimmed configs darken what is behind at half strength; the others clear both the dim
            // amount and the dim flag.
            lp.dimAmount = 0.5f;
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            lp.dimAmount = 0.0f;
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        if (config.isFullWindow()) {
            dialogWindow.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        } else {
            // Outside full-window mode only positive sizes override the window; the default 0
            // leaves width or height as they are.
            if (config.getWidth() > 0) {
                lp.width = config.getWidth();
            }
            if (config.getHeight() > 0) {
                lp.height = config.getHeight();
            }
        }
        dialogWindow.setAttributes(lp);

        // A tap anywhere on the content view dismisses the dialog, which then goes through the
        // dismiss listener below.
        if (config.isCancelableOnViewClick()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                DialogQueue.OnDialogShowListener listener = config.getOnShowListener();
                if (listener != null) {
                    listener.onShow(dialog, config.getDialogId());
                }
            }
        });
        // A one-element array lets both anonymous listeners share a mutable flag: the cancel path
        // sets it and the dismiss path reads it.
        final boolean[] canceled = new boolean[1];
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // A dismiss that follows a cancel returns here, so onDismiss is reported only
                // once per dialog.
                if (canceled[0]) {
                    return;
                }
                DialogQueue.this.removeShowingDialog(config.getDialogId(), true);
                DialogQueue.OnDialogDismissListener listener = config.getOnDismissListener();
                if (listener != null) {
                    listener.onDismiss(dialogInterface, config.getDialogId());
                }
                // Posted rather than called, so the next dialog is shown only after this callback
                // has returned.
                DialogQueue.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogQueue.this.queryShowNextDialog();
                    }
                });
            }
        });

        // 取消时也通知关闭监听，之后的dismiss回调因已取消而直接返回
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                canceled[0] = true;
                DialogQueue.this.removeShowingDialog(config.getDialogId(), true);
                DialogQueue.OnDialogDismissListener listener = config.getOnDismissListener();
                if (listener != null) {
                    listener.onDismiss(dialog, config.getDialogId());
                }
                DialogQueue.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogQueue.this.queryShowNextDialog();
                    }
                });
            }
        });

        dialog.show();

        // The wrapper is added after show(), so the showing list holds only dialogs already shown.
        DialogWrap wrap = new DialogWrap(config, dialog);
        synchronized (this.locker) {
            this.showingDialogList.add(wrap);
        }
        return dialog;
    }

    private boolean containsShowingDialog(int dialogId) {
        return this.findShowingDialog(dialogId) != null;
    }

    private DialogWrap findShowingDialog(int dialogId) {
        synchronized (this.locker) {
            for (DialogWrap wrap : this.showingDialogList) {
                if (dialogId == wrap.config.getDialogId()) {
                    return wrap;
                }
            }
        }
        return null;
    }

    private void removeShowingDialog(int dialogId, boolean silence) {
        synchronized (this.locker) {
            int count = this.showingDialogList.size();
            // Removes only the first entry with this id; breaking right after remove keeps the
            // index loop from running past the shortened list.
            for (int i = 0; i < count; ++i) {
                DialogWrap wrap = this.showingDialogList.get(i);
                if (wrap.config.getDialogId() != dialogId) {
                    continue;
                }
                Dialog dialog = wrap.dialog;
                if (silence) {
                    dialog.setOnCancelListener(null);
                    dialog.setOnDismissListener(null);
                    dialog.setOnShowListener(null);
                }
                dialog.dismiss();
                this.showingDialogList.remove(i);
                break;
            }
        }
    }

    private boolean containsDialogConfig(int dialogId) {
        synchronized (this.locker) {
            for (DialogConfig config : this.dialogConfigList) {
                if (dialogId == config.getDialogId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Drops only the first waiting config with this id.
     */
    private void removeDialogConfig(int dialogId) {
        synchronized (this.locker) {
            int count = this.dialogConfigList.size();
            for (int i = 0; i < count; ++i) {
                DialogConfig config = this.dialogConfigList.get(i);
                if (config.getDialogId() == dialogId) {
                    this.dialogConfigList.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Listener types stored in DialogConfig; doShowDialog calls the show and dismiss ones with the
     * config's id alongside the DialogInterface.
     */
    public interface OnDialogShowListener {
        void onShow(DialogInterface dialog, int dialogId);
    }

    public interface OnDialogDismissListener {
        void onDismiss(DialogInterface dialog, int dialogId);
    }

    public interface OnDialogCancelListener {
        void onCancel(DialogInterface dialog, int dialogId);
    }
}
