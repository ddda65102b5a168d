/*
 * Maps asset paths to drawable ids through a correction lookup and decodes drawables to bitmaps;
 * createIns must run first, since getResId and LoadTexture read the static instance it sets.
 */
package ralnovia.Engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Resource names to drawable ids (through correction over R.drawable) and drawable loading. */
public class Texture {
	private static Texture ins = null;
	private Context context;
	private correction corr;

	public static Texture createIns(Context context) {
		ins = new Texture();
		ins.context = context;
		ins.corr = new correction(context, "drawable");
		return ins;
	}

	/** "/pack/se_000.wav" -> id of R.drawable.se_000, -1 when unknown */
	public static int getResId(String name) {
		// Directory, extension and case are dropped, so "/a/B.png" and "b" resolve to the same id.
		String fn = name.substring(name.lastIndexOf('/') + 1);
		if (fn.lastIndexOf('.') >= 0) fn = fn.substring(0, fn.lastIndexOf('.'));
		return ins.corr.getID(fn.toLowerCase());
	}

	public static Bitmap LoadTexture(String name) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// With inScaled off, the bitmap keeps its stored pixel size instead of being scaled for
		// screen density.
		opt.inScaled = false;
		return BitmapFactory.decodeResource(ins.context.getResources(), getResId(name), opt);
	}
}
