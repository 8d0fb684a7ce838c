package unnamed;

public abstract interface TextWriter {
	/**
	 * Writes the text and returns whether it succeeded.
	 */
	public abstract boolean write(String paramString);
}
