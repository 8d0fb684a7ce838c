/*
 * Holds a publicly writable charset name, "utf-8" unless reassigned.
 */
package unnamed;

public class EncodingConfig {
    public static String charset = "utf-8";
}
