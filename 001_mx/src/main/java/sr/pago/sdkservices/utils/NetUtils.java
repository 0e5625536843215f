/*
 * Reports the type name of the device's active network, "Unknown" when no network is active and
 * "Unavailable" when the connectivity service can't be obtained.
 */
package sr.pago.sdkservices.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetUtils {
	public static String getNetConnType(Context appCtx) {
		ConnectivityManager connMgr = (ConnectivityManager) appCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr != null) {
			NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
			if (netInfo != null)
				return netInfo.getTypeName();
			else
				return "Unknown";
		}
		return "Unavailable";
	}
}
