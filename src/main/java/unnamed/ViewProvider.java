/*
 * Supplies the view to show for a given index.
 */
package unnamed;

import android.view.View;

/**
 * 视图提供者接口
 * 
 */
public interface ViewProvider {
	public View getViewAt(int index);
}
