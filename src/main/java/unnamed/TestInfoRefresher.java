package unnamed;

import android.widget.EditText;

import iflytek.testTech.androidpropertytool.DeviceTestInfoActivity;

/**
 * Re-collects the test info, writes it into ten text fields, then reposts the activity's refresh
 * task to run again after 5000 ms.
 */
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
    EditText s0 = (EditText)activity.findViewById(2131034328);
    EditText s1 = (EditText)activity.findViewById(2131034327);
    EditText s2 = (EditText)activity.findViewById(2131034331);
    EditText s3 = (EditText)activity.findViewById(2131034332);
    EditText s4 = (EditText)activity.findViewById(2131034330);
    EditText s5 = (EditText)activity.findViewById(2131034329);
    EditText s6 = (EditText)activity.findViewById(2131034333);
    EditText s7 = (EditText)activity.findViewById(2131034334);
    EditText s8 = (EditText)activity.findViewById(2131034335);
    EditText s9 = (EditText)activity.findViewById(2131034336);
    
    // List indexes do not follow field order (index 0 goes to s1, index 4 to s0). The list needs
    // at least ten entries or get throws.
    s1.setText((CharSequence)DeviceTestInfoActivity.getTestInfoList(activity).get(0));
    s4.setText((CharSequence)DeviceTestInfoActivity.getTestInfoList(activity).get(1));
    s2.setText((CharSequence)DeviceTestInfoActivity.getTestInfoList(activity).get(2));
    s3.setText((CharSequence)DeviceTestInfoActivity.getTestInfoList(activity).get(3));
    s0.setText((CharSequence)DeviceTestInfoActivity.getTestInfoList(activity).get(4));
    s5.setText((CharSequence)DeviceTestInfoActivity.getTestInfoList(activity).get(5));
    
    s6.setText((CharSequence)DeviceTestInfoActivity.getTestInfoList(activity).get(6));
    s7.setText((CharSequence)DeviceTestInfoActivity.getTestInfoList(activity).get(7));
    s8.setText((CharSequence)DeviceTestInfoActivity.getTestInfoList(activity).get(8));
    s9.setText((CharSequence)DeviceTestInfoActivity.getTestInfoList(activity).get(9));
  }

  /* 重新采集并显示测试信息，5秒后再次刷新 */
  @Override
  public void run()
  {
    // The list is replaced before filling, so the fields show this pass's values.
    DeviceTestInfoActivity.setTestInfoList(this.activity, this.activity.collectStatus());
    fillTextFields();
    // With a null handler nothing is reposted, so refreshing stops after this pass.
    if (this.activity.handler != null)
    {
      this.activity.handler.postDelayed(this.activity.refreshTask, 5000L);
    }
    
  }

}
