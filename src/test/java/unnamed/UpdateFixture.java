package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.robolectric.util.ReflectionHelpers;

import appserver.UpdateHandler;

/** Test support: fresh app singletons for each test's application, and releases on the server. */
public class UpdateFixture {
	public static void reset() {
		// Clearing each static "instance" makes the next use build the singleton for the current
		// test's application.
		for (Class<?> c : new Class<?>[] { UpdateChecker.class, UserManager.class, ToolContext.class,
				DownloadController.class, DownloadController2.class, ThemeProvider.class }) {
			ReflectionHelpers.setStaticField(c, "instance", null);
		}
		UpdateHandler.clearReleases();
		System.setProperty("robolectric.bindRealServices", "true");
	}

	/** Publishes a release of random bytes and returns its file. */
	public static File release(int versionCode, String name, int size) throws Exception {
		// nanoTime gives a fresh folder on each call, so releases never overwrite each other.
		File dir = new File(System.getProperty("java.io.tmpdir"), "releases" + System.nanoTime());
		dir.mkdirs();
		File apk = new File(dir, name);
		byte[] data = new byte[size];
		// Seeded with the version code, so the same version always gets the same bytes.
		new Random(versionCode).nextBytes(data);
		FileOutputStream out = new FileOutputStream(apk);
		out.write(data);
		out.close();
		UpdateHandler.addRelease(versionCode, "iTest " + versionCode, "新版本说明", apk);
		return apk;
	}
}
