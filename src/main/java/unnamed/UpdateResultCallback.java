/*
 * Receives version-query results for UpdateChecker. The first argument, named progress, carries
 * UserManager's code, which is 0 for a parsed reply. An UpdateInfo reaches handleUpdateInfo only
 * when the id matches the checker's latest request, forceCheck is set and that code is 0; results
 * with any other id are logged and dropped.
 */
package unnamed;

class UpdateResultCallback implements DownloadListener{
    final UpdateChecker checker;

    UpdateResultCallback(UpdateChecker updateChecker) {
		this.checker = updateChecker;
	}

    @Override
	public void onProgress(int progress, CheckResult result, long downloadId, int status) {
		if (downloadId == checker.requestId) {
			if (result != null) {
				if (result instanceof UpdateInfo) {
					if (checker.forceCheck && progress == 0) {
						checker.handleUpdateInfo((UpdateInfo) result);
					}
				}
			}
		} else {
			Logger.logInfo("MspTester", "On result null code=" + progress + " " + result);
		}
	}
}
