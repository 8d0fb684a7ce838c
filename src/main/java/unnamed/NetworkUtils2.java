/*
 * Describes the device and its current network for a JSON payload. buildDeviceJson collects device
 * fields and two network descriptors. getWapProxy and getNetSubtype each fetch the active
 * NetworkInfo through getActiveNetwork and pass it to the classifiers getNetworkType and
 * getNetworkSubtype. The classifiers catch every exception, log it under the NetType tag and
 * return whatever they had assigned so far.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

public class NetworkUtils2 {

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getImei(final Context context) {
        TelephonyManager tm =
            (TelephonyManager)context
                    .getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * Maps a network to a short label. No network gives none, Wi-Fi gives wifi, and any other type
     * is classified by its lowercased extra info. A null extra info throws inside toLowerCase, is
     * caught, and leaves the result as none.
     */
    public static String getNetworkType(final NetworkInfo activeNetInfo) {
        String type = "none";
        try {
            if (activeNetInfo == null) {
                type = "none";
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                type = "wifi";
            } else {
                String proxyHost = activeNetInfo.getExtraInfo().toLowerCase();
                // An empty name gives none. Prefix matches fold variants together: 3gwap or
                // UNIWAP.xyz both become uniwap, and CMWAP becomes cmwap. An unmatched name such
                // as cmnet is returned lowercased as it is.
                if (TextUtils.isEmpty(proxyHost)) {
                    type = "none";
                } else if (proxyHost.startsWith("3gwap")
                        || proxyHost.startsWith("uniwap")) {
                    type = "uniwap";
                } else if (proxyHost.startsWith("cmwap")) {
                    type = "cmwap";
                } else if (proxyHost.startsWith("ctwap")) {
                    type = "ctwap";
                } else if (proxyHost.startsWith("ctnet")) {
                    type = "ctnet";
                } else {
                    type = proxyHost;
                }
            }
        } catch (final Exception ex) {
            Log.e("NetType", ex.toString());
        }
        return type;
    }

    public static String getMacAddress2(final Context context) {
        WifiManager wifiManager =
            (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getMacAddress();
    }

    /**
     * Wi-Fi or no network returns none. Otherwise the method joins the subtype name and its
     * numeric code with a semicolon, for example LTE;13, and the empty-string prefix turns a null
     * name into the text null.
     */
    public static String getNetworkSubtype(final NetworkInfo activeNetInfo) {
        String subType = "none";
        try {
            if (activeNetInfo == null) {
                subType = "none";
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                subType = "none";
            } else {
                subType = "" + activeNetInfo.getSubtypeName();
                subType = subType + ";" + activeNetInfo.getSubtype();
            }
        } catch (final Exception ex) {
            Log.e("NetType", ex.toString());
        }
        return subType;
    }

    /**
     * Each value is concatenated with an empty string, so a null from a getter is stored as the
     * text null rather than dropping the key. Keys are added in order, so an exception partway
     * through leaves a partial object, which is still returned.
     */
    public static JSONObject buildDeviceJson(final Context context) {
        JSONObject jobj = new JSONObject();

        try {
            jobj.put("os.imei", "" + getImei(context));
            jobj.put("net.mac", "" + getMacAddress2(context));
            jobj.put("os.brand", Build.BRAND + "");
            jobj.put("os.model", "" + getModel());
            jobj.put("os.release", Build.VERSION.RELEASE + "");
            jobj.put("wap_proxy", "" + getWapProxy(context));
            jobj.put("net_subtype", "" + getNetSubtype(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jobj;
    }

    /**
     * Each of these two getters queries ConnectivityManager separately, so within one
     * buildDeviceJson the two fields may describe different networks if the connection changes in
     * between.
     */
    public static String getWapProxy(final Context context) {
        return getNetworkType(getActiveNetwork(context));
    }

    public static String getNetSubtype(final Context context) {
        return getNetworkSubtype(getActiveNetwork(context));
    }

    public static NetworkInfo getActiveNetwork(final Context context) {
        ConnectivityManager mConnMgr =
            (ConnectivityManager)context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
        return mConnMgr.getActiveNetworkInfo();
    }
}
