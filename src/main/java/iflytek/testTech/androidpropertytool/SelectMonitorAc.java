/*
 * Lets the user pick performance metrics to monitor from a fixed list of seven entries, each a map
 * holding its display text under "monitorName". onCreate clears and refills the static
 * monitorItems list, then binds it through MonitorListAdapter. Button and row clicks go to
 * separate listener classes, which reach back through the static helpers to read the list, move
 * selectedIndex and refresh the view. Because monitorItems is static, all instances and helpers
 * share one list.
 */
package iflytek.testTech.androidpropertytool;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.MonitorConfirmClickListener;
import unnamed.MonitorItemClickListener;
import unnamed.MonitorListAdapter;
import unnamed.MonitorSelectAllListener;
import unnamed.MonitorConfig;
import unnamed.MonitorToggleAllListener;
import unnamed.SelectMonitorCancelListener;

public class SelectMonitorAc extends Activity implements OnClickListener,
		OnChildClickListener {
	private Button addButton, removeButton, resetButton, backButton;

	ListView monitorListView;
	/**
	 * Static, so the list outlives any one activity; onCreate clears it first, so repeated
	 * launches do not append duplicates.
	 */
	private static ArrayList monitorItems = new ArrayList();
	MonitorListAdapter monitorAdapter;

	/**
	 * Created fresh in each onCreate and public so the listener classes can use it.
	 */
	public MonitorConfig monitorService;
	private int selectedIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.MainTheme); // 加载主theme
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 启用自定义标题
		setContentView(R.layout.select_monitor);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.app_title_bar);
		((ImageButton)findViewById(R.id.logo)).setImageResource(R.drawable.close_s);
		findViewById(R.id.left_bottom).setBackgroundDrawable(getResources().getDrawable(R.drawable.left_bottom7));
		
		/*
		 * 1.初始化Service
		 */
		monitorService = new MonitorConfig();

		/*
		 * 2.初始化数据
		 */
		addButton = (Button) findViewById(R.id.add_monitor_items_btn);
		removeButton = (Button) findViewById(R.id.remove_monitor_items_btn);
		resetButton = (Button) findViewById(R.id.reset_monitor_items_btn);
		backButton = (Button) findViewById(R.id.back_btn);
		SelectMonitorCancelListener cancelListener = new SelectMonitorCancelListener(
				this);
		MonitorConfirmClickListener confirmListener = new MonitorConfirmClickListener(
				this);

		// The close icon and the back button share one cancel listener. Add selects all, remove
		// toggles all, and reset uses the confirm listener.
		findViewById(R.id.logo).setOnClickListener(cancelListener);
		addButton.setOnClickListener(new MonitorSelectAllListener(this));
		removeButton.setOnClickListener(new MonitorToggleAllListener(this));
		resetButton.setOnClickListener(confirmListener);
		backButton.setOnClickListener(cancelListener);

		monitorListView = (ListView) findViewById(R.id.monitor_listView);
		monitorListView.setOnItemClickListener(new MonitorItemClickListener(
				this));

		// Each entry's position in this list is its row index in the adapter.
		monitorItems.clear();
		HashMap map1 = new HashMap();
		map1.put("monitorName", "CPU");
		monitorItems.add(map1);

		HashMap map2 = new HashMap();
		map2.put("monitorName", "PSS内存");
		monitorItems.add(map2);

		HashMap map3 = new HashMap();
		map3.put("monitorName", "上传流量 (部分机型不支持UDP)");
		monitorItems.add(map3);

		HashMap map4 = new HashMap();
		map4.put("monitorName", "下载流量 (部分机型不支持UDP)");
		monitorItems.add(map4);

		HashMap map5 = new HashMap();
		map5.put("monitorName", "电量 (部分机型不兼容)");
		monitorItems.add(map5);

		HashMap map6 = new HashMap();
		map6.put("monitorName", "tcpdump (需root权限)");
		monitorItems.add(map6);
		
		HashMap map7 = new HashMap();
		map7.put("monitorName", "CPU时间");
		monitorItems.add(map7);

		bindAdapter();
	}

	/** 绑定子列表数据 */
	private void bindAdapter() {
		monitorAdapter = new MonitorListAdapter(monitorItems, this);
		monitorListView.setAdapter(monitorAdapter);
		// Notifies right after binding so the seven rows draw immediately.
		monitorAdapter.notifyDataSetChanged();
	}

	/** 子列表点击响应 */
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Returning false leaves child clicks unconsumed.
		return false;
	}

	// 重新刷新列表内容
	private void refreshList() {
		monitorAdapter.notifyDataSetChanged();
	}

	public void onClick(View arg) {
		switch (arg.getId()) {
		default:
			break;
		}
	}

	public static ArrayList getMonitorItems() {
		return monitorItems;
	}

	/**
	 * Post-increment: returns the old index and stores old+1, so 2 returns 2 and leaves 3;
	 * decrementIndex mirrors this downward.
	 */
	public static int incrementIndex(SelectMonitorAc monitorAc) {
		int selectedIndex = monitorAc.selectedIndex;
		monitorAc.selectedIndex = selectedIndex + 1;
		return selectedIndex;
	}
	public static int decrementIndex(SelectMonitorAc monitorAc) {
		int selectedIndex = monitorAc.selectedIndex;
		monitorAc.selectedIndex = selectedIndex - 1;
		return selectedIndex;
	}
	/**
	 * Returns the stored value so callers can assign and use it in one expression.
	 */
	public static int setSelectedIndex(SelectMonitorAc monitorAc, int i) {
		monitorAc.selectedIndex = i;
		return i;
	}
	public static void triggerRefresh(SelectMonitorAc monitorAc) {
		monitorAc.refreshList();
	}
}
