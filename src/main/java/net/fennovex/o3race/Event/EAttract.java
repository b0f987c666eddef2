/*
 * Runs an unattended demo race. create picks either a listed stage or a randomly built course,
 * places one player object and an empty enemy pool, and sets the camera and lap counters. runf
 * steps a tick-driven mode machine: wait, ready, a three-step countdown, the race, then a closing
 * wipe. Each frame it also makes the camera follow the player and counts laps. drawf paints sky,
 * ground, objects and the HUD from the same shared G and GV state. Input, the lap limit or the
 * time limit switches to mode 30, and runf returns 1 when that wipe ends.
 */
package net.fennovex.o3race.Event;

import android.graphics.Canvas;

import net.fennovex.game.GameEvent;
import net.fennovex.game.GameObject;
import net.fennovex.game.T;
import net.fennovex.game.data.GS;
import net.fennovex.game.data.GV;
import net.fennovex.game.object.ObjManager;
import net.fennovex.o3race.G;
import net.fennovex.o3race.Object.ObjectManager;
import net.fennovex.o3race.RandStageMaker;
import net.fennovex.o3race.Stage.Stage;

public class EAttract implements GameEvent {
	int	tick;
	int	mode;
	/**
	 * Negative pixel height of the map: the player moves toward smaller y, so each lap boundary
	 * lies one map height further up.
	 */
	int lapLength = 0;
	int checkpointY = 0;
	int yPrev = 0;
	int scrollY = 0;
	int modeb = 0;
	int wipe = 0;
	int[] stagetbl = { 1, 2, 3, 4, 6, 7, 8, 9, 10, 11, 12, 13, 15, 16, 18, 19, 20 };
	/**
	 * Holds GV.vib_se while the demo runs with it at 0; runf writes it back before returning 1.
	 */
	int vibbkup = 0;
	ObjManager obj = new ObjManager(4);

	@Override
	public void create() {
		vibbkup = GV.vib_se;
		GV.vib_se = 0;
		GV.DEBUG_MSG_MAX = -1;

		if (T.rand(2) == 0) {
			Stage.read(this.stagetbl[T.rand(this.stagetbl.length)]);
			G.LoadMap(0);
		} else {
			RandStageMaker.make(T.rand(10));
		}
		G.dx = 0;
		G.dy = (G.dmy - 1) * G.D_BSIZE;
		G.px = G.dx;
		G.py = G.dy;
		GV.backdefault = false;
		GV.dfskpfg = true;
		GV.tbfg = true;
		G.updatetbl();

		GV.oe = new ObjectManager();
		GV.op = new ObjectManager();
		GV.op.init(1);
		GV.oe.init(128);
		GV.op.addObject(11);
		// Shift binds looser than minus, so x is dmx << (D_BSIZE - 1), half the map width in
		// pixels; D_BSIZE 5 and dmx 10 give 160.
		GV.op.startObject(11, G.dmx << G.D_BSIZE - 1, 1 << G.D_BSIZE);
		for (int ix = 0; ix < G.dmx * G.dmy; ix++) {
			// For cells holding -48 to -1, the low four bits of the b2c value are cleared and the
			// result is stored back through c2b.
			if (G.d[ix] >= -48 && G.d[ix] <= -1) {
				G.d[ix] = T.c2b(T.b2c(G.d[ix]) & 0xF0);
			}
		}
		T.setFont(1);
		G.mox = 0;
		G.moy = 0;
		G.time = 0;
		G.col_w = Stage.gcol;
		G.col_s = Stage.scol;
		this.wipe = 0;
		this.mode = 0;
		this.lapLength = -(G.dmy * (1 << G.D_BSIZE));
		this.checkpointY = this.lapLength;
		G.lap = 1;
		G.lapm = Stage.lap;
		G.dyb = 400;
		G.YOFS = G.chr_pos * 20 + 20;
		// Draw depth grows by 5 per draw level from 20; level 9 would give 65 but is raised to
		// 100.
		G.dpz = G.draw_lv * 5 + 20;
		if (G.draw_lv >= 9) {
			G.dpz = 100;
		}
		T.clearKeyBF();

		T.addButton(20, 110, GV.BASE_XSIZE - 40, 36, this.obj, 1,
				"CONTINUE", 32);
		T.addButton(20, 160, GV.BASE_XSIZE - 40, 36, this.obj, 2,
				"RETRY ", 32);
		T.addButton(20, 200, GV.BASE_XSIZE - 40, 36, this.obj, 3,
				"STAGE SELECT", 32);
		T.addButton(20, 240, GV.BASE_XSIZE - 40, 36, this.obj, 4,
				"TITLE ", 32);
	}

	@Override
	public int runf() {
		int rt = 1;

		if (mode != 50) {
			tick++;
			// Wraps to a large value instead of 0, so tick never overflows and never re-fires the
			// tick == 1 actions.
			if (tick > 0xffffff) {
				tick = 0xf00000;
			}
		}

		switch (mode) {
		case 0: // Wait
			if (tick == 1) {
				GS.playBGM(1);
			}
			if (tick >= 300) {
				mode = 6;
				tick = 0;
			}
			// Player
			GV.op.runf();
			break;
		case 6: // READY
			if (tick == 1) {
				GS.loadBGM(Stage.bgm);
				GV.dfskpfg = true;
			}
			if (tick >= 10) {
				mode++;
				tick = 0;
			}
			// Player
			GV.op.runf();
			break;
		case 7: // 3
		case 8: // 2
		case 9: // 1
			// Each countdown step lasts 60 ticks, and mode++ carries 7 to 8 to 9 to 10.
			if (tick == 1) {
				GS.playSE(2);
				T.vibrate(40);
			}
			if (tick >= 60) {
				mode++;
				tick = 0;
			}
			// Player
			GV.op.runf();
			// Enemy
			GV.oe.runf();
			break;
		case 10: // GO!!
			if (tick == 1) {
				GS.playSE(3);
				GS.playBGM();
				T.vibrate(100);
			}
			G.time++;
			if (G.time >= 712800) { // cap just under 99 minutes
				G.time = 712799;
			}
			// Player
			GV.op.runf();
			// Enemy
			GV.oe.runf();
			break;
		case 20: // Finish
		case 30: // Quit
			if (tick == 1) {
				GS.stopBGM();
			}
			if (tick >= 0) {
				// With wipe starting from 0, it reaches 70 on the returning tick, where drawf's
				// bars each cover CV_YSIZE * 70 / 140, half the screen, and meet.
				this.wipe++;
			}
			if (tick >= 70) {
				GV.vib_se = vibbkup;
				GV.DEBUG_MSG_MAX = 0;
				return rt;
			}
			// Player
			GV.op.runf();
			// Enemy
			GV.oe.runf();
			break;
		default:
			break;
		}
		// Saved before the quit check, so the player block below uses the mode this frame actually
		// ran.
		this.modeb = mode;
		// 14400 ticks is two minutes at the 120 per second the HUD uses, so the demo also ends
		// unattended.
		if (mode != 30 && (GV.backf || GV.sleepf || GV.tf || T.inkey() != -1 || G.time >= 14400)) {
			tick = 0;
			mode = 30;
		}
		// Player
		if (GV.op.list[0] != null) {
			GameObject obj = GV.op.list[0];
			// Before GO the player is held at its start point with zero speed.
			if (modeb < 10) {
				obj.setpos(G.dmx << G.D_BSIZE - 1, 1 << G.D_BSIZE);
				obj.xm = 0;
				obj.ym = 0;
			}
			G.px = obj.x;
			G.py = obj.y;
			switch (modeb) {
			case 0: // Wait
				G.dx = obj.x;
				// The camera starts displaced by (300 - tick)² / 100 and eases in: tick 100 gives
				// 400, tick 300 gives 0.
				G.dy = obj.y + G.YOFS - (300 - tick) * (300 - tick) / 100;
				break;
			case 30: // Quit
				break;
			default:
				G.dx = obj.x;
				G.dy = obj.y + G.YOFS;
				break;
			}
			G.startscrollobj();
			// Crossing the checkpoint moves it one lap further up and counts a lap. Passing the
			// last lap during the race leads to mode 30.
			if (obj.y < this.checkpointY) {
				this.checkpointY += this.lapLength;
				GS.playSE(8);
				T.vibrate(150);
				G.lap += 1;
				if (G.lap > G.lapm && mode == 10) {
					mode = 30;
					tick = 0;
				}
			}
		} else if (mode == 10) { // GO!!
			mode = 20;
			tick = 0;
		}
		return 0;
	}

	@Override
	public void drawf(Canvas cv) {
		int ix, ofs = 0;

		// The top 29 pixels stay black behind the HUD. The sky runs from there to the horizon row
		// at dyb plus the last ytbl entry, with ground below.
		T.dFill(0, 0, GV.CV_XSIZE, 29, 0xff000000, cv);
		T.dFill(0, 29, GV.CV_XSIZE, G.dyb + G.ytbl[G.Y_TBLSIZE - 1], G.col_s, cv);
		T.dFill(0, G.dyb + G.ytbl[G.Y_TBLSIZE - 1], GV.CV_XSIZE, GV.CV_YSIZE, G.col_w, cv);
		G.resetobjp();
		GV.op.drawf(cv);
		GV.oe.drawf(cv);
		G.printall(cv);

		T.setFont(0);
		T.dTextShadow("TAP TO SCREEN OR PUSH ANY KEY.", GV.XOFS + 116, 40, -1, 0x88000088, 16, 1, cv);
		T.setFont(1);

		if (this.wipe > 0) {
			ofs = GV.CV_YSIZE * this.wipe / 140;
			T.dFill(0, 0, GV.CV_XSIZE, 29 + ofs, 0xff000000, cv);
			T.dFill(0, GV.CV_YSIZE - ofs, GV.CV_XSIZE, GV.CV_YSIZE, 0xff000000, cv);
		}
		// HUD
		T.dText("TIME", GV.XOFS + 2, 10, 0xff80c0ff, 8, 0, cv);
		if (mode != 30) {
			// time is in 120ths of a second: 7380 shows as 01'01"50 (7380/7200 = 1, 7380/120 % 60
			// = 1, 7380*100/120 % 100 = 50).
			T.dText(
					T.num2str(G.time / 7200, 2) + "'" + T.num2str(G.time / 120 % 60, 2) + "\"" + T.num2str(G.time * 100 / 120 % 100, 2),
					GV.XOFS + 2 + 32, 10, 0xffffffff, 8, 0, cv);
		} else {
			T.dText(
					T.num2str(G.time / 7200, 2) + "'" + T.num2str(G.time / 120 % 60, 2) + "\"" + T.num2str(G.time * 1000 / 120 % 1000, 3),
					GV.XOFS + 2 + 32, 10, 0xffffffff, 8, 0, cv);
		}
		if (G.lap <= G.lapm && (mode == 10 || mode == 0)) {
			T.dText("LAP", GV.XOFS + 110, 10, 0xff80c0ff, 8, 0, cv);
			T.dText(G.lap + "/" + G.lapm, GV.XOFS + 134, 10, 0xffffffff, 8, 0, cv);
		}
		if (mode >= 7 && mode <= 9) {
			// 10 - mode shows 3, 2, 1 for modes 7, 8, 9.
			T.dText("  " + (10 - mode), GV.XOFS + 134, 10,
					0xffffffff, 8, 0, cv);
			T.bGauge(GV.XOFS + 160, 2, 50, 50 - tick, 50, 0xffffffff, 0xffffff00, cv);
		}
		if (GV.op.list[0] != null) {
			GameObject obj = GV.op.list[0];
			ix = GV.XOFS + 2;
			T.dText("POW:", ix, 20, 0xff80c0ff, 8, 0, cv);
			T.dText(T.num2str(obj.hp, 3), ix + 32, 20, 0xffffffff, 8, 0, cv);
			if (obj.hp < 10) {
				ofs = 0xff880000;
			} // dLv1
			else if (obj.hp < 20) {
				ofs = 0xffff0000;
			} // dLv2
			else if (obj.hp < 30) {
				ofs = 0xffff8000;
			} // dLv3
			else if (obj.hp < 40) {
				ofs = 0xffffff00;
			} // dLv4
			else if (obj.hp < 50) {
				ofs = 0xff80ff00;
			} // dLv5
			else if (obj.hp < 100) {
				ofs = 0xff00ff00;
			} // dLv6
			else {
				ofs = 0xff00ffff;
			} // dLv7
			T.bGauge(ix, 20, 100, obj.hp, 100, 0xffffffff, ofs, cv);
			ix = GV.XOFS + 110;
			ofs = T.xy2spd(obj.xm, obj.ym);
			T.dText("SPD:", ix, 20, 0xff80c0ff, 8, 0, cv);
			T.dText(T.num2str(ofs, 4), ix + 32, 20, 0xffffffff, 8, 0, cv);
			T.bGauge(ix, 20, 100, ofs, 1000, 0xffffffff, 0xffffff88, cv);
			if (mode == 10) {
				ofs = G.lap;
				// Measures the player's y from the current lap's start, (lap - 1) * lapLength,
				// against 99% of the lap length.
				T.bGauge(GV.XOFS + 160, 2, 50, obj.y - (ofs - 1) * this.lapLength, this.lapLength * 99 / 100, 0xffffffff, 0xff88ccff, cv);
			}
		}
		// With devprint bit 0 set, a small marker is drawn per occupied enemy slot, two pixels
		// apart down the left edge.
		if ((G.devprint & 1) != 0) {
			for (ix = 0; ix < GV.oe.max; ix++) {
				if (GV.oe.list[ix] != null) {
					T.dFill(0, ix * 2 + 2, 5, ix * 2 + 3, GV.oe.list[ix] != null ? 0xff00ffff : 0xffff0000, cv);
				}
			}
		}
	}

	@Override
	public void destroy() {
	}
}
