/*
 * Turns a list of rows into another list, possibly the same one.
 */
package unnamed;

import java.util.ArrayList;

public abstract interface DataFilter {
	public abstract ArrayList filter(ArrayList rows);
}
