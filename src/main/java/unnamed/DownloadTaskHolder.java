/*
 * Pairs a DownloadHandler with a DownloadTask in public fields.
 */
package unnamed;

public class DownloadTaskHolder {

    public DownloadHandler request;
    public DownloadTask info;
}
