package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import iflytek.testTech.androidpropertytool.HomeAc;

// 监测状态改变及反馈提交结果的广播监听
public class MonitorStatusReceiver extends BroadcastReceiver
{
  final HomeAc homeAc;
  
  public MonitorStatusReceiver(HomeAc homeAc)
  {
	  this.homeAc = homeAc; 
  }

  /**
   * True when any part split on slash or backslash is exactly "..", e.g. "a/../b". A name like
   * "a..b" passes.
   */
  private static boolean hasParentSegment(String name)
  {
    for (String segment : name.split("[/\\\\]"))
    {
      if (segment.equals(".."))
      {
        return true;
      }
    }
    return false;
  }
  
  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
      String str = paramIntent.getAction();
      if (str.equals("feedback_submit_success")){
        if (paramIntent.getExtras() != null){
          String strName = paramIntent.getExtras().getString("filename");
          // Missing, empty or ".."-containing names are skipped, so the deleted path cannot step
          // above the tool directory through "..".
          if (strName != null && strName.length() != 0 && !hasParentSegment(strName)){
            try
            {
              FileUtils2.deleteFile(StoragePaths.toolDirectory + strName);
            }
            catch (RuntimeException localIOException)
            {
              localIOException.printStackTrace();
            }
          }
        }
      
      }
      else if (str.equals("monitorStart"))
      {
        // Every monitor action is ignored until the home activity has its monitor button.
        if (HomeAc.getMonitorButton(this.homeAc) != null)
        {
          HomeAc.triggerRunningUi(this.homeAc);
        }
      }
      else if (str.equals("monitorFinish"))
      {
        if (HomeAc.getMonitorButton(this.homeAc) != null)
        {
          // Clearing isStarted here is what lets the settings page open again.
          SharedPreferences localSharedPreferences = this.homeAc.getSharedPreferences("aptSetting", Context.MODE_PRIVATE);
          localSharedPreferences.edit().putBoolean("isStarted", false).commit();
          HomeAc.triggerIdleUi(this.homeAc);
        }

      }
      else if ((str.equals("monitorReStart")) && (HomeAc.getMonitorButton(this.homeAc) != null))
      {
        HomeAc.triggerRunningUi(this.homeAc);
      }
  }

}
