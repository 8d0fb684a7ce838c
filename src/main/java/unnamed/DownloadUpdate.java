/*
 * Data holder for a task update; command code 2 carries it.
 */
package unnamed;

public class DownloadUpdate {

    public String path;
    public int code;
    public int state;
    public long downloadId;
}
