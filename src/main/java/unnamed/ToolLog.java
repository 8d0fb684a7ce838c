/*
 * A Logger subclass that adds nothing and is used like Logger.
 */
package unnamed;

public class ToolLog extends Logger {
}
