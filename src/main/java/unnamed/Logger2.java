/*
 * Adds nothing to Logger; its calls reach Logger's static methods and shared level.
 */
package unnamed;

public class Logger2 extends Logger {
}
