/*
 * Routes taps on HomeAc's side-menu group rows by group index. Indexes 0 and 1 call HomeAc
 * triggers, and 3 opens the user page or the register page. Index 4 opens Setting unless
 * monitoring is marked started, and 5 and 6 open About and FeedBack. Index 2 and any other value
 * fall to default and do nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;

import iflytek.testTech.androidpropertytool.About;
import iflytek.testTech.androidpropertytool.FeedBack;
import iflytek.testTech.androidpropertytool.HomeAc;
import iflytek.testTech.androidpropertytool.RegisterAc;
import iflytek.testTech.androidpropertytool.Setting;
import iflytek.testTech.androidpropertytool.UserInfoAc;

//   侧边栏分组点击事件监听
public class ExpandableGroupClickListener implements OnGroupClickListener
{
  final HomeAc homeAc;
  
  public ExpandableGroupClickListener(HomeAc homeAc)
  {
    this.homeAc = homeAc;
  }

  @Override
  public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
  {
    // One Intent is made up front and reused by the cases that set a class on it; case 4 builds
    // its own Intent.
    Intent intent = new Intent();
    switch (groupPosition)
    {
    default:
      break;
      //监控结果
    case 0:
      HomeAc.triggerOpenChart(homeAc);
      break;
      //数据管理
    case 1:
    	HomeAc.triggerOpenDataManage(homeAc);
      break;

      //用户中心
    case 3:
      // AppConfig.registered is a static flag read as it stands, so the choice depends on whatever
      // code last set it.
      if (AppConfig.registered == true)
      {
        intent.setClass(this.homeAc, UserInfoAc.class);
        this.homeAc.startActivity(intent);
      }
      else
      {
        intent.setClass(this.homeAc, RegisterAc.class);
        this.homeAc.startActivity(intent);
      }
      break;
      
      //进入设置页面
    case 4:
    {
      // isStarted in aptSetting is the flag MonitorStatusReceiver clears on monitorFinish, so
      // settings stay locked until monitoring finishes.
      SharedPreferences settings = HomeAc.getHomeContext(homeAc).getSharedPreferences("aptSetting", Context.MODE_PRIVATE);
      if (settings.getBoolean("isStarted", false) == true){
    	  HomeAc.showToastOn(this.homeAc, "请先停止监控，再设置。");
        }
      else
      {
        Intent settingsIntent = new Intent(this.homeAc, Setting.class);
        // Request code 3 marks the Setting result when it comes back to HomeAc.
        this.homeAc.startActivityForResult(settingsIntent, 3);
      }
      break;
    }
     //关于iTest
    case 5:
      intent.setClass(this.homeAc, About.class);
      this.homeAc.startActivity(intent);
      break;

      //反馈
    case 6:
      intent.setClass(this.homeAc, FeedBack.class);
      this.homeAc.startActivity(intent);
      break;
    }
    // Returning false leaves expanding and collapsing the group to the list view.
    return false;
  }

}
