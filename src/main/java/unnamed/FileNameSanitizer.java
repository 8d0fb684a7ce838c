package unnamed;

public class FileNameSanitizer {
	/** One path segment: \ / : * ? " < > | and control characters become _. */
	public static String sanitize(String name) {
		// Length is kept: each replaced character becomes one underscore.
		return name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
	}
}
