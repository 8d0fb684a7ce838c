package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

import iflytek.testTech.androidpropertytool.HomeAc;

/**
 * 对话框关闭时的监听
 *
 */
public class MonitorDismissListener implements OnDismissListener
{
  final UpdateChecker holder;
  final HomeAc homeAc;
  
  public MonitorDismissListener(HomeAc paramHomeAc, UpdateChecker paramUpdateChecker)
  {
	this.homeAc = paramHomeAc;
    this.holder = paramUpdateChecker;
  }

  @Override
  public void onDismiss(DialogInterface dialog)
  {
	  // Any dismissal, by button or cancel, releases the update checker's user manager.
	  this.holder.getUserManager().cancel();
  }

}
