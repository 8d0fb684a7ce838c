/*
 * Accepts a string to write and returns a boolean result.
 */
package unnamed;

public interface TextWriter {
	boolean write(String text);
}
