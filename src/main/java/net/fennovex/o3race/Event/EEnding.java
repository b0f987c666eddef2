/*
 * Shows the ending screen. On its first tick runf picks the font, size and music by whether the
 * last stage was a random course. It returns 1 when the TITLE button, or buttonnum 0, is chosen.
 * drawf scrolls a credits list upward and draws a small character animation above the button. A
 * bottom strip masks the list behind the button.
 */
package net.fennovex.o3race.Event;

import android.graphics.Canvas;

import net.fennovex.game.GameEvent;
import net.fennovex.game.T;
import net.fennovex.game.data.GS;
import net.fennovex.game.data.GV;
import net.fennovex.game.object.ObjManager;
import net.fennovex.o3race.G;

public class EEnding implements GameEvent {
	int	tick;
	int font;
	int fontsize;
	/**
	 * Selects the character animation: at 9 or below two frames blink, above 9 further frames are
	 * picked by range.
	 */
	int hhCounter = 0;
	ObjManager obj = new ObjManager(4);

	@Override
	public void create() {
		GV.backdefault = false;
		GV.tbfg = false;
		
		T.clearKeyBF();
		T.addButton(10, GV.BASE_YSIZE - 34, GV.BASE_XSIZE - 20, 24, this.obj, 1, "TITLE", 16);
	}

	@Override
	public int runf() {
		this.tick++;
		if (this.tick > 0xffffff) {
			this.tick = 0xf00000;
		}
		if (this.tick == 1) {
			// Random courses get font 1 at size 8 and music 15; listed stages get font 0 at size
			// 16 and music 16.
			if (G.stage > ESelect.STAGEMAX) {
				this.font = 1;
				this.fontsize = 8;
				GS.playBGM(15);
			} else {
				this.font = 0;
				this.fontsize = 16;
				GS.playBGM(16);
			}
		}
		T.execKeySel();
		this.obj.runf();
		if (GV.buttonnum == 1 || GV.buttonnum == 0) {
			GS.playSE(5);
			T.vibrate(20);
			this.tick = -1;
			GV.dfskpfg = true;
			return 1;
		}
		return 0;
	}

	@Override
	public void drawf(Canvas cv) {
		cv.drawColor(0xff000040);
		int dx = GV.BASE_XSIZE - 50;
		int dy = GV.BASE_YSIZE - 80;
		if (this.hhCounter > 9) {
			T.bBitmap(G.obmp[4], dx, dy, 1f, 1f, 0, cv);
			if (this.hhCounter > 250) {
				// obmp[7] rises one pixel per 10 counts: 260 draws it at dy + 24.
				T.bBitmap(G.obmp[7], dx, dy + 27 - (this.hhCounter - 230) / 10, 1f, 1f, 0, cv);
			} else if (this.hhCounter > 230) {
				T.bBitmap(G.obmp[6], dx, dy + 27, 1f, 1f, 0, cv);
			} else if (this.hhCounter > 210) {
				// Between 211 and 230, obmp[6] scales by (hhCounter - 190) / 40, from 0.525 to
				// 1.0, while its y offset moves from 26 to 27.
				T.bBitmap(G.obmp[6], dx, dy + 25 + (this.hhCounter - 190) / 20, (this.hhCounter - 190) / 40f, (this.hhCounter - 190) / 40f, 0, cv);
			}
		} else {
			// obmp[4] and obmp[5] alternate every 64 ticks.
			T.bBitmap(G.obmp[(this.tick & 0x40) == 0 ? 4 : 5], dx, dy, 1f, 1f, 0, cv);
		}
		// Credits start at y 400 and rise one pixel per tick until they stop at 30, reached at
		// tick 370.
		int gy = 400 - this.tick;
		if (gy < 30) {
			gy = 30;
		}
		int gap = 10;
		T.setFont(this.font);
		// Heading lines use twice the font size, but list lines keep a fixed 10-pixel gap whatever
		// the size.
		T.bText("THANK YOU", 6, gy, 0xffffffff, this.fontsize * 2, 0, cv);
		gy += 20;
		T.bText("FOR PLAYING!", GV.BASE_XSIZE, gy, 0xffffffff, this.fontsize * 2, 2, cv);
		gy += 40;
		T.bText("         STAFF         ", GV.BASE_XSIZE / 2, gy, 0xffffffff, this.fontsize, 1, cv);
		gy += gap;
		T.bText("-----------------------", GV.BASE_XSIZE / 2, gy, 0xffffffff, this.fontsize, 1, cv);
		gy += gap;
		T.bText("MAIN PROGRAM   : Zephyr", GV.BASE_XSIZE / 2, gy, 0xffffffff, this.fontsize, 1, cv);
		gy += gap;
		T.bText("ENGINE PROGRAM : Zephyr", GV.BASE_XSIZE / 2, gy, 0xffffffff, this.fontsize, 1, cv);
		gy += gap;
		T.bText("GRAPHIC DESIGN : Zephyr", GV.BASE_XSIZE / 2, gy, 0xffffffff, this.fontsize, 1, cv);
		gy += gap;
		T.bText("FONT DESIGN    : Zephyr", GV.BASE_XSIZE / 2, gy, 0xffffffff, this.fontsize, 1, cv);
		gy += gap;
		T.bText("UI DESIGN      : Zephyr", GV.BASE_XSIZE / 2, gy, 0xffffffff, this.fontsize, 1, cv);
		gy += gap;
		T.bText("CHR DESIGN     : Zephyr", GV.BASE_XSIZE / 2, gy, 0xffffffff, this.fontsize, 1, cv);
		gy += gap;
		T.bText("COURSE DESIGN  : Zephyr", GV.BASE_XSIZE / 2, gy, 0xffffffff, this.fontsize, 1, cv);
		gy += gap;
		T.bText("MUSIC COMPOSE  : Zephyr", GV.BASE_XSIZE / 2, gy, 0xffffffff, this.fontsize, 1, cv);
		gy += gap;
		T.bText("SOUND EFFECT   : Zephyr", GV.BASE_XSIZE / 2, gy, 0xffffffff, this.fontsize, 1, cv);
		gy += gap;
		T.bText("DEVICE TEST    : Zephyr", GV.BASE_XSIZE / 2, gy, 0xffffffff, this.fontsize, 1, cv);
		gy += gap;
		// Paints over any credits that have scrolled under the button area.
		T.bFill(0, GV.BASE_YSIZE - 36, GV.BASE_XSIZE, GV.CV_YSIZE, 0xff000040, cv);

		T.setFont(0);
		// Buttons are drawn only while GV.runfret is 0.
		if (GV.runfret == 0) {
			this.obj.drawf(cv);
		}
	}

	@Override
	public void destroy() {
	}
}
