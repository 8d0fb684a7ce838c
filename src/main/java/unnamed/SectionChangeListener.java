package unnamed;

/**
 * Told by the letter strip which section letter was touched.
 */
public interface SectionChangeListener {
	/**
	 * key is the letter of the section that was touched.
	 */
	void selectSection(String key);
}
