/*
 * Base activity that reports each lifecycle step to the ActivityManager singleton, keeps simple
 * state flags, and gives subclasses a shared Handler, a DialogQueue and a loading progress dialog.
 * onCreate hands the Handler to MessageCenter and builds the progress dialog. onDestroy undoes
 * both, clears every dialog and cancels the pending loading timeout. Messages sent through the
 * sendMessage overloads arrive in handleStateMessage on the Handler's thread. Each show of the
 * loading progress posts a 30-second timeout that dismisses it unless dismissLoadingProgress runs
 * first.
 */
package com.base.ui.library.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.base.ui.library.R;
import com.base.ui.library.logic.IMessageSend;
import com.base.ui.library.logic.MessageCenter;
import com.base.ui.library.ui.dialog.DialogQueue;
import com.base.ui.library.ui.dialog.IDialogQueueHolder;
import com.base.ui.library.ui.dialog.custom.ProgressDialogView;
import com.base.ui.library.ui.view.ActivityManager;
import com.base.ui.library.ui.view.ActivityManager.ActivityLifeCycleState;
import com.base.ui.library.ui.view.IActivityLifeCycle;

public class BaseFragmentActivity extends FragmentActivity implements IMessageSend, IDialogQueueHolder, IActivityLifeCycle {
    protected final String TAG = getClass().getSimpleName();
    /**
     * Last state passed to notifyActivityLifeCycleStateChanged; it is stored before
     * ActivityManager is told, so getActivityState already returns the new state inside that call.
     */
    private ActivityLifeCycleState mActivityState;

    public ActivityLifeCycleState getActivityState() {
        return this.mActivityState;
    }

    private void notifyActivityLifeCycleStateChanged(ActivityLifeCycleState state) {
        this.mActivityState = state;
        ActivityManager.getInstance().ActivityLifeCycleStateChanged(this, state);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notifyActivityLifeCycleStateChanged(ActivityLifeCycleState.CREATE);
        // onDestroy removes this same instance, which relies on getHandler returning one Handler
        // for the activity's whole lifetime.
        MessageCenter.getInstance().addHandler(getHandler());
        // The progress dialog exists only from here on, so the showLoadingProgress methods must
        // not run before onCreate.
        this.progressDialog = new ProgressDialogView(this, R.style.ui_lib_customProgressDialog);
    }

    protected void onResume() {
        notifyActivityLifeCycleStateChanged(ActivityLifeCycleState.RESUME);
        super.onResume();
        this.isPause = false;
    }

    protected void onStart() {
        super.onStart();
        notifyActivityLifeCycleStateChanged(ActivityLifeCycleState.START);
        // Set here and cleared by no shown method, so it stays true after onStop.
        this.isStarted = true;
    }

    protected void onPause() {
        notifyActivityLifeCycleStateChanged(ActivityLifeCycleState.PAUSE);
        super.onPause();
        this.isPause = true;
        // isFirstIn turns false at the first pause or stop and never goes back to true.
        this.isFirstIn = false;
    }

    protected void onStop() {
        notifyActivityLifeCycleStateChanged(ActivityLifeCycleState.STOP);
        super.onStop();
        this.isFirstIn = false;
    }

    protected void onDestroy() {
        // Teardown runs before super.onDestroy: unregister the handler, silently drop queued and
        // showing dialogs, close the progress dialog, and remove any pending loading timeout so it
        // cannot fire afterwards.
        notifyActivityLifeCycleStateChanged(ActivityLifeCycleState.DESTROY);
        MessageCenter.getInstance().removeHandler(getHandler());
        getDialogQueue().removeAllDialog(true);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        removeRunnable(loadingProgressTimeOutRunnable);
        super.onDestroy();
    }

    public void finish() {
        // isFinished is set before the FINISH notification, so whatever reacts to it already sees
        // isFinished() as true; it also makes dismissLoadingProgress skip its dismiss call.
        this.isFinished = true;
        notifyActivityLifeCycleStateChanged(ActivityLifeCycleState.FINISH);
        getDialogQueue().removeAllDialog(true);
        super.finish();
    }

    public void onBackPressed() {
        notifyActivityLifeCycleStateChanged(ActivityLifeCycleState.BACKPRESSED);
        // When ActivityManager returns true it has consumed the back press, and the default back
        // handling is skipped.
        if (!ActivityManager.getInstance().onBackPressed(this)) {
            super.onBackPressed();
        }
    }

    /**
     * Does nothing here; subclasses override it to receive every message delivered to
     * getHandler().
     */
    protected void handleStateMessage(Message msg) {
    }

    private boolean isFirstIn = true;
    private boolean isStarted = false;
    private boolean isPause = false;
    private boolean isFinished = false;
    /**
     * Compared with ActivityManager.UI_LEVEL_ROOT by isRootUI; stays 0 until setUiLevel is called.
     */
    private int uiLevel = 0;

    /**
     * new Handler() binds to the looper of the thread that first calls this, which is the main
     * thread when onCreate calls it first.
     */
    protected Handler getHandler() {
        if (this.mhanlder == null) {
            this.mhanlder = new Handler() {
                public void handleMessage(Message msg) {
                    BaseFragmentActivity.this.handleStateMessage(msg);
                }
            };
        }

        return this.mhanlder;
    }

    private Handler mhanlder;

    /**
     * Queued on the shared handler, so handleStateMessage receives it later, on that handler's
     * thread.
     */
    public void sendMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        getHandler().sendMessage(msg);
    }

    public void sendMessage(Message msg) {
        getHandler().sendMessage(msg);
    }

    public void sendEmptyMessage(int what) {
        getHandler().sendEmptyMessage(what);
    }

    public void sendMessage(int what, int arg1, int arg2, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        getHandler().sendMessage(msg);
    }

    public void postRunnable(Runnable runnable) {
        getHandler().post(runnable);
    }

    public void postRunnable(Runnable runnable, long delay) {
        getHandler().postDelayed(runnable, delay);
    }

    public void removeRunnable(Runnable runnable) {
        getHandler().removeCallbacks(runnable);
    }


    public boolean isFirstIn() {
        return this.isFirstIn;
    }

    public boolean isPause() {
        return this.isPause;
    }

    public boolean isFinished() {
        return this.isFinished;
    }

    public int getUiLevel() {
        return this.uiLevel;
    }

    public void setUiLevel(int uiLevel) {
        this.uiLevel = uiLevel;
    }

    public boolean isRootUI() {
        return this.uiLevel == ActivityManager.UI_LEVEL_ROOT;
    }

    public boolean isStarted() {
        return this.isStarted;
    }


    public Context getContext() {
        return this;
    }

    public DialogQueue getDialogQueue() {
        if (this.dialogQueue == null) {
            this.dialogQueue = new DialogQueue();
        }

        return this.dialogQueue;
    }

    private DialogQueue dialogQueue;

    private ProgressDialogView progressDialog;
    /**
     * Loading timeout in milliseconds: 30000 ms is 30 seconds.
     */
    private final long LOADINGPROGRESS_TIMEOUT = 30000;

    /**
     * Runs on the UI thread, so it can be called from any thread; each call posts one more
     * timeout, and removeCallbacks in dismissLoadingProgress clears all of them together.
     */
    public void showLoadingProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.showProgress();
                postRunnable(loadingProgressTimeOutRunnable, LOADINGPROGRESS_TIMEOUT);
            }
        });
    }

    public void showLoadingProgress(final boolean cancelAble) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.setCancelable(cancelAble);
                progressDialog.showProgress();
                postRunnable(loadingProgressTimeOutRunnable, LOADINGPROGRESS_TIMEOUT);
            }
        });
    }

    public void showLoadingProgress(String text) {
        showLoadingProgress(text, true);
    }

    public void showLoadingProgress(final String text, final boolean cancelable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.setCancelable(cancelable);
                progressDialog.setCanceledOnTouchOutside(cancelable);
                progressDialog.showProgress(text);
                postRunnable(loadingProgressTimeOutRunnable, LOADINGPROGRESS_TIMEOUT);
            }
        });
    }

    /**
     * After finish() the dismiss is skipped but the timeout is still removed; before onCreate the
     * null dialog makes this do nothing.
     */
    public void dismissLoadingProgress() {
        if (progressDialog != null) {
            if (!isFinished && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            removeRunnable(loadingProgressTimeOutRunnable);
        }
    }

    /**
     * Posted with the 30-second delay by every show call; when it fires it goes through the same
     * path as a normal dismiss.
     */
    private Runnable loadingProgressTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            dismissLoadingProgress();
        }
    };

    public void setLoadingProgressCancelAble(final boolean cancelAble) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.setCancelable(cancelAble);
            }
        });
    }
}
