package unnamed;

/**
 * A result handed to a DownloadListener; UpdateInfo is the one kind, and callers cast to it.
 */
public interface CheckResult {
}
