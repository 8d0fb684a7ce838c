/*
 * Refreshes the test info view of DeviceTestInfoActivity. Each run collects a fresh status list
 * from the activity and stores it back on the activity. It then writes the list's first ten
 * entries into ten EditText fields and posts the activity's refreshTask five seconds later. The
 * post happens only while the activity's handler is non-null, so clearing the handler stops
 * further posts from this run.
 */
package unnamed;

import android.widget.EditText;

import iflytek.testTech.androidpropertytool.DeviceTestInfoActivity;
import iflytek.testTech.androidpropertytool.R;

public class TestInfoRefresher implements Runnable
{
  final DeviceTestInfoActivity activity;
  
  public TestInfoRefresher(DeviceTestInfoActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * 将测试信息填入对应的EditText
   */
  private void fillTextFields(){
    // Fields are looked up on each call, so any id missing from the current layout makes its later
    // setText fail on null.
    EditText ipText = (EditText)activity.findViewById(R.id.device_test_info_ip);
    EditText batteryText = (EditText)activity.findViewById(R.id.device_test_info_battery);
    EditText subnetText = (EditText)activity.findViewById(R.id.device_test_info_subnet);
    EditText wifiText = (EditText)activity.findViewById(R.id.device_test_info_wifi);
    EditText networkText = (EditText)activity.findViewById(R.id.device_test_info_network);
    EditText locationText = (EditText)activity.findViewById(R.id.device_test_info_location);
    EditText appsText = (EditText)activity.findViewById(R.id.device_test_info_apps);
    EditText servicesText = (EditText)activity.findViewById(R.id.device_test_info_services);
    EditText memoryText = (EditText)activity.findViewById(R.id.device_test_info_memory);
    EditText memoryPercentText = (EditText)activity.findViewById(R.id.device_test_info_memory_percent);
    
    // The list needs at least ten entries or get throws.
    batteryText.setText((CharSequence)DeviceTestInfoActivity.getTestInfoList(activity).get(0));
    networkText.setText((CharSequence)DeviceTestInfoActivity.getTestInfoList(activity).get(1));
    subnetText.setText((CharSequence)DeviceTestInfoActivity.getTestInfoList(activity).get(2));
    wifiText.setText((CharSequence)DeviceTestInfoActivity.getTestInfoList(activity).get(3));
    ipText.setText((CharSequence)DeviceTestInfoActivity.getTestInfoList(activity).get(4));
    locationText.setText((CharSequence)DeviceTestInfoActivity.getTestInfoList(activity).get(5));
    
    // Entries 6 to 9 fill apps, services, memory and memory percent, so any change to the list
    // order must be matched here.
    appsText.setText((CharSequence)DeviceTestInfoActivity.getTestInfoList(activity).get(6));
    servicesText.setText((CharSequence)DeviceTestInfoActivity.getTestInfoList(activity).get(7));
    memoryText.setText((CharSequence)DeviceTestInfoActivity.getTestInfoList(activity).get(8));
    memoryPercentText.setText((CharSequence)DeviceTestInfoActivity.getTestInfoList(activity).get(9));
  }

  /* 重新采集并显示测试信息，5秒后再次刷新 */
  @Override
  public void run()
  {
    // The new list is stored first because fillTextFields reads it back through getTestInfoList.
    DeviceTestInfoActivity.setTestInfoList(this.activity, this.activity.collectStatus());
    fillTextFields();
    // With a null handler nothing is posted, which ends the refresh cycle.
    if (this.activity.handler != null)
    {
      // After 5000 ms the posted task runs again, repeating the collect, fill and post steps.
      this.activity.handler.postDelayed(this.activity.refreshTask, 5000L);
    }
    
  }

}
