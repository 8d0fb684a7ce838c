package unnamed;

/**
 * Receives progress for a task as the current amount out of a total.
 */
public interface DownloadProgressListener {

    void onProgress(CheckResult status, int progress, int total);
}
