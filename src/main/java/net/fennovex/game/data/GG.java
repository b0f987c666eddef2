package net.fennovex.game.data;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

// 画像管理
public class GG {
	static Resources res = null;

	public static void boot(Resources loadres) {
		res = loadres;
	}

	/**
	 * Decodes a drawable at its own pixel size, not scaled to the screen density.
	 */
	public static Bitmap getBitmap(int id) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inScaled = false;
		return BitmapFactory.decodeResource(res, id, opt);
	}
}
