/*
 * List adapter for the data management screen. It scans the data directory, keeps one DataItem per
 * file plus a parallel view-holder slot, and builds a fresh row for each position. Each row's
 * checkbox, delete and chart buttons get listeners that hold this adapter and the row index, and
 * look the item up by that index when clicked. reloadFiles runs from the constructor, and
 * afterwards items and viewHolders are either both null or lists of equal length.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import iflytek.testTech.androidpropertytool.DataManageAc;
import iflytek.testTech.androidpropertytool.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 文件数据自定义adapter，实现getView()方法。
 */
public class DataFileAdapter extends BaseAdapter {
	final DataManageAc activity;
	private Context context = null;
	/**
	 * Formats each file's last-modified time for the createdText label in reloadFiles.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	/**
	 * Null when the directory is missing or empty; listeners and bulk-select handlers index into
	 * it by row position.
	 */
	public ArrayList<DataItem> items;
	/**
	 * Runs parallel to items; a slot stays null until getView builds that row.
	 */
	public ArrayList<DataItemViewHolder> viewHolders;

	/**
	 * 构造函数，初始化成员变量。
	 * 
	 * @param context 父activity的context.
	 */
	public DataFileAdapter(DataManageAc activity, Context context) {
		super();
		this.activity = activity;
		this.items = null;
		this.viewHolders = null;
		this.context = context;
		// Fills items during construction, so every new adapter reflects the directory as it is
		// now; DeleteConfirmListener builds a new adapter this way to refresh the list.
		reloadFiles();
	}

	/**
	 * 获取指定行的DataItem数据。
	 * 
	 * @param position 数据所在行的index号。
	 * @return 指定行的数据。
	 */
	public DataItem getDataItem(int position) {
		// A null or empty list gives null; on a non-empty list, a position at or beyond its size
		// throws IndexOutOfBoundsException from ArrayList.
		if ((this.items == null) || (this.items.size() == 0)) {
			return null;
		}
		return this.items.get(position);
	}

	/**
	 * 重新从文件系统中读取文件列表。
	 */
	public void reloadFiles() {
		File sourcePath = new File(DataManageAc.getDataDirPath());
		if (sourcePath.exists()) {
			// listFiles returns null when the path is not a readable directory; that case and an
			// empty directory both leave the adapter with zero rows.
			File[] files = sourcePath.listFiles();
			if ((files == null) || (files.length == 0)) {
				this.items = null;
				this.viewHolders = null;
			} else {
				this.items = new ArrayList<DataItem>();
				this.viewHolders = new ArrayList<DataItemViewHolder>();
				for (int i = 0; i < files.length; i++) {
					DataItem item = new DataItem(this.activity);
					item.fileName = files[i].getName();
					item.createdText = ("创建于: " + this.dateFormat.format(new Date(
							files[i].lastModified())));
					this.items.add(item);
					// A null placeholder is added for each file so that viewHolders.set(position,
					// ...) in getView has a slot at every index.
					this.viewHolders.add(null);
				}
			}
		} else {
			this.items = null;
			this.viewHolders = null;
			Logger.warn("iTest数据目录不存在：" + DataManageAc.getDataDirPath());
		}
	}

	public int getCount() {
		if (this.items == null)
			return 0;
		return this.items.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0L;
	}

	/**
	 * 获取一个列表View，并对其中的ViewHolder数组对应item进行初始化和缓存。每次都实例化一个新的View。
	 * 
	 * @param position 当前view所对应的数据行号。
	 * @param convertView 现有列表项view，无数据时原样返回。
	 * @param parent 父容器，暂未使用。
	 * 
	 * @return 适配后的列表view对象。
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		DataItemViewHolder viewHolder = null;

		// Positions that are out of range or have no data get back the given convertView
		// unchanged, which may be null.
		if ((this.items == null) || (this.items.size() == 0)
				|| (position >= this.items.size())) {
			Logger.warn("没有iTest记录的数据, position:" + position);
			return convertView;
		}

		Logger.debug("重新生成convertView:" + position);
		// A new row is inflated on every call and any recycled convertView is ignored, so each
		// call costs one layout inflation.
		convertView = LayoutInflater.from(this.context).inflate(
				R.layout.data_item, null);
		viewHolder = new DataItemViewHolder(this.activity);
		viewHolder.checkBox = ((CheckBox) convertView
				.findViewById(R.id.data_management_checkbox));
		// The checked state is set before the listener is attached, so restoring it does not fire
		// DataItemCheckListener.
		viewHolder.checkBox.setChecked(this.items.get(position).selected);
		viewHolder.checkBox
				.setOnCheckedChangeListener(new DataItemCheckListener(this,
						position));

		viewHolder.nameView = ((TextView) convertView
				.findViewById(R.id.data_item_name));
		viewHolder.nameView.setText(this.items.get(position).fileName);

		viewHolder.timeView = ((TextView) convertView
				.findViewById(R.id.data_item_time));
		viewHolder.timeView.setText(this.items.get(position).createdText);

		viewHolder.deleteButton = ((Button) convertView
				.findViewById(R.id.data_management_delete_button));
		viewHolder.deleteButton
				.setOnClickListener(new DataItemDeleteListener(this, position));

		viewHolder.chartButton = ((Button) convertView
				.findViewById(R.id.data_management_data_review_button));
		String name = this.items.get(position).fileName;
		// Names ending in .txt or in Tool get no chart; for example, "log.txt" hides the button
		// while "run1" keeps it.
		if ((name != null)
				&& ((name.endsWith(".txt")) || (name.endsWith("Tool")))) {
			// Hides the chart button but keeps its space in the layout.
			viewHolder.chartButton.setVisibility(View.INVISIBLE);
		}
		// The listener is attached even when the button is hidden; an INVISIBLE view does not take
		// clicks.
		viewHolder.chartButton
				.setOnClickListener(new DataItemChartListener(this, position));

		// 将新生成的ViewHolder保存在ViewHolder数组中，以便后续使用。
		this.viewHolders.set(position, viewHolder);
		return convertView;
	}

}
