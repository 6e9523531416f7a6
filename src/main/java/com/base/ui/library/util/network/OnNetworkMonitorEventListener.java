/*
 * Callbacks from NetworkMonitor: one for a broadcast that reports no connectivity, one for a
 * network appearing or changing type.
 */
package com.base.ui.library.util.network;

public interface OnNetworkMonitorEventListener {
	
	/**
	 * 当网络无法连接时调用该方法
	 * @param networkMonitor
	 */
	public void onNetworkIsUnavailable(NetworkMonitor networkMonitor);
	
	/**
	 * 当网络状态（网络）发生变化时调用该方法（断开）
	 * @param networkMonitor
	 */
	public void onNetworkChanged (NetworkMonitor networkMonitor);

}
