/*
 * Updates static fields of DeviceTestInfoActivity from broadcasts. A connectivity change stores
 * the connectivity manager and the active network, then sets networkName to the network type name
 * or to a no-network text. Any other action is read as a battery broadcast whose level and scale
 * set batteryLevel.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import iflytek.testTech.androidpropertytool.DeviceTestInfoActivity;

public final class NetworkBatteryReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE"))
    {
      Log.d("mark", "网络状态已经改变");
                  /*获得联网功能服务*/
      DeviceTestInfoActivity.setConnectivityManager((ConnectivityManager)context.getSystemService("connectivity"));
         NetworkInfo networkInfo = DeviceTestInfoActivity.getConnectivityManager().getActiveNetworkInfo();
         
         /*保存当前活动网络信息*/
      DeviceTestInfoActivity.setActiveNetworkInfo(networkInfo);
      // A null network and an unavailable one both lead to the no-network text.
      if ((DeviceTestInfoActivity.getActiveNetworkInfo() != null) && (DeviceTestInfoActivity.getActiveNetworkInfo().isAvailable()))
      {
      	/*获取当前网路名称*/
        DeviceTestInfoActivity.networkName = DeviceTestInfoActivity.getActiveNetworkInfo().getTypeName();
        Log.d("mark", "当前网络名称：" +DeviceTestInfoActivity.networkName);
        return;
      }
      DeviceTestInfoActivity. networkName = "没有可用网络";
      Log.d("mark", "没有可用网络");
      return;
    }
    
    /*获取电量*/
      DeviceTestInfoActivity.batteryLevel = (100 * intent.getExtras().getInt("level") / intent.getExtras().getInt("scale"));
  }


}
