/*
 * Stand-in for the speech SDK's session error (the SDK is not served by any registry): an error
 * code whose text comes from the locale tables of StringTables.
 */
package unnamed;

public class SessionError extends Exception {
	public SessionError(int code) {
		super(StringTables.getErrorMessage(code));
	}
}
