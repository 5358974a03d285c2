/*
 * Answers network questions from the active NetworkInfo that ConnectivityManager reports: whether
 * a network is connected, whether it is WiFi, and whether a mobile network is 2G or 3G class.
 * Every check first requires a connected network, so with no network they all return false.
 */
package com.obrevio.weiyu.tv.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** Network state checks. */
public class NetUtils {

	private static NetworkInfo active(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when the service is absent or no network is active; callers treat both cases as not
		// connected.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** @return true when a network is connected */
	public static boolean CheckNetwork(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected();
	}

	/** @return true when the connected network is WiFi */
	public static boolean isWifi(Context context) {
		NetworkInfo info = active(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	private static int mobileSubtype(Context context) {
		NetworkInfo info = active(context);
		// -1 stands for "not a connected mobile network". It matches no case below, so is3G and
		// is2G both return false.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE
				? info.getSubtype() : -1;
	}

	/** @return true when the connected network is a 3G mobile network */
	public static boolean is3G(Context context) {
		// Subtypes that neither method lists, such as LTE, count as neither 2G nor 3G.
		switch (mobileSubtype(context)) {
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return true;
		default:
			return false;
		}
	}

	/** @return true when the connected network is a 2G mobile network */
	public static boolean is2G(Context context) {
		switch (mobileSubtype(context)) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return true;
		default:
			return false;
		}
	}
}
