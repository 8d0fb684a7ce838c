/*
 * Empty marker interface that lets each alarm's addSample accept any sample object and then filter
 * it by its concrete type.
 */
package unnamed;

public interface AlarmSample {
	
}
