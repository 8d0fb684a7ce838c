/*
 * Writes text to its file through FileUtils2.writeText in UTF-8 with a true flag, returning that
 * call's result.
 */
package unnamed;

import java.io.File;

public class FileTextWriter implements TextWriter {
	private File file = null;
	private String charset = "UTF-8";

	public FileTextWriter(File file) {
		this.file = file;
	}

	public boolean write(String content) {
		return FileUtils2.writeText(this.file, content, true, this.charset);
	}
}
