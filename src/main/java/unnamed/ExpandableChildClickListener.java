/*
 * Opens a device page when a child row of HomeAc's side menu is tapped.
 */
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
  public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
  {
    Intent intent = new Intent();
    // groupPosition is not read, so the child index alone picks the page: index 1 opens the test
    // info page whichever group it sits under.
    switch (childPosition)
    {
    default:
      break;
    case 0:
      intent.setClass(this.homeAc, DeviceBaseInfoActivity.class);
      this.homeAc.startActivity(intent);
      break;
    case 1:
      intent.setClass(this.homeAc, DeviceTestInfoActivity.class);
      this.homeAc.startActivity(intent);
    }
    // Returning false leaves the click unconsumed, so the list view's own handling still runs.
    return false;
  }

}
