/*
 * Stand-in for the speech SDK's client base for the outside speech service (the SDK and that
 * service app are not to be had): it holds the service interface, which stays null while no
 * service is bound, and the intent that a session is started with.
 */
package unnamed;

import android.content.Intent;
import android.os.IInterface;

public class ServiceClientBase {
	protected IInterface service;

	private Intent intent = new Intent();

	/** 21003 while no service is bound, as the client's calls report; 0 otherwise. */
	public int checkPermission(String permission, String operation) {
		return service == null ? 21003 : 0;
	}

	protected Intent getIntent() {
		return intent;
	}
}
