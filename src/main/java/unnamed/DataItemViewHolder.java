/*
 * Holds the widgets of one data list row; getView fills each field after inflating the row and
 * stores the holder in the adapter's viewHolders.
 */
package unnamed;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import iflytek.testTech.androidpropertytool.DataManageAc;

/**
 * 列表项的viewHolder。
 */
public class DataItemViewHolder {

	public CheckBox checkBox;
	public TextView nameView;
	public TextView timeView;
	public Button deleteButton;
	public Button chartButton;
	final DataManageAc activity;

	/**
	 * 构造函数，实例化时传入activity。
	 * 
	 * @param activity 主activity回调。
	 */
	DataItemViewHolder(DataManageAc activity) {
		this.activity = activity;
		// Every widget field stays null until getView assigns it.
		this.checkBox = null;
		this.nameView = null;
		this.timeView = null;
		this.deleteButton = null;
		this.chartButton = null;
	}
}
