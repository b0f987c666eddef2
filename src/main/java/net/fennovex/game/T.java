/*
 * Holds the engine's shared static state and helpers built on it: one Paint, a two-entry font
 * table, a Random and three 256-entry heading tables filled once at class load. Input goes two
 * ways: GV.keyd lists keys held now, which KeyLeft/KeyRight test each frame, while the GV.keyh
 * ring queues presses that inkey reads once and execKeySel drains into GV.buttonsel and
 * GV.buttonnum. Drawing helpers reuse the one paint, so each sets the colour, and dText also the
 * size, alignment and typeface, before it draws. T_init must run before setFont(1) can select the
 * asset font.
 */
package net.fennovex.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.view.KeyEvent;

import java.util.Calendar;
import java.util.Random;

import net.fennovex.game.data.GS;
import net.fennovex.game.data.GV;
import net.fennovex.game.object.ObjManager;

/**
 * The engine's static toolbox: platform checks, keys, buttons, numbers, direction tables and
 * drawing. d* draw in canvas coordinates, b* in base coordinates (GV.XOFS/GV.YOFS added).
 */
public class T {
	/**
	 * Shared by every draw helper; settings left by one call carry into the next unless that call
	 * sets them again.
	 */
	static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Entry 1 stays DEFAULT until T_init loads the asset font into it.
	 */
	static Typeface[] fonts = { Typeface.DEFAULT, Typeface.DEFAULT };
	static Typeface font = Typeface.DEFAULT;
	static Random rnd = new Random();

	/**
	 * Unit vector of heading i times 256: 0 is +x, 64 up (-y), 128 -x, 192 +y. arc_c is the
	 * sprite rotation in degrees for a heading offset.
	 */
	public static int[] arc_x = new int[256], arc_y = new int[256], arc_c = new int[256];
	static {
		// Worked values: i=32 gives arc_x 181 and arc_y -181 (cos 45° × 256 = 181.02); i=64 gives
		// 0 and -256. arc_c uses integer division, so i=255 gives 358, not 358.6.
		for (int i = 0; i < 256; i++) {
			arc_x[i] = (int) Math.round(Math.cos(i * Math.PI / 128) * 256);
			arc_y[i] = (int) -Math.round(Math.sin(i * Math.PI / 128) * 256);
			arc_c[i] = i * 360 / 256;
		}
	}

	// ---------------------------------------------------------------- platform
	public static void T_init(Activity act) {
		fonts[1] = Typeface.createFromAsset(act.getAssets(), "ofg35.ttf");
	}

	/**
	 * Each check is true on that SDK level and every later one.
	 */
	public static boolean isAPI4More() {
		return Build.VERSION.SDK_INT >= 4;
	}

	public static boolean isAPI5More() {
		return Build.VERSION.SDK_INT >= 5;
	}

	public static boolean isAPI14More() {
		return Build.VERSION.SDK_INT >= 14;
	}

	public static void Sleep(int ms) {
		// A zero or negative wait returns at once; an interrupt only ends the sleep early.
		if (ms <= 0) return;
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	// ---------------------------------------------------------------- keys
	// GV.keyd lists the held keys; -1 marks a free slot.
	public static void initKeyDownList() {
		for (int i = 0; i < GV.keyd.length; i++) GV.keyd[i] = -1;
	}

	public static void KeyUpEvt(int code) {
		// Removes every copy of code while keeping the order of the rest, then pads the tail with
		// -1. Example: {21, 22, 21, -1} with 21 released becomes {22, -1, -1, -1}.
		int j = 0;
		for (int i = 0; i < GV.keyd.length; i++) {
			if (GV.keyd[i] != code) GV.keyd[j++] = GV.keyd[i];
		}
		for (; j < GV.keyd.length; j++) GV.keyd[j] = -1;
	}

	static boolean isKeyDown(int a, int b, int c) {
		for (int i = 0; i < GV.keyd.length; i++) {
			if (GV.keyd[i] == a || GV.keyd[i] == b || GV.keyd[i] == c) return true;
		}
		return false;
	}

	public static boolean KeyLeft() {
		// Tests held keys, so it stays true on every frame while the key is down.
		return isKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_NUMPAD_4);
	}

	public static boolean KeyRight() {
		return isKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_6, KeyEvent.KEYCODE_NUMPAD_6);
	}

	// The next code from the key history ring, -1 when it is empty.
	public static int inkey() {
		// Equal read and write positions mean the ring is empty.
		if (GV.keyhrp == GV.keyhwp) return -1;
		int code = GV.keyh[GV.keyhrp];
		GV.keyhrp++;
		// Wraps the read position back to the start of the ring.
		if (GV.keyhrp == GV.keyhmax) GV.keyhrp = 0;
		return code;
	}

	public static void clearKeyBF() {
		// Drops unread presses by moving the read position up to the write position.
		GV.keyhrp = GV.keyhwp;
		GV.buttonnum = -1;
		GV.buttonsel = 0;
		GV.buttonselmax = 0;
	}

	/**
	 * Menu keys: up/down move the highlight over 1..GV.buttonselmax, centre/enter presses it.
	 * Returns KEYCODE_DPAD_LEFT or KEYCODE_DPAD_RIGHT for those keys, else 0.
	 */
	public static int execKeySel() {
		int ret = 0;
		int code;
		// Reset on every call, so a press is seen only in the frame whose call read it.
		GV.buttonnum = -1;
		while ((code = inkey()) != -1) {
			switch (code) {
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_8:
				GV.buttonsel--;
				// Wraps upward: with buttonselmax 3, moving up from 1 lands on 3.
				if (GV.buttonsel < 1) GV.buttonsel = GV.buttonselmax;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
			case KeyEvent.KEYCODE_2:
				GV.buttonsel++;
				if (GV.buttonsel > GV.buttonselmax) GV.buttonsel = 1;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				GV.buttonnum = GV.buttonsel;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				// When several left/right presses are queued, the last one read is returned.
				ret = code;
				break;
			default:
				break;
			}
		}
		return ret;
	}

	// ---------------------------------------------------------------- buttons
	public static GameObject addButton(int x, int y, int w, int h, ObjManager om, int bnum, String str, int size) {
		return addButtonType(ObjManager.OB_BUTTON, x, y, w, h, om, bnum, str, size);
	}

	public static GameObject addButtonUD(int x, int y, int w, int h, ObjManager om, int bnum, String str, int size) {
		return addButtonType(ObjManager.OB_BUTTONUD, x, y, w, h, om, bnum, str, size);
	}

	static GameObject addButtonType(int type, int x, int y, int w, int h, ObjManager om, int bnum, String str, int size) {
		// Button number goes in value slot 1, label in string slot 1 and text size in value slot
		// 10.
		GameObject o = om.addObject(type);
		o.start(x, y, w, h);
		o.setv(1, bnum);
		o.sets(1, str);
		o.setv(10, size);
		return o;
	}

	// ---------------------------------------------------------------- numbers
	public static int rand(int n) {
		// n must be positive; Random.nextInt throws IllegalArgumentException otherwise.
		return rnd.nextInt(n);
	}

	public static int abs(int n) {
		// Integer.MIN_VALUE comes back unchanged, since its negation overflows.
		return n < 0 ? -n : n;
	}

	public static byte c2b(int c) {
		return (byte) c;
	}

	public static int b2c(byte b) {
		// Masks to 0..255: byte -128 gives 128, and c2b(200) = -56 maps back to 200.
		return b & 0xff;
	}

	public static String num2str(int n, int digits) {
		// Pads with zeros to at least digits characters without cutting longer numbers: (7, 3)
		// gives "007" and (-7, 3) gives "-07".
		return String.format("%0" + digits + "d", n);
	}

	public static int nowintdate() {
		Calendar c = Calendar.getInstance();
		// Packs year, month and day as decimal digits YYYYMMDD; Calendar counts months from 0,
		// hence the +1.
		return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
	}

	public static void vibrate(int ms) {
		GS.vrequest(1, ms);
	}

	// The heading 0..255 nearest to (dx, dy).
	public static int xy2arc(int dx, int dy) {
		// dy is negated because screen y grows downward; ±π scales to ±128 and & 255 wraps
		// negatives, so (0, 10) gives -64 & 255 = 192. (0, 0) gives 0.
		return (int) Math.round(Math.atan2(-dy, dx) * 128 / Math.PI) & 255;
	}

	public static int xy2spd(int x, int y) {
		// Doubles keep the squares from overflowing int; the result is truncated, so (3, 4) gives
		// 5 and (1, 1) gives 1.
		return (int) Math.sqrt((double) x * x + (double) y * y);
	}

	// ---------------------------------------------------------------- drawing
	public static void setFont(int n) {
		font = fonts[n];
	}

	// Corners are inclusive.
	public static void dFill(int x1, int y1, int x2, int y2, int color, Canvas cv) {
		paint.setColor(color);
		// drawRect's right and bottom edges are exclusive, hence +1; (0, 0, 9, 9) fills 10×10
		// pixels.
		cv.drawRect(x1, y1, x2 + 1, y2 + 1, paint);
	}

	public static void bFill(int x1, int y1, int x2, int y2, int color, Canvas cv) {
		dFill(x1 + GV.XOFS, y1 + GV.YOFS, x2 + GV.XOFS, y2 + GV.YOFS, color, cv);
	}

	// A frame of the given width inside the corners.
	public static void dRect(int x1, int y1, int x2, int y2, int color, int width, Canvas cv) {
		// Four strips: top, bottom, left, right. A width over half the box makes them overlap into
		// a solid fill.
		dFill(x1, y1, x2, y1 + width - 1, color, cv);
		dFill(x1, y2 - width + 1, x2, y2, color, cv);
		dFill(x1, y1, x1 + width - 1, y2, color, cv);
		dFill(x2 - width + 1, y1, x2, y2, color, cv);
	}

	static final Paint.Align[] ALIGN = { Paint.Align.LEFT, Paint.Align.CENTER, Paint.Align.RIGHT };

	// y is the baseline; align 0 left, 1 centre, 2 right.
	public static void dText(String s, int x, int y, int color, int size, int align, Canvas cv) {
		paint.setColor(color);
		paint.setTextSize(size);
		// align outside 0..2 throws ArrayIndexOutOfBoundsException.
		paint.setTextAlign(ALIGN[align]);
		paint.setTypeface(font);
		cv.drawText(s, x, y, paint);
	}

	public static void bText(String s, int x, int y, int color, int size, int align, Canvas cv) {
		dText(s, x + GV.XOFS, y + GV.YOFS, color, size, align, cv);
	}

	public static void dTextShadow(String s, int x, int y, int color, int shadow, int size, int align, Canvas cv) {
		// The shadow goes first, one pixel down and right, so the main text covers it.
		dText(s, x + 1, y + 1, shadow, size, align, cv);
		dText(s, x, y, color, size, align, cv);
	}

	public static void bTextShadow(String s, int x, int y, int color, int shadow, int size, int align, Canvas cv) {
		dTextShadow(s, x + GV.XOFS, y + GV.YOFS, color, shadow, size, align, cv);
	}

	// Centred on (x, y), scaled, then rotated by deg.
	public static void dBitmap(Bitmap bmp, int x, int y, float sx, float sy, int deg, Canvas cv) {
		// Integer halving: an odd width of 15 gives offset -7.
		drawBitmapAt(bmp, x, y, sx, sy, deg, -bmp.getWidth() / 2, -bmp.getHeight() / 2, cv);
	}

	public static void bBitmap(Bitmap bmp, int x, int y, float sx, float sy, int deg, Canvas cv) {
		dBitmap(bmp, x + GV.XOFS, y + GV.YOFS, sx, sy, deg, cv);
	}

	// Top-left at (x, y).
	public static void dbitmap(Bitmap bmp, int x, int y, float sx, float sy, int deg, Canvas cv) {
		drawBitmapAt(bmp, x, y, sx, sy, deg, 0, 0, cv);
	}

	// The bitmap's point (-ox, -oy) lands on (x, y); it is scaled and rotated about that point.
	static void drawBitmapAt(Bitmap bmp, int x, int y, float sx, float sy, int deg, int ox, int oy, Canvas cv) {
		// save/restore puts the canvas matrix back afterwards. With translate, rotate, scale in
		// this order, the bitmap is scaled first, then rotated about the anchor, then moved to (x,
		// y).
		cv.save();
		cv.translate(x, y);
		cv.rotate(deg);
		cv.scale(sx, sy);
		cv.drawBitmap(bmp, ox, oy, null);
		cv.restore();
	}

	// A thin bar in canvas coordinates, filled to value/max.
	public static void bGauge(int x, int y, int w, int value, int max, int frame, int bar, Canvas cv) {
		// Frame rows y..y+3; the bar fills the two inner rows over at most w-2 columns.
		dRect(x, y, x + w - 1, y + 3, frame, 1, cv);
		// long keeps value × (w-2) from overflowing. Example: w=50, value=30, max=60 gives 24,
		// filling x+1..x+24. max 0 throws ArithmeticException.
		long v = (long) value * (w - 2) / max;
		if (v > w - 2) v = w - 2;
		// Values over max clamp to the full bar; zero or negative values draw no bar.
		if (v > 0) dFill(x + 1, y + 1, x + (int) v, y + 2, bar, cv);
	}

	public static void changeGraphicScale(int n) {
		GV.canvas_scale = n;
		GV.lcdupdatefg = true;
	}
}
