package net.fennovex.game.event;

import android.graphics.Canvas;

import net.fennovex.game.GameEvent;
import net.fennovex.game.T;
import net.fennovex.game.data.GV;

/**
 * The engine's own first event: a plain screen with its name. The back key returns -1, which
 * CreateEvent doesn't know, so the activity closes.
 */
public class EFF_Test implements GameEvent {
	@Override
	public void create() {
		GV.backdefault = false;
		T.clearKeyBF();
	}

	@Override
	public int runf() {
		return GV.backf ? -1 : 0;
	}

	@Override
	public void drawf(Canvas cv) {
		cv.drawColor(0xff000040);
		T.bText("EFF_Test", GV.BASE_XSIZE / 2, GV.BASE_YSIZE / 2, 0xffffffff, 32, 1, cv);
	}

	@Override
	public void destroy() {
	}
}
