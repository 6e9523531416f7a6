/*
 * Static helpers around WifiManager: read whether Wi-Fi is on, flip it, read the signal level,
 * MAC, BSSID and SSID, and scan for access points. The asynchronous paths store a single static
 * callback and register a static receiver. When its event arrives, the receiver unregisters itself
 * before calling back. Because the callbacks and receivers are static, a second toggle or scan
 * replaces the callback of the first.
 */
package com.base.ui.library.util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.base.ui.library.util.log.Logger;

import java.util.List;

public class WifiUtil {

    public static WifiManager getWifiManager(Context ctx) {
        return (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 判断wifi是否启用
     *
     * @param ctx 上下文
     * @return true 启用; false 禁用
     */
    public static boolean isWifiEnable(Context ctx) {
        WifiManager mWifiManager = getWifiManager(ctx);
        // A missing WifiManager counts as disabled.
        return mWifiManager != null ? mWifiManager.isWifiEnabled() : false;
    }

    /**
     * 切换Wifi模块状态(Enable or Disable)
     *
     * @param ctx 上下文
     */
    public static void toggleWifiModule(Context ctx) {
        // 取上一次wifi模块状态的反值
        boolean flag = !isWifiEnable(ctx);

        // With a null manager nothing is switched, even though the flag came out true.
        final WifiManager mWifiManager = getWifiManager(ctx);
        if (mWifiManager != null) {
            // 设置Wifi模块状态
            mWifiManager.setWifiEnabled(flag);
        }
    }

    /**
     * Called once a switch started by the two-argument toggleWifiModule settles; the receiver
     * always passes true.
     */
    public interface WifiStateChangedCallback {
        public void onWifiStateChangeedCallback(boolean success);
    }

    /**
     * Holds only the latest callback; each two-argument toggle overwrites it.
     */
    private static WifiStateChangedCallback mWifiStateChangedCallback;

    public static void toggleWifiModule(Context ctx, WifiStateChangedCallback mStateLinstener) {
        mWifiStateChangedCallback = mStateLinstener;
        // Registered before the switch so that no state broadcast is missed; the sticky broadcast
        // delivered on registration is ignored by the receiver.
        registerWifiStateChangedReceiver(ctx);

        boolean flag = isWifiEnable(ctx);

        final WifiManager mWifiManager = getWifiManager(ctx);
        if (mWifiManager != null) {
            // If the manager is null nothing is switched and this call causes no state broadcast,
            // so the receiver stays registered and the callback is not called.
            mWifiManager.setWifiEnabled(!flag);
        }
    }

    /**
     * On each state change this receiver logs the new WIFI_STATE value. Once the switch has left
     * Wi-Fi fully on or off, it unregisters itself and tells the callback; the state already
     * current when it registered does not count.
     */
    private static BroadcastReceiver wifiStateChangedReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                final WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                int state = mWifiManager.getWifiState();
                Logger.d("Setting wifistate: " + state);
                // ENABLING and DISABLING are only logged; just the settled states end the wait.
                // Turning Wi-Fi off, for example, sends DISABLING (ignored) and then DISABLED,
                // which unregisters and calls back.
                if (!isInitialStickyBroadcast() && (state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_DISABLED)) {
                    // Unregistering here means each registration produces at most one callback.
                    unregisterWifiStateChangedReceiver(context);
                    if (mWifiStateChangedCallback != null) {
                        mWifiStateChangedCallback.onWifiStateChangeedCallback(true);
                    }
                }
            }
        }
    };

    /**
     * 获取当前Wifi信号强度<br>
     * 未连接Wifi时返回0
     *
     * @param context 上下文
     * @param level   等级数
     * @return 当前Wifi信号量
     */
    public static int getWifiSignalLevel(Context context, int level) {
        int signalLevel = 0;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // A null BSSID means no connection, so the method returns 0.
        if (wifiInfo != null && wifiInfo.getBSSID() != null) {
            // calculateSignalLevel maps the RSSI into 0..level-1, so a level of 5 yields 0 to 4.
            signalLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), level);
        }
        return signalLevel;
    }

    /**
     * 获取当前Wifi Mac地址.(ex: 00:01:02:03:04:05)
     *
     * @param ctx 上下文
     * @return mac地址字符串
     */
    public static String getMacAddress(Context ctx) {
        String macAddress = null;

        final WifiManager mWifiManager = getWifiManager(ctx);
        // A null manager or null connection info gives null.
        if (mWifiManager != null && mWifiManager.getConnectionInfo() != null) {
            macAddress = mWifiManager.getConnectionInfo().getMacAddress();
        }

        return macAddress;
    }

    public interface WifiScanResultCallback {
        public void onGetWifiScanResult(List<ScanResult> nearbyAps);// 附近wifi
    }

    /**
     * Latest scan callback; each getLocalWifiAP call overwrites it.
     */
    private static WifiScanResultCallback mWifiScanResultCallback;

    /**
     * Results arrive later through the receiver. If Wi-Fi is off or the scan cannot start, the
     * callback is never called.
     */
    public static void getLocalWifiAP(Context ctx, WifiScanResultCallback mWifiScanResultCallback) {
        WifiUtil.mWifiScanResultCallback = mWifiScanResultCallback;
        startScanWifiAp(ctx);
    }

    private static void startScanWifiAp(Context ctx) {
        WifiManager mWifiManager = getWifiManager(ctx);

        if (null != mWifiManager) {
            if (mWifiManager.isWifiEnabled()) {

                // Registered before startScan so the results broadcast cannot arrive unheard; it
                // is unregistered again below if startScan returns false.
                registerWifiScanResultReceiver(ctx);

                boolean flag = mWifiManager.startScan();
                if (flag) {// 扫描是否成功
                    Logger.d("scanning local wifi ap...");
                } else {// scan fail
                    unregisterWifiScanResultReceiver(ctx);
                    Logger.e("scan fail!");
                }

            } else {
                Logger.w("wifi module disable!");
            }
        } else {
            Logger.e("no available module!");
        }
    }

    /**
     * 获取当前Wifi连接BSSID
     *
     * @param ctx 上下文
     * @return BSSID
     */
    public static String getCurrentBssid(Context ctx) {
        String bssid = null;

        WifiManager mWifiManager = getWifiManager(ctx);
        if (mWifiManager != null) {
            // BSSID and SSID lookups both return null when the manager is missing, Wi-Fi is off or
            // there is no connection info, logging the reason.
            if (mWifiManager.isWifiEnabled()) {
                WifiInfo mInfo = mWifiManager.getConnectionInfo();
                if (mInfo != null) {
                    bssid = mInfo.getBSSID();
                    Logger.d("current bssid: " + bssid);
                } else {
                    Logger.e("get bssid failed: no wifi connection");
                }
            } else {
                Logger.w("get bssid failed: wifi module disable!");
            }
        } else {
            Logger.e("get bssid failed: no available module!");
        }

        return bssid;
    }

    /**
     * 获取当前的连接的Wifi SSID
     *
     * @param ctx 上下文
     * @return SSID
     */
    public static String getCurrentSsid(Context ctx) {
        String ssid = null;

        WifiManager mWifiManager = getWifiManager(ctx);
        if (mWifiManager != null) {
            if (mWifiManager.isWifiEnabled()) {
                WifiInfo mInfo = mWifiManager.getConnectionInfo();
                if (mInfo != null) {
                    ssid = mInfo.getSSID();
                    Logger.d("current ssid: " + ssid);
                } else {
                    Logger.e("get ssid failed: no wifi connection");
                }
            } else {
                Logger.w("get ssid failed: wifi module disable!");
            }
        } else {
            Logger.e("get ssid failed: no available module!");
        }

        return ssid;
    }

    private static void registerWifiStateChangedReceiver(Context ctx) {
        Logger.d("register wifi state change receiver");
        // The receiver is shared and static; it must be unregistered on the same Context that
        // registered it, which the receiver does with the Context it is handed.
        ctx.registerReceiver(wifiStateChangedReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
    }

    private static void unregisterWifiStateChangedReceiver(Context ctx) {
        Logger.d("unregister wifi state change receiver");
        ctx.unregisterReceiver(wifiStateChangedReceiver);
    }

    private static void registerWifiScanResultReceiver(Context ctx) {
        Logger.d("register wifi scan result receiver");// android.net.wifi.SCAN_RESULTS
        ctx.registerReceiver(wifiScanResultReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    private static void unregisterWifiScanResultReceiver(Context ctx) {
        Logger.d("unregister wifi scan result receiver");
        ctx.unregisterReceiver(wifiScanResultReceiver);
    }

    /**
     * Handles one results broadcast per scan: parsing unregisters it first, then the callback gets
     * the list or null.
     */
    private static BroadcastReceiver wifiScanResultReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {

            List<ScanResult> list = parseWifiScanResult(context, intent);

            if (WifiUtil.mWifiScanResultCallback != null) {
                WifiUtil.mWifiScanResultCallback.onGetWifiScanResult(list);
            }
        }
    };

    private static List<ScanResult> parseWifiScanResult(Context context, Intent intent) {
        WifiManager wifiManager = getWifiManager(context);
        List<ScanResult> list = null;

        // Unregistered on the first results broadcast, whatever the outcome, so every scan must
        // register again.
        unregisterWifiScanResultReceiver(context);

        if (null != wifiManager) {
            list = wifiManager.getScanResults();

            int size = list.size();
            // An empty list becomes null, so the callback sees null both when no access point is
            // found and when the manager is missing.
            if (size == 0) {
                Logger.e("no wifi ap");
                return null;
            } else {
                for (int i = 0; i < size; i++) {
                    ScanResult sr = list.get(i);
                    // Null entries are skipped only for logging; the returned list still contains
                    // them.
                    if (sr != null)
                        Logger.e("get local wifi ap: " + sr.SSID);
                }
            }

        }
        return list;
    }
}
