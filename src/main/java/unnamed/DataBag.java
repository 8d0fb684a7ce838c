/*
 * Plain holder of two maps, a list and two untyped objects, with no behaviour of its own.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class DataBag
{
	public HashMap map;
	public Object first;
	public Object second;
	public HashMap options;
	public ArrayList list;
}
