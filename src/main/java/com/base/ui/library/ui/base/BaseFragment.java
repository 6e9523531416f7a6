package com.base.ui.library.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.base.ui.library.logic.MessageCenter;

/**
 * Fragment twin of {@link BaseFragmentActivity}: its handler is registered with MessageCenter from
 * onCreate to onDestroy and passes every message to handleStateMessage.
 */
public class BaseFragment extends Fragment {

    private Handler mhanlder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageCenter.getInstance().addHandler(getHandler());
    }

    @Override
    public void onDestroy() {
        MessageCenter.getInstance().removeHandler(getHandler());
        super.onDestroy();
    }

    /**
     * Subclass hook, called on the main thread for every message.
     */
    protected void handleStateMessage(Message msg) {
    }

    protected Handler getHandler() {
        if (this.mhanlder == null) {
            this.mhanlder = new Handler() {
                public void handleMessage(Message msg) {
                    BaseFragment.this.handleStateMessage(msg);
                }
            };
        }
        return this.mhanlder;
    }

    public void sendEmptyMessage(int what) {
        getHandler().sendEmptyMessage(what);
    }

    public void postRunnable(Runnable runnable, long delay) {
        getHandler().postDelayed(runnable, delay);
    }

    public void removeRunnable(Runnable runnable) {
        getHandler().removeCallbacks(runnable);
    }
}
