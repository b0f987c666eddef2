package net.fennovex.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import host.AudioDecoder;
import net.fennovex.game.data.GV;
import net.fennovex.game.data.Sound;
import net.fennovex.game.data.LocalINI;

import java.lang.reflect.Field;

/**
 * Starts an activity under Robolectric with its render thread stopped, then steps its frames
 * with the view's own code, as the render loop does.
 */
public class Driver {
	public final ActivityController<? extends GameActivity> ctl;
	public final GameActivity act;
	public final GameSurfaceView_api4 view;

	Driver(ActivityController<? extends GameActivity> ctl) {
		this.ctl = ctl;
		act = ctl.get();
		view = (GameSurfaceView_api4) act.view;
	}

	/** A new start of a new install: no event is kept and the settings database is new. */
	public static Driver start(Class<? extends GameActivity> cls) throws Exception {
		GameActivity.nowevt = null;
		Field helper = LocalINI.class.getDeclaredField("helper");
		helper.setAccessible(true);
		helper.set(null, null);
		return launch(cls);
	}

	/**
	 * Creates, resumes and pauses the activity. The view's monitor is held meanwhile, so its render
	 * thread steps no frame before it stops; the sound threads are woken again.
	 */
	public static Driver launch(Class<? extends GameActivity> cls) throws Exception {
		AudioDecoder.register();
		GV.dfskpfg = false;
		ActivityController<? extends GameActivity> c = Robolectric.buildActivity(cls).create().start().postCreate(null);
		Driver d = new Driver(c);
		synchronized (d.view) {
			c.resume().visible();
			c.pause();
		}
		d.wakeSound();
		return d;
	}

	/** The app goes to the background and comes back, its render thread stopped again. */
	public void background() throws InterruptedException {
		GV.dfskpfg = false;
		synchronized (view) {
			ctl.resume();
			ctl.pause();
		}
		wakeSound();
	}

	/** Restarts the sound threads that pausing stopped. */
	public void wakeSound() throws InterruptedException {
		Sound.restartThreads();
	}

	/** The app is finished and started again in the same process. */
	public Driver restart() throws Exception {
		ctl.stop().destroy();
		return launch(act.getClass());
	}

	public GameEvent event() {
		return GameActivity.nowevt;
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			GV.dfskpfg = true;
			view.syncevt(1);
			if (GV.runfret != 0) {
				act.onEventChange(GV.runfret);
			}
		}
	}

	/** Steps frames until the event is of the given class, at most max frames. */
	public boolean until(Class<?> cls, int max) {
		for (int i = 0; i < max && !cls.isInstance(event()); i++) frames(1);
		return cls.isInstance(event());
	}

	public void touch(int action, int bx, int by) {
		float sx = (bx + GV.XOFS) * GV.XSCALE + 0.5f, sy = (by + GV.YOFS) * GV.YSCALE + 0.5f;
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, sx, sy, 0));
	}

	/** Touch down and up in base coordinates, a frame each. */
	public void tap(int bx, int by) {
		touch(MotionEvent.ACTION_DOWN, bx, by);
		frames(1);
		touch(MotionEvent.ACTION_UP, bx, by);
		frames(1);
	}

	public void key(int code) {
		act.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		act.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
	}

	/** A key pressed and released, then one frame. */
	public void press(int code) {
		key(code);
		frames(1);
	}

	/** Draws the current event once, as the view does. */
	public Bitmap draw() {
		Bitmap bmp = Bitmap.createBitmap(GV.CV_XSIZE, GV.CV_YSIZE, Bitmap.Config.ARGB_8888);
		event().drawf(new Canvas(bmp));
		return bmp;
	}
}
