/*
 * Binds metric rows (HashMaps carrying "monitorName") to recycled views and ticks each box from a
 * static map keyed by row index, which the screen reads and writes through getCheckedMap.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import iflytek.testTech.androidpropertytool.R;
import iflytek.testTech.androidpropertytool.SelectMonitorAc;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The metric rows with their checkboxes; the checked state of each row index is kept in a map
 * shared with the screen's buttons.
 */
public class MonitorListAdapter extends BaseAdapter {
	/**
	 * Static, so it outlives the adapter and is shared by every instance; its keys are Integer row
	 * indexes and its values Boolean.
	 */
	private static HashMap checkedMap = new HashMap();
	private final ArrayList items;
	private final SelectMonitorAc activity;

	public MonitorListAdapter(ArrayList items, SelectMonitorAc activity) {
		this.items = items;
		this.activity = activity;
		// Building an adapter clears the map and marks every row false, so a new adapter drops any
		// earlier selection.
		checkedMap.clear();
		for (int i = 0; i < items.size(); i++) {
			checkedMap.put(i, Boolean.valueOf(false));
		}
	}

	public static HashMap getCheckedMap() {
		return checkedMap;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		MonitorViewHolder holder;
		// Looks the child views up once per inflated row and keeps them in the tag, so recycled
		// rows skip findViewById.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.select_monitor_item, parent, false);
			holder = new MonitorViewHolder();
			holder.nameText = (TextView) view.findViewById(R.id.monitor_name);
			holder.checkBox = (CheckBox) view.findViewById(R.id.monitor_check);
			view.setTag(holder);
		} else {
			holder = (MonitorViewHolder) view.getTag();
		}
		holder.nameText.setText(((HashMap) items.get(position)).get("monitorName").toString());
		// The box shows the map's value when the row is bound, so a change to the map appears once
		// the row is drawn again.
		holder.checkBox.setChecked(((Boolean) checkedMap.get(position)).booleanValue());
		return view;
	}
}
