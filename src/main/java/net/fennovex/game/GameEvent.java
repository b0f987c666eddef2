package net.fennovex.game;

import android.graphics.Canvas;

/**
 * One scene of the game. The view steps runf() once a frame and draws with drawf(); a nonzero
 * return of runf() is the number of the next event (GameActivity.CreateEvent).
 */
public interface GameEvent {
	public void create();
	public int runf();
	public void drawf(Canvas cv);
	public void destroy();
}
