package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import iflytek.testTech.androidpropertytool.DeviceBaseInfoActivity;
import iflytek.testTech.androidpropertytool.DeviceTestInfoActivity;
import iflytek.testTech.androidpropertytool.HomeAc;

/**
 * 子项点击事件监听
 *
 *0 跳转到：设备信息页面DeviceBaseInfoActivity
 *1 跳转到：设备测试信息DeviceTestInfoActivity
 */
public class ExpandableChildClickListener implements ExpandableListView.OnChildClickListener
{
  final HomeAc homeAc;
  
  public ExpandableChildClickListener(HomeAc homeAc)
  {
    this.homeAc = homeAc;
  }

  @Override
  public boolean onChildClick(ExpandableListView paramExpandableListView, View paramView, int paramInt1, int paramInt2, long paramLong)
  {
    Intent localIntent = new Intent();
    // Only the child position is checked, so the same two screens open whichever group was tapped.
    // Other positions do nothing.
    switch (paramInt2)
    {
    default:
      break;
    case 0:
      localIntent.setClass(this.homeAc, DeviceBaseInfoActivity.class);
      this.homeAc.startActivity(localIntent);
      break;
    case 1:
      localIntent.setClass(this.homeAc, DeviceTestInfoActivity.class);
      this.homeAc.startActivity(localIntent);
    }
    // Returning false reports the click as unhandled to the list view.
    return false;
  }

}
