/*
 * Reacts to broadcasts for HomeAc. A feedback_submit_success action deletes the named file under
 * StoragePaths.toolDirectory. The monitor start, restart and finish actions switch HomeAc between
 * its running and idle UI. Finish also resets isStarted in aptSetting, which is the flag that
 * gates entry to settings.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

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
   * Splits on both slash and backslash and reports whether any segment is exactly "..":
   * "logs/../x" gives true, while "a..b" gives false.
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
  public void onReceive(Context context, Intent intent)
  {
      String action = intent.getAction();
      if (action.equals("feedback_submit_success")){
        if (intent.getExtras() != null){
          String fileName = intent.getExtras().getString("filename");
          // A null or empty name, or one with a ".." segment, deletes nothing.
          if (fileName != null && fileName.length() != 0 && !hasParentSegment(fileName)){
            try
            {
              FileUtils2.deleteFile(StoragePaths.toolDirectory + fileName);
            }
            catch (RuntimeException e)
            {
              // A RuntimeException from the delete is only printed, so onReceive returns normally.
              e.printStackTrace();
            }
          }
        }
      
      }
      else if (action.equals("monitorStart"))
      {
        // Each monitor action is applied only while HomeAc's monitor button exists.
        if (HomeAc.getMonitorButton(this.homeAc) != null)
        {
          HomeAc.triggerRunningUi(this.homeAc);
        }
      }
      else if (action.equals("monitorFinish"))
      {
        if (HomeAc.getMonitorButton(this.homeAc) != null)
        {
          // commit writes synchronously, so the cleared flag is stored before the idle UI is
          // shown.
          this.homeAc.getSharedPreferences("aptSetting", Context.MODE_PRIVATE).edit().putBoolean("isStarted", false).commit();
          HomeAc.triggerIdleUi(this.homeAc);
        }

      }
      else if ((action.equals("monitorReStart")) && (HomeAc.getMonitorButton(this.homeAc) != null))
      {
        HomeAc.triggerRunningUi(this.homeAc);
      }
  }

}
