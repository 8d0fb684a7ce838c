package unnamed;

/**
 * Receives a check result with the type of its request and its error code.
 */
public interface DownloadProgressListener {

    void onProgress(CheckResult result, int requestType, int errorCode);
}
