/*
 * Shows the result after a stage is cleared. create stores the run's time in the ranking and
 * remembers the new entry's place. It also formats every ranking row, the stage title and this
 * run's time into rankTexts. drawf lists them with the new entry blinking. runf turns the chosen
 * button, or back, into the return code for the next screen. When Stage.bgm is 17 only one button
 * exists, and it returns 7.
 */
package net.fennovex.o3race.Event;

import android.graphics.Canvas;

import net.fennovex.game.GameEvent;
import net.fennovex.game.T;
import net.fennovex.game.data.GS;
import net.fennovex.game.data.GV;
import net.fennovex.game.object.ObjManager;
import net.fennovex.o3race.G;
import net.fennovex.o3race.Stage.Stage;

public class EClear implements GameEvent {
	int	tick;
	int rankno;
	ObjManager obj = new ObjManager(4);
	/**
	 * Static, so it keeps its contents between instances: (time, date) pairs per ranking place,
	 * then the title at RANKING_MAX * 2 and this run's time after it; twelve slots fit at most
	 * five places.
	 */
	static String[] rankTexts = { "", "", "", "", "", "", "", "", "", "", "", "" };
	
	@Override
	public void create() {
		GV.backdefault = false;
		GV.tbfg = false;
		T.clearKeyBF();

		if (Stage.bgm == 17) {
			T.addButton(10, 200, GV.BASE_XSIZE - 20, 36, this.obj, 1, "CONGRATULATIONS!", 32);
		} else {
			T.addButton(10, 200, GV.BASE_XSIZE - 20, 36, this.obj, 1, "RETRY ", 32);
			T.addButton(10, 240, GV.BASE_XSIZE - 20, 36, this.obj, 2, "STAGE SELECT", 32);
			T.addButton(10, 280, GV.BASE_XSIZE - 20, 36, this.obj, 3, "TITLE ", 32);
		}
		T.setFont(0);
		
		this.rankno = G.insertRanking(G.stage, G.time, T.nowintdate());
		// Stage 0 gets no new title, so whatever the static array held stays.
		if (G.stage != 0) {
			// Stages above STAGEMAX are random courses counted from 1: STAGEMAX + 3 shows as
			// RANDOM 3.
			if (G.stage <= ESelect.STAGEMAX) {
				rankTexts[G.RANKING_MAX * 2] = "STAGE " + G.stage;
			} else {
				rankTexts[G.RANKING_MAX * 2] = "RANDOM " + (G.stage - ESelect.STAGEMAX);
			}
		}
		for (int ix = 0, iy = 0; ix < G.RANKING_MAX; ix++, iy += G.RANKING_LEN) {
			int dat = G.getRanking(G.stage, ix, 0);
			// A stored time of 0 marks an empty place, shown as dashes with no date.
			if (dat == 0) {
				rankTexts[iy + 0] = ix + 1 + ": --'--\"---";
				rankTexts[iy + 1] = "";
			} else {
				rankTexts[iy + 0] = ix + 1 + ": " + T.num2str(dat / 7200, 2) + "'" + T.num2str(dat / 120 % 60, 2) + "\""
						+ T.num2str(dat * 1000 / 120 % 1000, 3);
				dat = G.getRanking(G.stage, ix, 1);
				// The stored integer splits into a four-digit field (divided by 10000), then two
				// two-digit fields.
				rankTexts[iy + 1] = T.num2str(dat / 10000, 4) + "/" + T.num2str(dat / 100 % 100, 2) + "/" + T.num2str(dat % 100, 2);
			}
		}
		// ﾀｲﾑ作成
		int dat = G.time;
		rankTexts[G.RANKING_MAX * 2 + 1] = T.num2str(dat / 7200, 2) + "'" + T.num2str(dat / 120 % 60, 2) + "\""
				+ T.num2str(dat * 1000 / 120 % 1000, 3) + " ";
	}

	@Override
	public int runf() {
		this.tick++;
		if (this.tick > 0xffffff) {
			this.tick = 0xf00000;
		}
		// Music 4 starts once, when tick reaches 300.
		if (this.tick == 5 * 60) {
			GS.playBGM(4);
		}
		T.execKeySel();
		this.obj.runf();
		// A buttonnum of 0 acts like the first button: retry, or the ending after the stage whose
		// bgm is 17.
		if (GV.buttonnum == 1 || GV.buttonnum == 0) {
			GS.playSE(1);
			T.vibrate(20);
			GV.dfskpfg = true;
			if (Stage.bgm == 17) {
				return 7; // Ending
			} else {
				return 2;
			}
		} else if (GV.buttonnum == 2) {
			GS.playSE(1);
			T.vibrate(20);
			return 5;
		} else if (GV.buttonnum == 3) {
			GS.playSE(1);
			T.vibrate(20);
			this.tick = -1;
			return 1;
		}
		// Back returns 5, the same code as STAGE SELECT.
		if (!GV.backf) {
			return 0;
		}
		return 5;
	}

	@Override
	public void drawf(Canvas cv) {
		cv.drawColor(0xff000040);
		T.bText(this.rankTexts[G.RANKING_MAX * 2] + "  CLEAR!!", GV.BASE_XSIZE / 2, 20, 0xffffffff, 32, 1, cv);
		T.bText("THIS  RECORD", GV.BASE_XSIZE / 2, 40, 0xff88ccff, 16, 1, cv);
		T.setFont(1);
		T.bText(this.rankTexts[G.RANKING_MAX * 2 + 1], GV.BASE_XSIZE / 2, 60, 0xff88ccff, 16, 1, cv);

		int ofs = 10, bsy = 80;
		T.bFill(ofs, bsy, GV.BASE_XSIZE - ofs, G.RANKING_MAX * 10 + 130, 0xff444488, cv); // ﾗﾝｷﾝｸﾞ
		T.bText(" RANKING", ofs + 3, bsy + 10, 0xffffffff, 8, 0, cv);
		T.bFill(ofs + 1, bsy + 11, GV.BASE_XSIZE - ofs - 3, bsy + 12, 0xffccccff, cv); // 横棒
		bsy += 24;
		T.bText("NO TIME", ofs + 3, bsy, 0xff8080a0, 8, 0, cv);
		T.bText("DATE",    125, bsy, 0xff8080a0, 8, 0, cv);
		bsy += 14;
		for (int ix = 0, iy = 0; ix < G.RANKING_MAX; ix++, iy += G.RANKING_LEN) {
			int col1, col2;
			if (this.rankno == ix) {
				// The new entry switches between two colour pairs every 16 ticks.
				if ((this.tick & 0x10) == 0) {
					col1 = 0xff00aaff;
					col2 = 0xff2288ee;
				} else {
					col1 = 0xff66ffff;
					col2 = 0xff44ccee;
				}
			} else {
				col1 = 0xffffffff;
				col2 = 0xffa0a0c0;
			}
			T.bText(this.rankTexts[iy + 0], ofs + 3, bsy, col1, 8, 0, cv);
			T.bText(this.rankTexts[iy + 1], 125, bsy, col2, 8, 0, cv);
			bsy += 14;
		}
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
