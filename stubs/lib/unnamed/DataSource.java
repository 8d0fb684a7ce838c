/*
 * Stand-in for the speech SDK's data-source type that DataCallback names (the SDK is not served by
 * any registry); nothing calls a member of it.
 */
package unnamed;

public interface DataSource {
}
