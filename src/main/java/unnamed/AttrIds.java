/*
 * Holds one fixed three-element int array as a public constant.
 */
package unnamed;

public class AttrIds {
	public static final int SPIN[] = new int[] { 16842755, 16842960, 16842961 };
}
