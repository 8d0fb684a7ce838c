/*
 * The type of readLinesRange's from argument; FromStart is its only constant.
 */
package unnamed;

public enum ReadFrom {
	FromStart
}
