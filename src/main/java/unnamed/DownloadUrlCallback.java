/*
 * Handles the reply to a download-address request for HomeAc. It first closes HomeAc's progress
 * dialog, then stores on HomeAc either the returned address or a built-in one. Last it opens a
 * system share chooser whose text ends with the stored address. The address is read back through
 * HomeAc.getDownloadUrl just after it is set, so the share text uses the value from this reply.
 */
package unnamed;

import android.content.Intent;

import iflytek.testTech.androidpropertytool.HomeAc;

public class DownloadUrlCallback implements DownloadListener
{
  final HomeAc homeAc;
  
  public DownloadUrlCallback(HomeAc homeAc)
  {
    this.homeAc = homeAc;
  }

  @Override
  public void onProgress(int errorCode, CheckResult result, long id, int requestType)
  {
    // The progress dialog may be absent, so it is dismissed only when HomeAc still holds one.
    if (HomeAc.getProgressDialog(this.homeAc) != null)
    {
      Logger.debug("关闭提示框");
      HomeAc.getProgressDialog(this.homeAc).dismiss();
    }
    // A nonzero code, or no address on success, falls back to the built-in address, so the
    // share text always carries a link.
    if (errorCode != 0)
    {
      Logger.warn("未获取到最新的iTest下载地址，使用默认下载地址。");
      HomeAc.setDownloadUrl(this.homeAc, "http://download.example/download.php?path=/data0/apps/519/iTest3.0.0.apk");
    }else{
        // The cast expects an UpdateInfo result.
        String downloadUrl = ((UpdateInfo)result).getDownloadUrl();
        // This check is reached only on code 0, and a null address here takes the same built-in
        // address as an error code.
        if (downloadUrl == null)
        {
            Logger.debug("获取最新的iTest下载地址时遇到异常响应，使用默认下载地址。");
            HomeAc.setDownloadUrl(this.homeAc, "http://download.example/download.php?path=/data0/apps/519/iTest3.0.0.apk");
        }
        else
        {
            HomeAc.setDownloadUrl(this.homeAc, downloadUrl);
            Logger.debug("获取到最新的iTest下载地址: " +HomeAc.getDownloadUrl(this.homeAc));
        }
    
    }
        /* 弹出分享选择框 */
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", "分享iTest给小伙伴们");
        intent.putExtra("android.intent.extra.TEXT", "新安装的apk吃内存吗？耗流量吗？iTest工具，可实时记录apk消耗的cpu，内存，流量，电量。下载地址："+ HomeAc.getDownloadUrl(this.homeAc));
        // createChooser makes the system ask for a target app each time instead of using a saved
        // default.
        this.homeAc.startActivity(Intent.createChooser(intent, "把iTest分享给小伙伴们吧。"));
        return;
      }
    }
