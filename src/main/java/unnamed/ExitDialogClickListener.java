/*
 * Handles the buttons of HomeAc's exit dialog. Cancel only dismisses the dialog. Confirm stops
 * BroadcastService, stops Baidu push work if it is still running, and then ends the process with
 * System.exit.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

import com.baidu.android.pushservice.internal.PushManager;

import iflytek.testTech.androidpropertytool.HomeAc;
import iflytek.testTech.androidpropertytool.service.BroadcastService;

//退出事件监听
public class ExitDialogClickListener implements OnClickListener
{
  final HomeAc homeAc;
  
  public ExitDialogClickListener(HomeAc homeAc)
  {
    this.homeAc = homeAc;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // Only the negative and positive buttons are handled. Other values are ignored.
    switch (which)
    {
    default:
      break;
    case DialogInterface.BUTTON_NEGATIVE:
      Logger.debug("iTest取消完全退出。");
      dialog.dismiss();
      break;
    case DialogInterface.BUTTON_POSITIVE:
    {
      Logger.info("iTest即将完全退出。");
      Logger.error("iTest即将完全退出。");
      Intent intent = new Intent();
      intent.setClass(this.homeAc, BroadcastService.class);
      this.homeAc.stopService(intent);
      Logger.info("退出iTest后台服务。");
      // Push work is stopped only when PushManager reports that it is not already stopped.
      if (PushManager.isStopped(this.homeAc.getApplicationContext()) == false)
      {
        Logger.info("退出百度退送。");
        PushManager.stopWork(HomeAc.getHomeContext(this.homeAc));
      }
      // System.exit ends the whole process, so the break after it is never reached.
      System.exit(0);
      break;
    }
    }
  }

}
