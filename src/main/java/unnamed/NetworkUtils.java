/*
 * Reports whether any network listed by ConnectivityManager.getAllNetworkInfo is in the CONNECTED
 * state, returning at the first match. A missing service, a null or empty array, or no connected
 * entry all give false, and the LogUtil.reset call on the missing-service path does nothing.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

public class NetworkUtils {
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            LogUtil.reset();
        } else {
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if (infos != null && infos.length > 0) {
                for (NetworkInfo networkInfo : infos) {
                    if (networkInfo.getState() == State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
