/*
 * Watches connectivity broadcasts and tells a listener when the network is lost or when the active
 * network type changes. startMonitor creates an inner receiver whose constructor registers itself
 * with the context, and stopMonitor unregisters it and forgets the remembered network. Each
 * broadcast goes to a synchronized handler that compares the newly active network with the one
 * stored from the previous broadcast.
 */
package com.base.ui.library.util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkMonitor {
	
	private Context context;
	private OnNetworkMonitorEventListener listener;
	private ConnectivityManager connectivityManager;
	/**
	 * Last active network seen; null before the first broadcast, after a loss and after
	 * stopMonitor, so the next connected broadcast always reports a change.
	 */
	private NetworkInfo networkInfo;	// 网络状态
	private InternalBroadcastReceiver broadcastReceiver = null;
	
	public NetworkMonitor (Context context) {
		this.context = context;
		this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	public void startMonitor() {
		// Constructing the receiver registers it, so while one exists, repeated calls do not
		// register again.
		if (broadcastReceiver == null) {
			broadcastReceiver = new InternalBroadcastReceiver();
		}
		
		if (connectivityManager == null) {
			connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
	}
	
	public void setListener(OnNetworkMonitorEventListener listener) {
		this.listener = listener;
	}
	
	public void stopMonitor() {
		networkInfo = null;
		if (broadcastReceiver != null) {
			try {
				// Failures from unregistering, such as a receiver that is no longer registered,
				// are ignored.
				context.unregisterReceiver(broadcastReceiver);
			} catch (Exception e) {
				
			}
			broadcastReceiver = null;
		}
	}
	
	/**
	 * 处理网络状态变化
	 * @param intent
	 */
	private synchronized void handleConnectivityAction(Intent intent) {
		// 是否无网络
		boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		if (noConnectivity) {
			// 无网络情况下，设置网络为null
			networkInfo = null;
			if (listener != null) {
				listener.onNetworkIsUnavailable(this);
			}
		} else {
			NetworkInfo oldInfo = networkInfo;
			networkInfo = connectivityManager.getActiveNetworkInfo();
			
			// Fires when there is no active network, when none was remembered, or when the type
			// differs, e.g. WIFI to MOBILE; a later broadcast with the same type fires nothing.
			if (networkInfo == null || oldInfo == null || networkInfo.getType() != oldInfo.getType()) {
				if (listener != null) {
					// 网络状态发生变化
					listener.onNetworkChanged(this);
				}
			}
		}
	}
	
	private class InternalBroadcastReceiver extends BroadcastReceiver {

		public InternalBroadcastReceiver() {
			final IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			context.registerReceiver(this, intentFilter);
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				handleConnectivityAction(intent);
			}
		}
	}
	
}
