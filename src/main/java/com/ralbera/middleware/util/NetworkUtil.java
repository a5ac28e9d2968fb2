/*
 * Queries and nudges the device's connectivity through the system services. Both methods do
 * nothing useful for a null context or a missing service.
 */
package com.ralbera.middleware.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * 类名称：NetworkUtil <br>
 * 类描述：网络状态<br>
 */
public class NetworkUtil {

	/**
	 * 方法名称：IsNetworkAvailable<br>
	 * 方法描述：当前是否有已连接的网络<br>
	 */
	public static boolean IsNetworkAvailable(Context context) {
		if (null == context) {
			return false;
		}

		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null == manager) {
			return false;
		}

		NetworkInfo info = manager.getActiveNetworkInfo();
		// A network that exists but is still connecting counts as unavailable.
		return null != info && info.isConnected();
	}

	/**
	 * 方法名称：reconnectNetwork<br>
	 * 方法描述：域名解析失败后，让已打开的WIFI重连当前热点<br>
	 */
	public static void reconnectNetwork(Context context) {
		if (null == context) {
			return;
		}

		WifiManager wifiManager = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		// When Wi-Fi is switched off nothing happens; reconnect is not asked to turn it on.
		if (null != wifiManager && wifiManager.isWifiEnabled()) {
			wifiManager.reconnect();
		}
	}
}
