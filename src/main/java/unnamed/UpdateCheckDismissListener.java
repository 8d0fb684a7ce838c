/*
 * When its dialog is dismissed for any reason, calls cancel on the user manager of the
 * UpdateChecker it was given.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

import iflytek.testTech.androidpropertytool.HomeAc;

/**
 * 对话框关闭时的监听
 *
 */
public class UpdateCheckDismissListener implements OnDismissListener
{
  final UpdateChecker updateChecker;
  final HomeAc homeAc;
  
  public UpdateCheckDismissListener(HomeAc homeAc, UpdateChecker updateChecker)
  {
	this.homeAc = homeAc;
    this.updateChecker = updateChecker;
  }

  @Override
  public void onDismiss(DialogInterface dialog)
  {
	  // getUserManager is called at dismiss time, so it must return non-null then.
	  this.updateChecker.getUserManager().cancel();
  }

}
