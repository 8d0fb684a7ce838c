/*
 * Decodes an image stream into a Bitmap scaled from its resource density to the screen density. It
 * then wraps the bitmap as a NinePatchDrawable when it carries a valid nine-patch chunk, and as a
 * BitmapDrawable otherwise. decodeDrawable drives this flow through decodeBitmap and
 * createDrawable.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.InputStream;

public class DensityDrawableDecoder {
	private static int counter = 0;

	public DensityDrawableDecoder() {
	}

	/**
	 * A caller-supplied opts object is filled in place. With inDensity 160 and a 480 dpi display,
	 * BitmapFactory scales the decoded bitmap by 480/160 = 3.
	 */
	public static Bitmap decodeBitmap(Resources res, TypedValue value, InputStream is, Rect pad, BitmapFactory.Options opts) {
		final BitmapFactory.Options options = opts != null
				? opts
				: new BitmapFactory.Options();
		// Only fills inDensity when the caller left it at 0. DENSITY_DEFAULT maps to the 160 dpi
		// baseline, and DENSITY_NONE leaves inDensity unset.
		if (options.inDensity == 0 && value != null) {
			final int density = value.density;
			if (density == TypedValue.DENSITY_DEFAULT) {
				options.inDensity = DisplayMetrics.DENSITY_DEFAULT;
			} else if (density != TypedValue.DENSITY_NONE) {
				options.inDensity = density;
			}
		}
		if (options.inTargetDensity == 0 && res != null) {
			options.inTargetDensity = res.getDisplayMetrics().densityDpi;
		}
		return BitmapFactory.decodeStream(is, pad, options);
	}

	private static Drawable createDrawable(Resources res, Bitmap bm, byte[] chunk, Rect padding, String srcname) {
		return chunk != null
				? new NinePatchDrawable(res, bm, chunk, padding, srcname)
				: new BitmapDrawable(res, bm);
	}

	public static Drawable decodeDrawable(Resources res, TypedValue value, InputStream is, String srcName, BitmapFactory.Options opts) {
		Drawable dr = null;
		if (is != null) {
			// Receives the padding that decodeStream reads from a nine-patch image; it is then
			// passed on to NinePatchDrawable.
			final Rect pad = new Rect();
			final Bitmap bm = decodeBitmap(res, value, is, pad, opts != null
					? opts
					: new BitmapFactory.Options());
			if (bm != null) {
				byte[] chunk = bm.getNinePatchChunk();
				if (chunk == null
						|| !NinePatch.isNinePatchChunk(chunk))
					chunk = null;
				dr = createDrawable(res, bm, chunk, pad, srcName);
			}
		}
		// Null when the stream is null or decoding failed.
		return dr;
	}
}
