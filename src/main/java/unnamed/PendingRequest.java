/*
 * Pairs an in-flight AdvancedDownloadHandler with the UserManager that sent it; UserManager keeps
 * these in pendingRequests keyed by request id.
 */
package unnamed;

class PendingRequest {
	AdvancedDownloadHandler request;
	final UserManager owner;

	PendingRequest(UserManager userManager) {
		this.owner = userManager;
	}
}
