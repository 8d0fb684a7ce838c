/*
 * Loads PNG icons from the assets folder under iflytek/ and caches each Drawable by name for the
 * life of the process. loadDrawable checks the cache under the class lock and only on a miss calls
 * decodeDrawable. That method decodes the stream as high-density artwork, using
 * DensityDrawableDecoder above legacyApiLevel and the framework's createFromResourceStream
 * otherwise. An IOException escapes unwrapped to callers.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class IconLoader {
	/**
	 * With the default of 3, API level 4 and above take the DensityDrawableDecoder path.
	 */
	public static int legacyApiLevel = 3;
	private static HashMap drawableCache = new HashMap();

	private static HashMap spareCache = new HashMap();

	public static int paddingSmall = 4;
	public static int paddingMedium = 7;
	public static int paddingLarge = 8;

	public static Drawable loadDrawable(Context context, String iconName) {
		synchronized (IconLoader.class) {
			// A decode that yields null is stored but still reads as a miss, so the next call
			// decodes again.
			Drawable drawable = (Drawable) drawableCache.get(iconName);
			if (drawable == null) {
				drawable = decodeDrawable(context, iconName);
				drawableCache.put(iconName, drawable);
			}

			return drawable;
		}
	}

	public static int[] getColors() {
		int[] colors = new int[2];
		colors[0] = -1579033;
		colors[1] = -9933198;

		return colors;
	}

	private static InputStream openAsset(Context context, String res)
			throws IOException {
		return context.getAssets().open(res);
	}

	public static int[] getSizes() {
		int[] sizes = new int[2];
		sizes[0] = 20;
		sizes[1] = 16;
		return sizes;
	}

	private static Drawable decodeDrawable(Context context, String name) {
		try {
			// An icon named "mic" resolves to the asset path iflytek/mic.png.
			InputStream is = openAsset(context, "iflytek/" + name + ".png");

			TypedValue value = new TypedValue();
			// Marks the image as hdpi artwork, so density-aware decoding scales it; a 72-pixel
			// icon becomes 48 pixels on a 160 dpi screen.
			value.density = DisplayMetrics.DENSITY_HIGH;

			Drawable drawable;
			if (Build.VERSION.SDK_INT > legacyApiLevel) {

				drawable = DensityDrawableDecoder.decodeDrawable(context.getResources(), value,
						is, name, null);
			} else {
				drawable = Drawable.createFromResourceStream(
						context.getResources(), value, is, name);
			}

			if (is != null) {
				is.close();
			}

			return drawable;
		} catch (IOException e) {
			// The throw keyword only satisfies the compiler; rethrow throws before it can return
			// anything.
			throw IconLoader.<RuntimeException>rethrow(e);
		}
	}

	// Passes a checked exception on to the caller without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
