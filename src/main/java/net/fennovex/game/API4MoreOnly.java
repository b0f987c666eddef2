package net.fennovex.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.MotionEvent;

import net.fennovex.game.data.GV;

/**
 * Calls that older platforms don't have; callers check T.isAPI4More() first.
 */
public class API4MoreOnly {

	public static SoundPool SoundPoolBoot(int max) {
		return new SoundPool(max, AudioManager.STREAM_MUSIC, 0);
	}

	// Bitmaps are drawn at their own pixel size, whatever the screen density.
	public static void setDPI(Canvas cv) {
		cv.setDensity(Bitmap.DENSITY_NONE);
	}

	/**
	 * Copies every pointer into GV.mtx/mty/mte in base coordinates; a lifted pointer is cleared.
	 */
	public static boolean getMultiTouchEvent(MotionEvent evt) {
		int act = evt.getActionMasked();
		for (int i = 0; i < GV.mtmax; i++) GV.mte[i] = 0;
		for (int i = 0; i < evt.getPointerCount() && i < GV.mtmax; i++) {
			GV.mtx[i] = (int) (evt.getX(i) / GV.XSCALE);
			GV.mty[i] = (int) (evt.getY(i) / GV.YSCALE);
			boolean up = act == MotionEvent.ACTION_UP || act == MotionEvent.ACTION_CANCEL
					|| (act == MotionEvent.ACTION_POINTER_UP && evt.getActionIndex() == i);
			GV.mte[i] = up ? 0 : 1;
		}
		return true;
	}

	public static float getAxisValueX(MotionEvent evt) {
		return evt.getAxisValue(MotionEvent.AXIS_HSCROLL);
	}

	public static float getAxisValueY(MotionEvent evt) {
		return evt.getAxisValue(MotionEvent.AXIS_VSCROLL);
	}
}
