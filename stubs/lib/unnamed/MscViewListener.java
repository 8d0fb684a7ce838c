/*
 * Stand-in for the speech SDK's listener type of MscView (the SDK is not served by any registry);
 * nothing calls a member of it.
 */
package unnamed;

public interface MscViewListener {
}
