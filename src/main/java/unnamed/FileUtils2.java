/*
 * Every write goes through one private method that makes the parent folders and closes the stream;
 * write failures are logged and swallowed, and reads return null instead of throwing.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/** File helpers: text is UTF-8 unless a charset is given, and parent folders are created. */
public class FileUtils2 {
	public static void writeFile(String path, String content, boolean append) {
		writeFile(new File(path), content, append);
	}

	public static void writeFile(File file, String content, boolean append) {
		writeText(file, content, append, "UTF-8");
	}

	public static void writeString(File file, String content, boolean append) {
		writeText(file, content, append, "UTF-8");
	}

	public static boolean writeText(File file, String content, boolean append, String charset) {
		try {
			// An unknown charset throws UnsupportedEncodingException, which is an IOException, so
			// it also yields false.
			write(file, content.getBytes(charset), append);
			return true;
		} catch (IOException e) {
			Logger.error("写文件失败：" + file, e);
			return false;
		}
	}

	public static void writeToFile(byte[] data, String path) {
		try {
			write(new File(path), data, false);
		} catch (IOException e) {
			Logger.error("写文件失败：" + path, e);
		}
	}

	private static void write(File file, byte[] data, boolean append) throws IOException {
		// Taking the absolute path first gives a relative name such as "a.txt" a parent folder to
		// create.
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		// With append false an existing file is truncated.
		FileOutputStream out = new FileOutputStream(file, append);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	public static String readText(File file, String charset) {
		try {
			InputStream in = new FileInputStream(file);
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				// Stops when read returns -1 at the end of the file.
				for (int n; (n = in.read(buf)) > 0;) {
					bytes.write(buf, 0, n);
				}
				return bytes.toString(charset);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/** The first maxLines lines joined with "\n"; null when the file cannot be read. */
	public static String readLinesRange(File file, String charset, int maxLines, ReadFrom from) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
			try {
				StringBuilder text = new StringBuilder();
				String line;
				// The count check comes first, so with maxLines 0 no line is read and the result
				// is an empty string.
				for (int i = 0; i < maxLines && (line = reader.readLine()) != null; i++) {
					text.append(i == 0 ? "" : "\n").append(line);
				}
				return text.toString();
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/** Deletes a file, or a folder with all it holds. */
	public static void deleteFile(String path) {
		File file = new File(path);
		File[] children = file.listFiles();
		// listFiles gives null for a plain or missing file, so only folders recurse; children go
		// first because a folder must be empty to be deleted.
		if (children != null) {
			for (File child : children) {
				deleteFile(child.getPath());
			}
		}
		file.delete();
	}

	public static void ensureDirectory(String path) {
		// Creates every missing folder on the path; an existing folder is left as it is.
		new File(path).mkdirs();
	}
}
