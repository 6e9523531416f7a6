/*
 * Holds process-wide chat UI state in one lazily created instance: the id of the message whose
 * audio is playing, the current commodity, a recent-browse type code and an ordered browse
 * history. One conversation listener can be registered, and notifyConversationListChange delivers
 * its callback on the main thread whatever thread calls it.
 */
package com.elrivio.textile.nest.xpark.ui.utils;

import android.os.Handler;
import android.os.Looper;

import com.jxccp.ui.entities.JXCommodity;

import java.util.ArrayList;
import java.util.List;

/**
 * IM Business Helper.
 */

public class JXIMHelper {
    public static final int COMMODITY_MI_PHONE = 0;
    public static final int COMMODITY_IPHONE = 1;
    public static final int COMMODITY_MEIZHU_PHONE = 2;

    private String PlayingMsgID;//当前正在播放的的msgid
    private JXCommodity commodity;
    private OnConversationListener conversationListener;
    private int RecentBrowse = 0;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile JXIMHelper jximHelper;
    private List<JXCommodity> browseRecordList = new ArrayList<>();

    /**
     * Bound to the main looper, so posted runnables run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private JXIMHelper() {
    }

    public static JXIMHelper getInstance() {
        if (null == jximHelper) {
            synchronized (JXIMHelper.class) {
                if (jximHelper == null) {
                    jximHelper = new JXIMHelper();
                }
            }
        }

        return jximHelper;
    }


    public String getPlayingMsgID() {
        return PlayingMsgID;
    }

    public void setPlayingMsgID(String playingMsgID) {
        PlayingMsgID = playingMsgID;
    }



    public interface OnConversationListener {
        void onConversationChanged();
    }

    public void setConversationListListener(OnConversationListener conversationListener) {
        this.conversationListener = conversationListener;
    }

    /**
     * notify conversation list change.
     */
    public void notifyConversationListChange() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, not when it is posted, so a
                // listener cleared in between is skipped.
                if (conversationListener != null) {
                    conversationListener.onConversationChanged();
                }
            }
        });
    }

    /**
     * get commodity.
     *
     * @return null or commodity
     */
    public JXCommodity getCommodity() {
        return commodity;
    }

    /**
     * set commodity.
     *
     * @param commodity commodity
     */
    public void setCommodity(JXCommodity commodity) {
        this.commodity = commodity;
    }


    /**
     * 最近浏览的商品类型，默认为0
     */
    public int getRecentBrowse() {
        return RecentBrowse;
    }

    public void setRecentBrowse(int recentBrowse) {
        RecentBrowse = recentBrowse;
    }


    /**
     * 添加到浏览记录
     */
    public void addToBrowerRecordList(JXCommodity commodity) {
        // Removing first moves a repeat to the end instead of storing it twice: with [A, B],
        // adding A gives [B, A]. remove uses equals, so this depends on JXCommodity's equality.
        browseRecordList.remove(commodity);
        browseRecordList.add(commodity);
    }

    public List<JXCommodity> getBrowseRecordList() {
        // Returns the stored list itself, so changes made by callers alter the history.
        return browseRecordList;
    }
}
