/*
 * Every method here has an empty body, so calls to reset, logInfo and logError have no effect.
 */
package unnamed;

public class LogUtil {
    public static void reset() {
    }

    public static void logInfo(final String s) {
    }

    public static void logError(final String s) {
    }
}
