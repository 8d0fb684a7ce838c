package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * The views of a metric row, kept as the row's tag.
 */
public class MonitorViewHolder {
	/**
	 * Found once at inflation and reused for recycled rows.
	 */
	public TextView nameText;
	public CheckBox checkBox;
}
