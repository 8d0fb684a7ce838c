package unnamed;

import android.content.Context;

/**
 * The user's state: registered once the "register" preferences hold a user name (RegisterAc saves
 * them after a successful submission). SystemMode picks the title drawable of the register screen.
 */
public class AppConfig {
	/**
	 * Only as fresh as the last isRegistered call.
	 */
	public static boolean registered = false;

	public static boolean SystemMode = false;

	public static boolean isRegistered(Context context) {
		String username = context.getSharedPreferences("register", Context.MODE_PRIVATE).getString("username", "");
		// Refreshed on each call; an empty saved username counts as unregistered.
		registered = username != null && username.length() > 0;
		return registered;
	}
}
